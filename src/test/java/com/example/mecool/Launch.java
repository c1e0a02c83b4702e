/*
 * Builds MainActivity under Robolectric, sleeps 3.5 seconds and runs the main looper's pending
 * tasks, then builds whichever activity the splash started, using that same intent. Its decor view
 * is drawn into a bitmap and saved as a PNG at the path in the start.png property. The name of the
 * shown activity and the path are printed.
 */
package com.example.mecool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: launches the splash, lets it hand over, and writes a PNG of the screen
 * that then shows (start.sh runs it with mecool.server pointing at the server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(3500);
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is resolved from the intent's component, so whatever screen the splash picks
        // is built, and passing the intent keeps its extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size from setup().
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Without the property, the file goes to target/start.png.
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen shown: " + screen.getClass().getName() + "\nPicture: " + png);
    }
}
