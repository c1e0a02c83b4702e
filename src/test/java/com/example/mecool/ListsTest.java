/*
 * Drives Dashboard's navigation drawer and Exe_route against answers queued on the AppTest server,
 * then reads back each list screen's views, stored preferences and started activities. Every test
 * queues an answer before the action that sends the request, because each request takes the next
 * queued answer. open logs in and builds Dashboard, which later helpers reach through dash. rows
 * forces the RecyclerView to lay out so its children exist, and shape turns a report row into a
 * short string the tests compare. online flips the mecool.server property between the server and
 * an unreachable port, so loads can fail.
 */
package com.example.mecool;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.mecool.Customer.CustomerDetails;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's route, my leads, my edits, report and the executives' routes, reached from Dashboard. */
public class ListsTest extends AppTest {
    /**
     * A success answer whose counts are zero and whose lists are all empty, so one body serves
     * every screen. todaysRoute swaps the quoted "R" for a route name.
     */
    private static final String EMPTY = "{\"status\":\"success\",\"route_name\":\"R\",\"total_customer\":0,"
            + "\"total_completed\":0,\"total_pending\":0,\"customer_list\":[],\"my_lead_list\":[],\"my_edit_list\":[],"
            + "\"executive_visit_list\":[],\"executive_list\":[],\"executive_visited_list\":[],\"executive_notvisited_list\":[]}";
    /**
     * Set by open, or directly in failuresStopLoading; nav, go and the home-view lookups read it,
     * so one of these must run first.
     */
    private Dashboard dash;

    /**
     * The admin flag decides the drawer: "1" shows the Executives item and "0" hides it. The
     * asserted request ties executive id 7 from logIn to the home screen's first call.
     */
    private void open(String admin, String home) throws Exception {
        logIn("7", admin);
        reply(home);
        dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle();
        assertEquals("/mecool_GetTodaysRoute executive_id=7", request());
    }

    private NavigationView nav() {
        return dash.findViewById(R.id.nav_view);
    }

    /**
     * The answer is queued first because the screen sends its request as soon as the item opens
     * it.
     */
    private View pick(int item, String answer) throws Exception {
        reply(answer);
        return go(item);
    }

    /**
     * Returns the view of whichever fragment sits in nav_host_fragment after the selection
     * settles.
     */
    private View go(int item) throws Exception {
        nav().getMenu().performIdentifierAction(item, 0);
        settle();
        return dash.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView();
    }

    /**
     * A RecyclerView creates row views only once it is measured and laid out, so it gets a fixed
     * 1080 by 20000 box. That is tall enough for every row these small lists hold; a list longer
     * than the box would yield only the rows that fit.
     */
    private static List<View> rows(View screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String colour(View row) {
        // This assumes the status view's background is a ColorDrawable; any colour other than the
        // app's red or green reads as "other".
        int c = ((ColorDrawable) row.findViewById(R.id.status).getBackground()).getColor();
        return c == RuntimeEnvironment.getApplication().getColor(R.color.red) ? "red"
                : c == RuntimeEnvironment.getApplication().getColor(R.color.green) ? "green" : "other";
    }

    /** A report row as "bclpx colour paytype": bill, collected, balance, pay, print shown or '-'. */
    private static String shape(View row) {
        // The order matches the letters "bclpx": bill gives 'b', collect 'c', balance 'l', pay
        // 'p', print 'x'. For example, "-clpx" means only the bill is hidden.
        int[] ids = {R.id.bill, R.id.collect, R.id.balance, R.id.pay, R.id.print};
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            s.append(row.findViewById(ids[i]).getVisibility() == View.VISIBLE ? "bclpx".charAt(i) : '-');
        }
        return s + " " + colour(row) + " " + text(row, R.id.paytype);
    }

    private static List<String> shapes(View screen) {
        List<String> out = new ArrayList<>();
        for (View row : rows(screen)) {
            out.add(shape(row));
        }
        return out;
    }

