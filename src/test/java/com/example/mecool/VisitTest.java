/*
 * Robolectric tests for the customer details screen, the Sales, Collection and Enquiry visit
 * screens, and the OTP step that confirms a sale or a collection. Setup logs in as executive 12,
 * stores customer 101, grants location permissions and feeds a GPS fix whose latitude 12.5 is
 * expected in the saved visit. Tests either queue a single reply or install a path-based
 * dispatcher with serve. They build an activity, settle, and then read dialogs, toasts, stored
 * preferences and sent requests. sent skips requests until it reaches SAVE and wraps the
 * parameters in '&' so that each key=value pair matches whole.
 */
package com.example.mecool;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mecool.Customer.CustomerDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer details and the three visits: sales, collection and enquiry. */
public class VisitTest extends AppTest {
    /**
     * Path of the save call that every visit type ends with; sent() searches the request log for
     * it.
     */
    private static final String SAVE = "/mecool_SaveExecutiveVisitData";
    /**
     * Two reasons with ids 4 and 5, in this order, so list rows 0 and 1 are "Shop closed" and
     * "Owner away".
     */
    private static final String ENQUIRIES = "{\"status\":\"success\",\"enquiry_list\":"
            + "[{\"id\":\"4\",\"name\":\"Shop closed\"},{\"id\":\"5\",\"name\":\"Owner away\"}]}";

