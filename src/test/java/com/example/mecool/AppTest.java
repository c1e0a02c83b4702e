package com.example.mecool;

import android.content.Intent;

import com.example.mecool.Retrofit.RetrofitClient;
import com.example.mecool.Util.PreferenceSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app's server is a MockWebServer that mecool.server points at, and the
 * stored preferences are at hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MockWebServer server;
    protected PreferenceSettings prefs;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty("mecool.server", server.url("/").toString());
        prefs = new PreferenceSettings(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("mecool.server");
        server.shutdown();
    }

    /** Queues the server's next answer. */
    protected void reply(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** Waits until no request is in flight and every callback has run on the main looper. */
    protected void settle() throws InterruptedException {
        Dispatcher dispatcher = ((OkHttpClient) RetrofitClient.getClient("http://backend.example/").callFactory()).dispatcher();
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0) {
                    return;
                }
            }
            Thread.sleep(10);
        }
    }

    /** The next request the app sent: path and body. */
    protected String request() throws InterruptedException {
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        return r.getPath() + " " + r.getBody().readUtf8();
    }

    /** The class name of the next activity the app started. */
    protected String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected void logIn(String executiveId, String isAdmin) {
        prefs.setIslogin(true);
        prefs.setExecutive_id(executiveId);
        prefs.setName("Ravi Kumar");
        prefs.setIs_admin(isAdmin);
    }
}