    /**
     * Exe_route's tabs hold a VisitedFragment and a NotVisitedFragment, found by type here; the
     * first match wins, and none raises an AssertionError.
     */
    private static View fragmentView(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void pullToRefresh(View screen) throws Exception {
        // No swipe gesture can be made here, so the layout's private listener is read by
        // reflection and called directly. This depends on the library's field name mListener.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(screen.findViewById(R.id.swipeContainer))).onRefresh();
    }

    /** Pulls to refresh with the spinner shown, as a swipe does, and lets the answer arrive. */
    private void refresh(View screen, MockResponse answer) throws Exception {
        // Takes a MockResponse rather than a body so a refresh can be answered with an error code.
        // The spinner is set first because calling the listener alone does not turn it.
        server.enqueue(answer);
        ((SwipeRefreshLayout) screen.findViewById(R.id.swipeContainer)).setRefreshing(true);
        pullToRefresh(screen);
        settle();
    }

    /** Whether the shimmer animates, is shown, and the refresh spinner turns. */
    private static String loading(View screen) {
        ShimmerFrameLayout s = screen.findViewById(R.id.shimmer_view_container);
        // For example, "false false false" means shimmer stopped, shimmer hidden and spinner idle.
        return s.isAnimationStarted() + " " + (s.getVisibility() == View.VISIBLE) + " "
                + ((SwipeRefreshLayout) screen.findViewById(R.id.swipeContainer)).isRefreshing();
    }

    /** Requests go nowhere while offline: nothing listens on port 1. */
    private void online(boolean on) {
        // Connections to port 1 on loopback fail at once, so the screen's load fails without
        // touching the queued answers.
        System.setProperty("mecool.server", on ? server.url("/").toString() : "http://127.0.0.1:1/");
    }

    /** After a load that failed offline, and after a refresh answered with a server error (with a toast), nothing is loading. */
    private void stopsLoading(View screen) throws Exception {
        // The screen's first load must already have failed offline. Going online lets the refresh
        // reach the server, where a 500 must stop all loading and show exactly one toast, counted
        // from the reset. The property goes back offline so the next screen in failuresStopLoading
        // also fails.
        online(true);
        assertEquals("false false false", loading(screen));
        ShadowToast.reset();
        refresh(screen, new MockResponse().setResponseCode(500));
        assertEquals("false false false 1", loading(screen) + " " + ShadowToast.shownToastCount());
        online(false);
    }

    /**
     * Every visit has customer 42, bill 500, collected 300 and balance 200. Codes follow the type,
     * so type "1" gives customer_code C1, visit_name V1 and transaction_id T1, which report
     * expects to find stored.
     */
    private static String visit(String name, String type, String tx) {
        return "{\"customer_id\":\"42\",\"customer_name\":\"" + name + "\",\"customer_code\":\"C" + type
                + "\",\"visit_type\":\"" + type + "\",\"visit_name\":\"V" + type + "\",\"transaction_id\":\"T" + type
                + "\",\"transaction_type\":\"" + tx + "\",\"bill_amount\":\"500\",\"collected_amount\":\"300\","
                + "\"balance_amount\":\"200\",\"comments\":\"\",\"updated_at\":\"2024-05-01\"}";
    }

    private static String fourTypes() {
        // Visit types 0 to 3 with transaction types 2, 1, 2 and 3, so the expected payment labels
        // read Card, Online Payment, Card, Cash.
        return visit("A", "0", "2") + "," + visit("B", "1", "1") + "," + visit("C", "2", "2") + "," + visit("D", "3", "3");
    }

    private Exe_route exeRoute(String answer) throws Exception {
        // Queued twice because opening Exe_route sends two identical visit-track requests, as
        // executivesRoutes asserts. The executive id comes from stored preferences, so callers set
        // track_exe_id first.
        reply(answer);
        reply(answer);
        Exe_route a = Robolectric.buildActivity(Exe_route.class).setup().get();
        settle();
        return a;
    }

    /** The route, its counts and coloured rows; + opens AddCustomer, a row opens CustomerDetails; pull to refresh asks again. */
    @Test
    public void todaysRoute() throws Exception {
        // Customer 41 has status 0 and customer 42 has status 1; the asserts map 0 to red with the
        // incomplete icon and 1 to green with the completed icon.
        open("0", "{\"status\":\"success\",\"route_name\":\"North Route\",\"total_customer\":5,\"total_completed\":2,"
                + "\"total_pending\":3,\"customer_list\":[{\"customer_id\":41,\"customer_name\":\"Shop One\",\"owner_name\":\"Anil\","
                + "\"address\":\"Main Rd\",\"customer_code\":\"C41\",\"status\":0},{\"customer_id\":42,\"customer_name\":\"Shop Two\","
                + "\"owner_name\":\"Bina\",\"address\":\"Hill St\",\"customer_code\":\"C42\",\"status\":1}]}");
        View home = dash.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView();
        assertEquals("North Route 5 2 3", text(home, R.id.route) + " " + text(home, R.id.total) + " "
                + text(home, R.id.cmpltd) + " " + text(home, R.id.pending));
        List<View> rows = rows(home);
        assertEquals(2, rows.size());
        assertEquals("Shop One Anil red", text(rows.get(0), R.id.shopname) + " " + text(rows.get(0), R.id.name)
                + " " + colour(rows.get(0)));
        assertEquals(R.drawable.incomplete, shadowOf(((ImageView) rows.get(0).findViewById(R.id.statusimg))
                .getDrawable()).getCreatedFromResId());
        assertEquals("Shop Two green", text(rows.get(1), R.id.shopname) + " " + colour(rows.get(1)));
        assertEquals(R.drawable.completed, shadowOf(((ImageView) rows.get(1).findViewById(R.id.statusimg))
                .getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.addcustomer).performClick();
        assertEquals(AddCustomer.class.getName(), nextStarted());
        rows.get(1).findViewById(R.id.clickme).performClick();
        // Tapping the second row stores its id 42 and status 1 before CustomerDetails starts.
        assertEquals("42 1", prefs.getCustomer_id() + " " + prefs.getVisit_status());
        assertEquals(CustomerDetails.class.getName(), nextStarted());

        // The refresh sends the same request again, and the renamed empty answer replaces both the
        // header and the count.
        reply(EMPTY.replace("\"R\"", "\"South Route\""));
        pullToRefresh(home);
        settle();
        assertEquals("/mecool_GetTodaysRoute executive_id=7", request());
        assertEquals("South Route 0", text(home, R.id.route) + " " + text(home, R.id.total));
    }

    /** My Leads asks for this executive's leads and lists them as referred. */
    @Test
    public void myLeads() throws Exception {
        open("0", EMPTY);
        // nav_slideshow is the My Leads item; the expected string joins the five fields with
        // single spaces.
        View leads = pick(R.id.nav_slideshow, "{\"status\":\"success\",\"my_lead_list\":[{\"owner_name\":\"Chitra\","
                + "\"customer_name\":\"New Mart\",\"address\":\"Lake Rd\",\"date\":\"2024-05-02\",\"status\":\"0\"}]}");
        assertEquals("/mecool_GetMyLeadDetails executive_id=7", request());
        List<View> rows = rows(leads);
        assertEquals(1, rows.size());
        assertEquals("New Mart Chitra Lake Rd Referred On : 2024-05-02", text(rows.get(0), R.id.shopname) + " "
                + text(rows.get(0), R.id.ownername) + " " + text(rows.get(0), R.id.shopadd) + " "
                + text(rows.get(0), R.id.edited) + " " + text(rows.get(0), R.id.date));
    }

    /** My Edits asks for this executive's edits and lists them. */
    @Test
    public void myEdits() throws Exception {
        open("0", EMPTY);
        // nav_tools is the My Edits item.
        View edits = pick(R.id.nav_tools, "{\"status\":\"success\",\"my_edit_list\":[{\"customer_code\":\"C9\","
                + "\"owner_name\":\"Dev\",\"customer_name\":\"Dev Stores\",\"address\":\"Ring Rd\",\"date\":\"2024-05-03\","
                + "\"status\":\"1\"}]}");
        assertEquals("/mecool_MecoolGetMyEditDetails executive_id=7", request());
        List<View> rows = rows(edits);
        assertEquals(1, rows.size());
        assertEquals("C9 Dev Stores Dev Ring Rd 2024-05-03", text(rows.get(0), R.id.code) + " "
                + text(rows.get(0), R.id.shopname) + " " + text(rows.get(0), R.id.ownername) + " "
                + text(rows.get(0), R.id.shopadd) + " " + text(rows.get(0), R.id.date));
    }

    /** The report shows the totals and rows; a row's print icon stores the row and opens Printer; the button opens PrintReport. */
    @Test
    public void report() throws Exception {
        open("0", EMPTY);
        View report = pick(R.id.nav_report, "{\"status\":\"success\",\"total_sum_payment\":\"900\","
                + "\"online_sum_payment\":\"100\",\"card_sum_payment\":\"300\",\"cash_sum_payment\":\"500\","
                + "\"executive_visit_list\":[" + visit("Shop B", "1", "3") + "]}");
        assertEquals("/mecool_GetExecutiveDailyDetailList executive_id=7", request());
        // Asserted in the order cash, card, online, total rather than the answer's order, so each
        // figure lands in its own view.
        assertEquals("500 300 100 900", text(report, R.id.cash) + " " + text(report, R.id.card) + " "
                + text(report, R.id.online) + " " + text(report, R.id.total));
        List<View> rows = rows(report);
        assertEquals(1, rows.size());
        assertEquals("Shop B 300", text(rows.get(0), R.id.shopname) + " " + text(rows.get(0), R.id.cltamt));
        rows.get(0).findViewById(R.id.print).performClick();
        // From visit("Shop B", "1", "3"): visit type 1, transaction T1, collected 300, balance
        // 200, bill 500, customer 42.
        assertEquals("1 T1 300 200 500 42", prefs.getVisittype() + " " + prefs.getTransid() + " " + prefs.getRcvdamt()
                + " " + prefs.getBlncamtp() + " " + prefs.getBillamtp() + " " + prefs.getCustomer_id());
        assertEquals(Printer.class.getName(), nextStarted());
        report.findViewById(R.id.btnSubmit).performClick();
        assertEquals(PrintReport.class.getName(), nextStarted());
    }

    /** An admin's Executives item lists executives; a tap stores it and opens Exe_route, whose tabs list its visited and not-visited customers. */
    @Test
    public void executivesRoutes() throws Exception {
        open("1", EMPTY);
        assertTrue(nav().getMenu().findItem(R.id.nav_executives).isVisible());
        View list = pick(R.id.nav_executives, "{\"status\":\"success\",\"executive_list\":[{\"executive_id\":\"12\","
                + "\"name\":\"Esha\",\"phone\":\"9000000012\",\"address\":\"Fort\",\"executive_code\":\"E12\",\"profile_img\":\"e.jpg\"}]}");
        // The executive list request carries no body after the path, hence the trailing space.
        assertEquals("/mecool_GetExecutiveList ", request());
        List<View> rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("Esha E12", text(rows.get(0), R.id.name) + " " + text(rows.get(0), R.id.code));
        rows.get(0).findViewById(R.id.clickme).performClick();
        assertEquals("12", prefs.getTrack_exe_id());
        assertEquals(Exe_route.class.getName(), nextStarted());

        Exe_route route = exeRoute("{\"status\":\"success\",\"executive_visited_list\":[" + visit("Seen Shop", "1", "3")
                + "],\"executive_notvisited_list\":[" + visit("Missed Shop", "0", "3") + "]}");
        // Both requests go out with an empty date.
        assertEquals("/mecool_GetExecutiveVisitTrack executive_id=12&date=", request());
        assertEquals("/mecool_GetExecutiveVisitTrack executive_id=12&date=", request());
        TabLayout tabs = route.findViewById(R.id.tabs);
        assertEquals("Visited Not Visited", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        List<View> visited = rows(fragmentView(route, VisitedFragment.class));
        assertEquals(1, visited.size());
        assertEquals("Seen Shop", text(visited.get(0), R.id.shopname));
        List<View> notVisited = rows(fragmentView(route, NotVisitedFragment.class));
        assertEquals(1, notVisited.size());
        assertEquals("Missed Shop", text(notVisited.get(0), R.id.shopname));
    }

    /** Report rows by visit type 0..3: amounts, print, colour; transaction type 1/2/3 labels Online Payment/Card/Cash. */
    @Test
    public void reportRowsFollowVisitAndPaymentType() throws Exception {
        open("0", EMPTY);
        View report = pick(R.id.nav_report, "{\"status\":\"success\",\"executive_visit_list\":[" + fourTypes() + "]}");
        // Traced per type: 0 shows nothing and is red; 1 shows all five and is green; 2 hides only
        // the bill; 3 hides all five. Labels follow the transaction types 2, 1, 2 and 3.
        assertEquals(Arrays.asList("----- red Card", "bclpx green Online Payment", "-clpx green Card", "----- green Cash"),
                shapes(report));
    }

    /** Visited and Not Visited rows by visit type: as the report, but a type 2 row has no print icon. */
    @Test
    public void exeRouteRowsFollowVisitAndPaymentType() throws Exception {
        prefs.setTrack_exe_id("12");
        Exe_route route = exeRoute("{\"status\":\"success\",\"executive_visited_list\":[" + fourTypes()
                + "],\"executive_notvisited_list\":[" + fourTypes() + "]}");
        // Same as the report except for type 2, whose print icon is hidden ("-clp-" instead of
        // "-clpx").
        List<String> expected = Arrays.asList("----- red Card", "bclpx green Online Payment", "-clp- green Card",
                "----- green Cash");
        assertEquals(expected, shapes(fragmentView(route, VisitedFragment.class)));
        assertEquals(expected, shapes(fragmentView(route, NotVisitedFragment.class)));
    }

    /** A non-admin does not see the Executives item. */
    @Test
    public void executivesHiddenForNonAdmin() throws Exception {
        open("0", EMPTY);
        assertFalse(nav().getMenu().findItem(R.id.nav_executives).isVisible());
    }

    /** An empty list shows the notfound image on every list screen. */
    @Test
    public void emptyListsShowNotFound() throws Exception {
        // Logged in as admin so the Executives item can be opened in the loop.
        open("1", EMPTY);
        View home = dash.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.notfound).getVisibility());
        for (int item : new int[]{R.id.nav_slideshow, R.id.nav_tools, R.id.nav_report, R.id.nav_executives}) {
            assertEquals(View.VISIBLE, pick(item, EMPTY).findViewById(R.id.notfound).getVisibility());
        }
        prefs.setTrack_exe_id("12");
        Exe_route route = exeRoute(EMPTY);
        assertEquals(View.VISIBLE, fragmentView(route, VisitedFragment.class).findViewById(R.id.notfound).getVisibility());
        assertEquals(View.VISIBLE, fragmentView(route, NotVisitedFragment.class).findViewById(R.id.notfound).getVisibility());
    }

    /** Every list screen stops its shimmer and spinner when offline or answered with an error. */
    @Test
    public void failuresStopLoading() throws Exception {
        // Offline before Dashboard is built, so its first load fails. open is not used because it
        // queues an answer and asserts a request.
        logIn("7", "1");
        online(false);
        dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle();
        stopsLoading(dash.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getView());
        for (int item : new int[]{R.id.nav_slideshow, R.id.nav_tools, R.id.nav_report, R.id.nav_executives}) {
            // stopsLoading leaves the property offline, so each newly opened screen's first load
            // fails as well.
            stopsLoading(go(item));
        }
        prefs.setTrack_exe_id("12");
        // Built while still offline, so both tabs' first loads fail before stopsLoading checks
        // them.
        Exe_route route = Robolectric.buildActivity(Exe_route.class).setup().get();
        settle();
        stopsLoading(fragmentView(route, VisitedFragment.class));
        stopsLoading(fragmentView(route, NotVisitedFragment.class));
    }

    /** A refresh replaces the rows: empty clears them under notfound, filled hides notfound; an enquiry row shows its comments. */
    @Test
    public void refreshReplacesRows() throws Exception {
        open("0", EMPTY);
        View report = pick(R.id.nav_report, "{\"status\":\"success\",\"executive_visit_list\":[" + visit("A", "1", "1") + "]}");
        assertEquals(1, rows(report).size());
        refresh(report, new MockResponse().setBody(EMPTY));
        assertEquals(0, rows(report).size());
        assertEquals(View.VISIBLE, report.findViewById(R.id.notfound).getVisibility());
        // A type 3 visit whose empty comments are replaced with text, to check that comments
        // appear on the row.
        refresh(report, new MockResponse().setBody("{\"status\":\"success\",\"executive_visit_list\":["
                + visit("D", "3", "3").replace("\"comments\":\"\"", "\"comments\":\"Call back\"") + "]}"));
        assertEquals(View.GONE, report.findViewById(R.id.notfound).getVisibility());
        assertEquals(View.VISIBLE, rows(report).get(0).findViewById(R.id.comments).getVisibility());

        prefs.setTrack_exe_id("12");
        View notVisited = fragmentView(exeRoute("{\"status\":\"success\",\"executive_visited_list\":[],"
                + "\"executive_notvisited_list\":[" + visit("M", "0", "3") + "]}"), NotVisitedFragment.class);
        assertEquals(1, rows(notVisited).size());
        refresh(notVisited, new MockResponse().setBody(EMPTY));
        assertEquals(0, rows(notVisited).size());
    }

    /** Leaving a screen before its request fails, or is answered with an error, does not crash. */
    @Test
    public void leavingBeforeAFailureDoesNotCrash() throws Exception {
        // lost drops the connection partway through the body, and error answers 500; both wait 300
        // ms, leaving time to switch screens before the outcome arrives.
        MockResponse lost = new MockResponse().setBody(EMPTY).setBodyDelay(300, TimeUnit.MILLISECONDS)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
        MockResponse error = new MockResponse().setResponseCode(500).setBody("error").setBodyDelay(300, TimeUnit.MILLISECONDS);
        open("1", EMPTY);
        for (int item : new int[]{R.id.nav_home, R.id.nav_slideshow, R.id.nav_tools, R.id.nav_report, R.id.nav_executives}) {
            for (MockResponse answer : new MockResponse[]{lost, error}) {
                server.enqueue(answer);
                // Only the looper is run here, not settle, so the request is still in flight when
                // the next item is picked.
                nav().getMenu().performIdentifierAction(item, 0);
                shadowOf(getMainLooper()).idle();
                // Switches away to Home, or to My Edits when Home is the screen under test, so the
                // failure lands after the screen has been replaced.
                pick(item == R.id.nav_home ? R.id.nav_tools : R.id.nav_home, EMPTY);
            }
        }
        prefs.setTrack_exe_id("12");
        for (MockResponse answer : new MockResponse[]{lost, error}) {
            // Two answers for Exe_route's two requests; the activity is taken all the way to
            // destroy before settle lets them fail.
            server.enqueue(answer);
            server.enqueue(answer);
            Robolectric.buildActivity(Exe_route.class).setup().pause().stop().destroy();
            settle();
        }
    }
}