    @Before
    public void setUpVisit() {
        logIn("12", "0");
        prefs.setCustomer_id("101");
        // Status "0" is the state in which no already-visited warning is expected; the warning
        // test switches it to "1".
        prefs.setVisit_status("0");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions must be granted and GPS enabled so the visit screens get this simulated
        // fix and send its latitude.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** The profile of the stored customer is shown, route stored, dial, edit and the visit choices. */
    @Test
    public void customerDetailsShowsProfileAndOffersVisits() throws Exception {
        // Balance "1500.00" is non-zero, so the visit choice below offers all three options.
        CustomerDetails a = details("1500.00", "0");
        // The details call must send exactly these two parameters, in this order.
        assertEquals("/mecool_GetCustomerDetails executive_id=12&customer_id=101", request());
        assertEquals("Anil Rao", text(a, R.id.name));
        assertEquals("Sunrise Stores", text(a, R.id.shopname));
        assertEquals("9100000101", text(a, R.id.mobile));
        assertEquals("1500.00", text(a, R.id.balance));
        assertEquals("40", text(a, R.id.rewards));
        // The route id is taken from the details reply's route_id and stored.
        assertEquals("7", prefs.getRoute_id());
        a.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent must carry the customer's mobile from the reply as a tel: URI.
        assertEquals("tel:9100000101", dial.getDataString());
        a.findViewById(R.id.edit).performClick();
        assertEquals(EditCustomer.class.getName(), nextStarted());
        a.findViewById(R.id.btnvisit).performClick();
        assertEquals(Arrays.asList("Sales", "Collection", "Enquiry"), items());
    }

    /** Bill and amount give the balance, the code goes to the chosen number, the right code records the sale. */
    @Test
    public void salesSendsCodeThenRecordsTheSale() throws Exception {
        prefs.setRoute_id("7");
        // Balance 1000.00 is the starting point for the worked balance below.
        reply(customer("1000.00", "0"));
        Sales s = Robolectric.buildActivity(Sales.class).setup().get();
        settle();
        type(s, R.id.billamt, "500");
        type(s, R.id.amtrcvd, "200");
        ((Spinner) s.findViewById(R.id.transtype)).setSelection(1);
        settle();
        // Balance plus bill minus received: 1000 + 500 - 200 = 1300, shown in a double's
        // one-decimal form.
        assertEquals("1300.0", text(s, R.id.totalbalance));
        reply("{\"status\":\"success\",\"otp\":\"482913\"}");
        s.findViewById(R.id.btnupload).performClick();
        // The number chooser lists the mobile then the landline from the details reply; pick(0)
        // sends the code to the mobile.
        assertEquals(Arrays.asList("9100000101", "0400000101"), items());
        pick(0);
        settle();
        String sent = sent(SAVE);
        for (String kv : new String[]{"executive_id=12", "customer_id=101", "route_id=7", "visit_type=1", "allow_flag=0",
                "bill_amount=500", "collected_amount=200", "balance_amount=1300.0", "mobile=9100000101",
                "trans_type=2", "visiter_latitude=12.5"}) {
            // The pairs are wrapped in '&' so that a value such as bill_amount=500 cannot match
            // inside bill_amount=5000.
            assertTrue(kv + " in " + sent, sent.contains("&" + kv + "&"));
        }
        // The first save goes out with allow_flag=0; OTP is then started with the code and the
        // source stored for it.
        assertEquals(OTP.class.getName(), nextStarted());
        assertEquals("sales", prefs.getOtpfrom());
        assertEquals("482913", prefs.getCollectionotp());
        enterCode("482913", "visit_type=1", "allow_flag=1", "bill_amount=500", "collected_amount=200");
    }

    /** The amount lowers the balance, the code goes to the chosen landline, the right code records the collection. */
    @Test
    public void collectionSendsCodeThenRecordsTheCollection() throws Exception {
        prefs.setRoute_id("7");
        reply(customer("1500.00", "0"));
        Collection c = Robolectric.buildActivity(Collection.class).setup().get();
        settle();
        type(c, R.id.amtrcvd, "500");
        // Collection has no bill, so the balance is 1500 - 500 = 1000.
        assertEquals("1000.0", text(c, R.id.totalbalance));
        reply("{\"status\":\"success\",\"otp\":\"771204\"}");
        c.findViewById(R.id.btnupload).performClick();
        // Index 1 is the landline, which is why mobile=0400000101 is expected.
        pick(1);
        settle();
        String sent = sent(SAVE);
        for (String kv : new String[]{"visit_type=2", "allow_flag=0", "collected_amount=500", "balance_amount=1000.0",
                "mobile=0400000101", "trans_type=3"}) {
            assertTrue(kv + " in " + sent, sent.contains("&" + kv + "&"));
        }
        assertEquals(OTP.class.getName(), nextStarted());
        assertEquals("collection", prefs.getOtpfrom());
        assertEquals("771204", prefs.getCollectionotp());
        enterCode("771204", "visit_type=2", "allow_flag=1", "collected_amount=500", "balance_amount=1000.0");
    }

    /** Reasons are radio rows with one kept checked; the chosen reason and comment are recorded. */
    @Test
    public void enquiryRecordsTheChosenReasonAndComment() throws Exception {
        prefs.setRoute_id("7");
        // No failing path, so every call succeeds; the details call is answered with balance
        // 900.00.
        serve(ENQUIRIES, null);
        Enquiry e = Robolectric.buildActivity(Enquiry.class).setup().get();
        settle();
        RecyclerView list = e.findViewById(R.id.recyclerview);
        // RecyclerView creates no child rows until measured and laid out, so getChildAt would
        // return null without this.
        lay(list);
        RadioButton first = list.getChildAt(0).findViewById(R.id.radiobtn);
        RadioButton second = list.getChildAt(1).findViewById(R.id.radiobtn);
        assertEquals("Shop closed", first.getText().toString());
        // Checking a row stores its reason id; checking another must uncheck the first, so exactly
        // one stays checked.
        first.performClick();
        assertEquals("4", prefs.getEnquiry_id());
        second.performClick();
        assertFalse(first.isChecked());
        assertTrue(second.isChecked());
        assertEquals("5", prefs.getEnquiry_id());
        type(e, R.id.txtDesc, "Closed");
        e.findViewById(R.id.btnupload).performClick();
        settle();
        String sent = sent(SAVE);
        for (String kv : new String[]{"executive_id=12", "customer_id=101", "route_id=7", "visit_type=3",
                "customer_enquiry_id=5", "comments=Closed"}) {
            assertTrue(kv + " in " + sent, sent.contains("&" + kv + "&"));
        }
        // Enquiry has no code step; a successful save goes straight to Success.
        assertEquals(Success.class.getName(), nextStarted());
    }

    /** With balance "0.00" the choice drops Collection and index 1 is Enquiry; otherwise index 1 is Collection. */
    @Test
    public void visitChoiceOffersCollectionOnlyWhenSomethingIsOwed() throws Exception {
        // With balance "0.00" Collection is dropped, so index 1 becomes Enquiry and visit type "3"
        // is stored.
        CustomerDetails a = details("0.00", "0");
        a.findViewById(R.id.btnvisit).performClick();
        assertEquals(Arrays.asList("Sales", "Enquiry"), items());
        pick(1);
        assertEquals("3", prefs.getVisittype());
        assertEquals(Enquiry.class.getName(), nextStarted());
        // With a non-zero balance, index 1 is Collection and visit type "2".
        a = details("250.00", "0");
        a.findViewById(R.id.btnvisit).performClick();
        pick(1);
        assertEquals("2", prefs.getVisittype());
        assertEquals(Collection.class.getName(), nextStarted());
    }

    /** Location flag "1" with no visit hides the visit button; a visit already made today is warned of. */
    @Test
    public void customerDetailsWarnsOnLocationFlagAndVisitStatus() throws Exception {
        // Location flag "1" hides the visit button and shows a warning asking for the customer
        // details to be updated.
        CustomerDetails a = details("100.00", "1");
        assertEquals(View.GONE, a.findViewById(R.id.btnvisit).getVisibility());
        assertEquals("Please Update Customer Details to Proceed!", warning());
        // With visit status "1" and flag "0", the button stays visible but the already-visited
        // warning is shown.
        prefs.setVisit_status("1");
        a = details("100.00", "0");
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnvisit).getVisibility());
        assertEquals("You have Already Visited this Customer Today !", warning());
    }

    /** Sales needs bill and amount, Collection the amount, Enquiry a comment; nothing is sent without them. */
    @Test
    public void emptyFieldsAreRefused() throws Exception {
        serve(ENQUIRIES, null);
        Sales s = Robolectric.buildActivity(Sales.class).setup().get();
        settle();
        s.findViewById(R.id.btnupload).performClick();
        // An empty bill is refused first, with the error set on the bill field.
        assertEquals("Please Enter Bill Amount", ((EditText) s.findViewById(R.id.billamt)).getError().toString());
        type(s, R.id.billamt, "500");
        s.findViewById(R.id.btnupload).performClick();
        assertEquals("Please Enter Amount", ((EditText) s.findViewById(R.id.amtrcvd)).getError().toString());
        // No dialog appeared, which shows that neither refused click went on to the send step.
        assertNull(ShadowDialog.getLatestDialog());
        Collection c = Robolectric.buildActivity(Collection.class).setup().get();
        settle();
        type(c, R.id.amtrcvd, "500");
        // The field is filled and then cleared, so the amount is empty after a text change rather
        // than never typed.
        type(c, R.id.amtrcvd, "");
        c.findViewById(R.id.btnupload).performClick();
        assertEquals("Please Enter Amount", ((EditText) c.findViewById(R.id.amtrcvd)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        Enquiry e = Robolectric.buildActivity(Enquiry.class).setup().get();
        settle();
        // The request count taken before the click must be unchanged after it, proving the empty
        // comment sent nothing.
        int count = server.getRequestCount();
        e.findViewById(R.id.btnupload).performClick();
        settle();
        assertEquals("Please Enter Comments", ShadowToast.getTextOfLatestToast());
        assertEquals(count, server.getRequestCount());
    }

    /**
     * Details reply for the customer. Balance and location flag vary per test; mobile, landline
     * and route_id are the values the visit tests expect.
     */
    private String customer(String balance, String flag) {
        return "{\"status\":\"success\",\"owner_name\":\"Anil Rao\",\"customer_name\":\"Sunrise Stores\","
                + "\"mobile\":\"9100000101\",\"landline\":\"0400000101\",\"email\":\"s@example.com\",\"address\":\"3 North Market\","
                + "\"owner_address\":\"5 Lake Road\",\"balance_amount\":\"" + balance + "\",\"reward_points\":\"40\","
                + "\"route_id\":\"7\",\"shop_banner\":\"img/b.jpg\",\"location_flag\":\"" + flag + "\"}";
    }

    /**
     * Builds CustomerDetails on a fresh details reply and waits, so the profile and any warning
     * dialog are in place.
     */
    private CustomerDetails details(String balance, String flag) throws InterruptedException {
        reply(customer(balance, flag));
        CustomerDetails a = Robolectric.buildActivity(CustomerDetails.class).setup().get();
        settle();
        return a;
    }

    /** Answers each call, with the given reasons, and HTTP 500 for the path ending in failing. */
    private void serve(final String enquiries, final String failing) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String path = r.getPath();
                if (failing != null && path.endsWith(failing)) {
                    return new MockResponse().setResponseCode(500);
                }
                // Replies by path suffix: enquiry list, customer details, or a generic success
                // that also serves the save call.
                String body = path.endsWith("GetCustomerEnquiryList") ? enquiries
                        : path.endsWith("GetCustomerDetails") ? customer("900.00", "0")
                        : "{\"status\":\"success\",\"msg\":\"Saved\"}";
                return new MockResponse().setBody(body);
            }
        });
    }

    /**
     * Only typing the code is expected to trigger the confirming save, with no button click. The
     * save must carry each expected pair, store trans id TX9 and start Success.
     */
    private void enterCode(String code, String... expected) throws Exception {
        reply("{\"status\":\"success\",\"trans_id\":\"TX9\"}");
        OTP o = Robolectric.buildActivity(OTP.class).setup().get();
        type(o, R.id.ed_code, code);
        settle();
        String sent = sent(SAVE);
        for (String kv : expected) {
            assertTrue(kv + " in " + sent, sent.contains("&" + kv + "&"));
        }
        assertEquals("TX9", prefs.getTransid());
        assertEquals(Success.class.getName(), nextStarted());
    }

    /**
     * Reads requests in turn, discarding them until one starts with the path and a space, so
     * earlier details or code calls are skipped.
     */
    private String sent(String path) throws InterruptedException {
        String r = request();
        while (!r.startsWith(path + " ")) {
            r = request();
        }
        // For example, "/mecool_SaveExecutiveVisitData a=1&b=2" becomes "&a=1&b=2&", so the first
        // and last pairs also sit between '&'.
        return "&" + r.substring(path.length() + 1) + "&";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static ListView list() {
        // Visit and number choices are androidx AlertDialogs, so the latest dialog is cast to that
        // type to reach its list.
        return ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static List<String> items() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // Item text is trimmed, so padding in the dialog rows does not affect the comparison.
            out.add(list().getAdapter().getItem(i).toString().trim());
        }
        return out;
    }

    private static void pick(int i) {
        ListView l = list();
        // The row view is built from the adapter and clicked through the list, so the dialog's
        // item listener receives position i.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
    }

    private static String warning() {
        // The warning must be the latest AlertDialog and must be showing; its text sits in
        // textView2 of a custom layout.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(R.id.textView2)).getText().toString();
    }

    private static void lay(RecyclerView list) {
        // A fixed 480 by 800 pixel size decides how many rows are created; it is called again
        // after each scroll to rebind rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The names of the checked rows now laid out. */
    private static List<String> checked(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RadioButton b = list.getChildAt(i).findViewById(R.id.radiobtn);
            if (b.isChecked()) {
                out.add(b.getText().toString());
            }
        }
        return out;
    }

    /** A chosen reason stays the one checked row after the list scrolls away and back, and another can then be chosen. */
    @Test
    public void enquiryChoiceSurvivesScrolling() throws Exception {
        StringBuilder reasons = new StringBuilder("{\"status\":\"success\",\"enquiry_list\":[");
        // Sixty reasons, ids 0 to 59 named R0 to R59, make the list long enough that scrolling to
        // the end reuses row views.
        for (int i = 0; i < 60; i++) {
            reasons.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"name\":\"R").append(i).append("\"}");
        }
        serve(reasons + "]}", null);
        Enquiry e = Robolectric.buildActivity(Enquiry.class).setup().get();
        settle();
        RecyclerView list = e.findViewById(R.id.recyclerview);
        lay(list);
        // Child 1 is R1, id 1.
        list.getChildAt(1).findViewById(R.id.radiobtn).performClick();
        for (int p : new int[]{59, 0}) {
            // Scrolling to the last row and back rebinds the recycled views, so the check must
            // come from the stored choice, not the old view.
            list.scrollToPosition(p);
            lay(list);
        }
        assertEquals(Arrays.asList("R1"), checked(list));
        assertEquals("1", prefs.getEnquiry_id());
        // After clicking R2 and then R1 again, R1 is expected to be the only checked row and id
        // "1" the stored choice.
        list.getChildAt(2).findViewById(R.id.radiobtn).performClick();
        list.getChildAt(1).findViewById(R.id.radiobtn).performClick();
        assertEquals(Arrays.asList("R1"), checked(list));
        assertEquals("1", prefs.getEnquiry_id());
    }

    /** A lone "." as an amount is no number yet; failed calls (HTTP 500) on the enquiry screen are told. */
    @Test
    public void badAmountAndFailedEnquiryCalls() throws Exception {
        reply(customer("1500.00", "0"));
        Collection c = Robolectric.buildActivity(Collection.class).setup().get();
        settle();
        // A lone "." must not be parsed as a number; ".5" then gives 1500 - 0.5 = 1499.5.
        type(c, R.id.amtrcvd, ".");
        type(c, R.id.amtrcvd, ".5");
        assertEquals("1499.5", text(c, R.id.totalbalance));
        reply(customer("1500.00", "0"));
        Sales s = Robolectric.buildActivity(Sales.class).setup().get();
        settle();
        // Bill "." is ignored until it becomes 200, giving 1500 + 200 - 100 = 1600.
        type(s, R.id.billamt, ".");
        type(s, R.id.amtrcvd, "100");
        type(s, R.id.billamt, "200");
        assertEquals("1600.0", text(s, R.id.totalbalance));
        // HTTP 500 for the details call on the Enquiry screen must show "Customer Details
        // Unavailable".
        serve(ENQUIRIES, "GetCustomerDetails");
        Robolectric.buildActivity(Enquiry.class).setup();
        settle();
        assertEquals("Customer Details Unavailable", ShadowToast.getTextOfLatestToast());
        // HTTP 500 for the save call must show "No Results" after a valid comment is sent.
        serve(ENQUIRIES, SAVE);
        Enquiry e = Robolectric.buildActivity(Enquiry.class).setup().get();
        settle();
        type(e, R.id.txtDesc, "Closed");
        e.findViewById(R.id.btnupload).performClick();
        settle();
        assertEquals("No Results", ShadowToast.getTextOfLatestToast());
    }
}
