/*
 * Robolectric tests of splash routing, login, logout, the forgotten-password reset and the OTP
 * screen for collections, sales and password resets. Each test drives real activities and queues
 * the server's answers before the action that sends the request. It then checks the recorded
 * request, the stored preferences and the next started activity. The helpers open an activity by
 * class and follow the intent an activity started. They also wait through settle so every callback
 * has run before the assertions.
 */
package com.example.mecool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mecool.Login.login;
import com.example.mecool.Password.ChangePassword;
import com.example.mecool.Password.ForgotPassword;
import com.example.mecool.Retrofit.ApiUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server, prefs, reply, settle, request, nextStarted and logIn all come from AppTest.
 */
public class AccessTest extends AppTest {

    private <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is on
        // screen and any request from its onCreate is already under way.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Asserts the next started screen is c and opens it with the app's intent. */
    private <T extends Activity> T next(Class<T> c) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Mapping a missing intent to null turns "nothing started" into a failed equality check
        // rather than a NullPointerException.
        assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
        // Reopening with the captured intent keeps any extras the previous screen put on it.
        return open(c, i);
    }

    /** Starts the splash and waits (at most 5 s) for the screen its timer starts. */
    private String splash() throws InterruptedException {
        MainActivity splash = open(MainActivity.class, null);
        // 100 rounds of 50 ms give the 5 s limit; the loop stops early once the splash finishes
        // itself.
        for (int n = 0; n < 100; n++) {
            Thread.sleep(50);
            // Each round both sleeps in real time and idles the main looper, so a delay measured
            // either way is covered.
            shadowOf(getMainLooper()).idle();
            if (splash.isFinishing()) {
                break;
            }
        }
        assertTrue(splash.isFinishing());
        return nextStarted();
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void click(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        // settle lets a request sent by the click complete and its callback run before the caller
        // asserts.
        settle();
    }

    private OTP otp(String from) {
        // The OTP screen picks its flow from the stored otpfrom value, so this is set before the
        // activity is built.
        prefs.setOtpfrom(from);
        return open(OTP.class, null);
    }

    /** A logged-in user is taken from the splash to Dashboard. */
    @Test
    public void splashOpensDashboardWhenLoggedIn() throws Exception {
        logIn("7", "0");
        assertEquals(Dashboard.class.getName(), splash());
    }

    /** Leaving the splash and coming back within its delay opens the next screen once. */
    @Test
    public void splashLeftAndResumedOpensNextScreenOnce() throws Exception {
        // Only created, so Delay can be lowered before start and resume run.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        c.get().Delay = 200;
        // The pause and second resume happen inside the delay; the test expects only one start
        // from them.
        c.start().resume().pause().resume();
        // 700 ms is well past the 200 ms delay, so a second timer started by the extra resume
        // would also have fired by now.
        Thread.sleep(700);
        shadowOf(getMainLooper()).idle();
        assertEquals(login.class.getName(), nextStarted());
        // A second start of login would show up here instead of null.
        assertNull(nextStarted());
    }

    /** The login and the password reset calls go over https. */
    @Test
    public void credentialsGoOverHttps() {
        ApiServices api = ApiUtils.getAPIService();
        // request() only builds the call; nothing is executed, so no reply is queued.
        assertTrue(api.Login("9000000001", "pw1").request().url().isHttps());
        assertTrue(api.ForgotPassword("9000000001").request().url().isHttps());
        assertTrue(api.ResetPswd("9000000001", "pw2").request().url().isHttps());
    }

    /** A right login is sent, stores the profile and opens Dashboard. */
    @Test
    public void loginStoresProfileAndOpensDashboard() throws Exception {
        login l = open(login.class, null);
        type(l, R.id.input_mobile, "9000000001");
        type(l, R.id.input_password, "pw1");
        // Queued before the click, since MockWebServer hands out answers in the order they were
        // queued.
        reply("{\"status\":\"success\",\"msg\":\"ok\",\"data\":{\"executive_id\":\"7\",\"name\":\"Ravi\","
                + "\"email\":\"r@x.in\",\"phone\":\"9000000001\",\"token\":\"tk\",\"is_admin\":\"1\"}}");
        click(l, R.id.btn_login);
        // request gives the path followed by the url-encoded body, so this checks the endpoint,
        // the field names and their order together.
        assertEquals("/mecool_Executive_login username=9000000001&password=pw1", request());
        assertTrue(prefs.getIsLogin());
        // Joining the six stored values with | checks them all in one assertion.
        assertEquals("7|Ravi|r@x.in|9000000001|tk|1", prefs.getExecutive_id() + "|" + prefs.getName() + "|"
                + prefs.getEmail() + "|" + prefs.getPhone() + "|" + prefs.getToken() + "|" + prefs.getIs_admin());
        assertEquals(Dashboard.class.getName(), nextStarted());
    }

    /** A refused login shows the server's message in the alert and opens nothing. */
    @Test
    public void failedLoginShowsServerMessage() throws Exception {
        login l = open(login.class, null);
        type(l, R.id.input_mobile, "9000000001");
        type(l, R.id.input_password, "bad");
        reply("{\"status\":\"failed\",\"msg\":\"Invalid username or password\"}");
        click(l, R.id.btn_login);
        Dialog d = ShadowAlertDialog.getLatestAlertDialog();
        // textView2 in the latest alert holds the server's msg text.
        assertEquals("Invalid username or password", ((TextView) d.findViewById(R.id.textView2)).getText().toString());
        assertFalse(prefs.getIsLogin());
        assertNull(nextStarted());
    }

    /** Login -> ForgotPassword -> OTP -> ChangePassword -> login, code and new password sent. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        login l = open(login.class, null);
        l.findViewById(R.id.forgot).performClick();
        ForgotPassword f = next(ForgotPassword.class);
        type(f, R.id.et_mobile_no, "9000000001");
        reply("{\"status\":\"success\",\"msg\":\"OTP sent\",\"otp\":\"123456\",\"phone\":\"9000000001\"}");
        click(f, R.id.btn_forgot_submit);
        assertEquals("/mecool_Forgotpassword phone=9000000001", request());
        // The OTP from the reply is stored; typing that same code on the next screen leads on to
        // ChangePassword.
        assertEquals("123456", prefs.getPswdotp());
        OTP o = next(OTP.class);
        // Typing the full code is enough; no button is pressed before ChangePassword starts.
        type(o, R.id.ed_code, "123456");
        ChangePassword c = next(ChangePassword.class);
        type(c, R.id.input_password, "new1");
        type(c, R.id.input_password1, "new1");
        reply("{\"status\":\"success\",\"msg\":\"Password changed\"}");
        click(c, R.id.btnsave);
        // The reset sends the number entered at the start together with the new password.
        assertEquals("/mecool_Resetpassword phone=9000000001&password=new1", request());
        assertEquals(login.class.getName(), nextStarted());
    }

    /** Logout clears the login, opens login, and the splash then goes to login. */
    @Test
    public void logoutClearsLoginAndSplashGoesToLogin() throws Exception {
        logIn("7", "0");
        // Answers whatever request Dashboard sends on opening with a failure, so the logout runs
        // without route data.
        reply("{\"status\":\"failed\"}");
        Dashboard d = open(Dashboard.class, null);
        settle();
        ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertFalse(prefs.getIsLogin());
        // The executive id is cleared to an empty string, not to null.
        assertEquals("", prefs.getExecutive_id());
        assertEquals(login.class.getName(), nextStarted());
        assertTrue(d.isFinishing());
        // Run after the logout, the splash sees the cleared login and goes to login.
        assertEquals(login.class.getName(), splash());
    }

    /** After 60 s the resend area asks again as the opening flow did, stores the new code, restarts the timer. */
    @Test
    public void resendOtpAsksAgainTheWayTheFlowDid() throws Exception {
        prefs.setPswdmobile("9000000001");
        prefs.setMobile_number("9000000002");
        // Each row pairs a flow with a piece its resend request must contain: the
        // forgotten-password call with the stored password mobile, or the visit save with
        // visit_type 2 for collection and 1 for sales.
        String[][] cases = {{"password", "/mecool_Forgotpassword phone=9000000001"},
                {"collection", "visit_type=2"}, {"sales", "visit_type=1"}};
        for (String[] c : cases) {
            OTP o = otp(c[0]);
            View resend = o.findViewById(R.id.ll_ResendOtp);
            assertEquals(View.GONE, resend.getVisibility());
            // idleFor moves the main looper clock 61 s, just past the 60 s countdown, with no real
            // waiting.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals(View.VISIBLE, resend.getVisibility());
            // The code ends in the length of the flow name: 654328 for password, 6543210 for
            // collection and 654325 for sales, so each case stores a different value.
            reply("{\"status\":\"success\",\"msg\":\"OTP sent\",\"otp\":\"65432" + c[0].length() + "\"}");
            resend.performClick();
            settle();
            String sent = request();
            assertTrue(sent, sent.contains(c[1]));
            if (!c[0].equals("password")) {
                // The visit resend carries allow_flag=0 and the number stored as mobile_number,
                // not the password mobile.
                assertTrue(sent, sent.startsWith("/mecool_SaveExecutiveVisitData ")
                        && sent.contains("allow_flag=0") && sent.contains("mobile=9000000002"));
            }
            // The password flow stores its code under pswdotp, and both visit flows store theirs
            // under collectionotp.
            String code = c[0].equals("password") ? prefs.getPswdotp() : prefs.getCollectionotp();
            assertEquals("65432" + c[0].length(), code);
            // Hidden again because the countdown restarts after a resend.
            assertEquals(View.GONE, resend.getVisibility());
        }
    }

    /** OTP: a right code records the collection (type 2) or sale (type 1) and opens Success; a wrong one is refused. */
    @Test
    public void otpRoutesByFlowAndRefusesWrongCode() throws Exception {
        prefs.setCollectionotp("111111");
        prefs.setPswdotp("222222");
        for (String from : new String[]{"collection", "sales", "password"}) {
            ShadowToast.reset();
            // 999999 matches neither stored code, and typing alone triggers the check.
            type(otp(from), R.id.ed_code, "999999");
            settle();
            assertEquals("Please enter correct otp", ShadowToast.getTextOfLatestToast());
            // getRequestCount counts every request since the server started, so 0 proves that no
            // flow has sent anything so far.
            assertEquals(0, server.getRequestCount());
            assertNull(nextStarted());
        }
        // The visit save reads the customer and the received amount from these preferences.
        prefs.setCustomer_id("12");
        prefs.setAmtrcvd("500");
        prefs.setBillamt("800");
        String[][] cases = {{"collection", "visit_type=2"}, {"sales", "visit_type=1"}};
        for (String[] c : cases) {
            reply("{\"status\":\"success\",\"msg\":\"Saved\",\"trans_id\":\"T" + c[0] + "\"}");
            type(otp(c[0]), R.id.ed_code, "111111");
            settle();
            String sent = request();
            // collected_amount takes the stored amtrcvd value, 500; allow_flag=1 marks a confirmed
            // code, unlike the resend.
            assertTrue(sent, sent.startsWith("/mecool_SaveExecutiveVisitData ") && sent.contains("customer_id=12")
                    && sent.contains(c[1]) && sent.contains("allow_flag=1") && sent.contains("collected_amount=500"));
            // The reply's trans_id, Tcollection and then Tsales, is stored.
            assertEquals("T" + c[0], prefs.getTransid());
            assertEquals(Success.class.getName(), nextStarted());
        }
    }

    /** Login: empty user name and/or password get "Field is Mandatory" and nothing is sent. */
    @Test
    public void loginRefusesEmptyFields() throws Exception {
        // Each row holds the user name, the password, and for each field either E when it must
        // show the error or null when it must show none.
        String[][] cases = {{"", "", "E", "E"}, {"", "pw", "E", null}, {"900", "", null, "E"}};
        for (String[] c : cases) {
            login l = open(login.class, null);
            type(l, R.id.input_mobile, c[0]);
            type(l, R.id.input_password, c[1]);
            click(l, R.id.btn_login);
            CharSequence u = ((EditText) l.findViewById(R.id.input_mobile)).getError();
            CharSequence p = ((EditText) l.findViewById(R.id.input_password)).getError();
            // getError is null when no error is set, so the null case is compared as null and not
            // as text.
            assertEquals(c[2] == null ? null : "Field is Mandatory", u == null ? null : u.toString());
            assertEquals(c[3] == null ? null : "Field is Mandatory", p == null ? null : p.toString());
        }
        // Checked after all three rows, so none of them sent a request or opened a screen.
        assertEquals(0, server.getRequestCount());
        assertNull(nextStarted());
    }

    /** ForgotPassword refuses an empty mobile; ChangePassword refuses empty or unequal passwords; nothing sent. */
    @Test
    public void passwordScreensRefuseBadInput() throws Exception {
        // Submitted with the mobile field left empty.
        click(open(ForgotPassword.class, null), R.id.btn_forgot_submit);
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        prefs.setPswdmobile("9000000001");
        // Rows hold the new password, the confirmation and the expected toast; an empty new
        // password is reported before an empty confirmation, and both before a mismatch.
        String[][] cases = {{"", "a1", "Enter new password"}, {"a1", "", "Enter confirm password"},
                {"a1", "a2", "Password not matching"}};
        for (String[] c : cases) {
            ChangePassword p = open(ChangePassword.class, null);
            type(p, R.id.input_password, c[0]);
            type(p, R.id.input_password1, c[1]);
            click(p, R.id.btnsave);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, server.getRequestCount());
        assertNull(nextStarted());
    }
}
