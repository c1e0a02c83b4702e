/*
 * Robolectric tests for the receipt screen (Printer), the daily report screen (PrintReport) and
 * the paired-device picker, run against a shadow Bluetooth adapter whose only bonded device has
 * address MAC. Setup logs in and stores the sale values that the receipt reads. Each test queues a
 * server reply, builds an activity and waits with settle. It then checks the request that was
 * sent, the views that were filled, and the bytes written to the shadow socket. Every print click
 * stores that screen's reader thread in worker, so stopReader can end it after the test.
 */
package com.example.mecool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.Supplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrintTest extends AppTest {
    /**
     * Address of the one bonded printer; tests store it as the Bluetooth address so that the print
     * button finds a device, and unmatchedPrinterDismissesDialog stores a different one so that it
     * finds none.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Customer details reply read by Printer; its fields are the exact texts the receipt test
     * expects in the name, shop, address, mobile and code views.
     */
    private static final String CUSTOMER = "{\"status\":\"success\",\"owner_name\":\"Anil Das\","
            + "\"customer_name\":\"Das Motors\",\"address\":\"MG Road\",\"mobile\":\"9876543210\","
            + "\"customer_code\":\"C042\"}";
    /**
     * Reader thread started by the latest print; kept in a field so stopReader can stop it even
     * when an assertion fails before the test ends.
     */
    private Thread worker;

    @Before
    public void pairPrinter() {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(printer).setName("BT-Printer");
        // The adapter must be enabled and hold exactly this one bonded device, which is why
        // DeviceListActivity shows a single row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        // Executive id 7 is the value the request checks expect as executive_id=7.
        logIn("7", "0");
        // These stored values feed the receipt: received 300, balance 700, bill 1000, and pay type
        // "3", which the assertions expect to appear as Cash.
        prefs.setCustomer_id("42");
        prefs.setTransid("TX981");
        prefs.setRcvdamt("300");
        prefs.setBlncamtp("700");
        prefs.setBillamtp("1000");
        prefs.setPaytype("3");
    }

    @After
    public void stopReader() throws Exception {
        if (worker != null) {
            // interrupt alone may not end a reader blocked on the socket, so join is capped at
            // 1000 ms to keep the suite from hanging.
            worker.interrupt();
            worker.join(1000);
        }
    }

    /** After a sale Success opens Printer, which fills the receipt and prints it to the stored printer. */
    @Test
    public void saleReceiptIsFilledAndPrinted() throws Exception {
        prefs.setVisittype("1");
        prefs.setSuccessfrom("enquiry");
        // With successfrom set to "enquiry", the OK button on Success is expected to start
        // Printer.
        Success success = Robolectric.buildActivity(Success.class).setup().get();
        success.findViewById(R.id.btnok).performClick();
        assertEquals(Printer.class.getName(), nextStarted());

        Printer p = receipt();
        String req = request();
        // Request strings start with the path followed by a space and then the parameters, so
        // startsWith pins the endpoint.
        assertTrue(req, req.startsWith("/mecool_GetCustomerDetails "));
        assertTrue(req, req.contains("executive_id=7") && req.contains("customer_id=42"));
        assertEquals("Anil Das", text(p, R.id.custname));
        assertEquals("Das Motors", text(p, R.id.shopname));
        assertEquals("MG Road", text(p, R.id.address));
        assertEquals("9876543210", text(p, R.id.mobile));
        assertEquals("C042", text(p, R.id.custcode));
        assertEquals("TX981", text(p, R.id.trnsctn));
        assertEquals("Ravi Kumar", text(p, R.id.exename));
        assertEquals("300", text(p, R.id.ramt));
        assertEquals("Cash", text(p, R.id.transtype));
        assertEquals("SALES", text(p, R.id.visittype));
        // Bill and balance are row layouts, so their value is read from the row's second child
        // rather than from a TextView id.
        assertEquals("1000", rowValue(p, R.id.bilamt));
        assertEquals("700", rowValue(p, R.id.blncamt));

        // print stores the address, clicks print and returns every byte written to the socket by
        // the time the click returns.
        byte[] out = print(p);
        // Before any text, the output must start with exactly these three bytes.
        assertArrayEquals(new byte[]{0x1B, 0x61, 0x01}, Arrays.copyOf(out, 3));
        String s = new String(out, StandardCharsets.UTF_8);
        // Only the presence of each line is checked here; the order of lines is checked in the
        // report test.
        for (String line : new String[]{"Anil Das\n", "C042\n", "Das Motors\n", "Txn No : TX981\n", "SALES\n",
                "Bill Amount : 1000\n", "Amount Received : 300\n", "Balance Amount : 700\n",
                "Payment Mode : Cash\n", "Executive Name : Ravi Kumar\n"}) {
            assertTrue(line + " in " + s, s.contains(line));
        }
    }

    /** A collection receipt hides the bill row and prints no bill line. */
    @Test
    public void collectionReceiptHasNoBill() throws Exception {
        prefs.setVisittype("2");
        Printer p = receipt();
        assertEquals("COLLECTION", text(p, R.id.visittype));
        // Visit type "2" must hide the whole bill row, not just blank its value.
        assertEquals(View.GONE, p.findViewById(R.id.bilamt).getVisibility());
        String s = new String(print(p), StandardCharsets.UTF_8);
        assertTrue(s, s.contains("Amount Received : 300\n") && s.contains("Balance Amount : 700\n"));
        assertFalse(s, s.contains("Bill Amount"));
    }

    /** The share icon saves a picture and offers it through the FileProvider. */
    @Test
    public void receiptIsSharedAsPicture() throws Exception {
        prefs.setVisittype("1");
        Printer p = receipt();
        p.findViewById(R.id.whtsp).performClick();
        // The share click starts a chooser that wraps an ACTION_SEND intent, so the stream Uri is
        // read from the inner intent.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The content authority must match the FileProvider authority declared for the app.
        assertEquals("com.example.mecool.Printer.provider", uri.getAuthority());
        // The picture is written under FilShare in the app's external Pictures directory; exactly
        // one non-empty file is expected.
        File[] files = new File(p.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
    }

    /** PrintReport prints the day's rows (skipping visit type 0) and then the totals. */
    @Test
    public void reportIsPrintedWithTotals() throws Exception {
        // Four report rows: visit type 0 (C001) must be skipped, type 1 carries a bill, type 2
        // carries only amounts, and type 3 carries a reason and a comment with no transaction
        // type.
        reply("{\"status\":\"success\",\"total_sum_payment\":\"1500\",\"cash_sum_payment\":\"800\","
                + "\"card_sum_payment\":\"200\",\"online_sum_payment\":\"500\",\"executive_visit_list\":["
                + row("0", "C001", "3", "\"transaction_id\":\"TX0\"")
                + "," + row("1", "C002", "2", "\"transaction_id\":\"TX1\",\"bill_amount\":\"1000\","
                + "\"collected_amount\":\"300\",\"balance_amount\":\"700\"")
                + "," + row("2", "C003", "1", "\"transaction_id\":\"TX2\",\"collected_amount\":\"100\","
                + "\"balance_amount\":\"50\"")
                + "," + row("3", "C004", "", "\"customer_enquiry\":\"Shop closed\",\"comments\":\"Come Monday\"")
                + "]}");
        // Without the stored address matching the bonded printer, the print button would find no
        // device.
        prefs.setBtaddress(MAC);
        PrintReport r = Robolectric.buildActivity(PrintReport.class).setup().get();
        settle();
        String req = request();
        assertTrue(req, req.startsWith("/mecool_GetExecutiveDailyDetailList ") && req.contains("executive_id=7"));
        r.findViewById(R.id.btnprint).performClick();
        // The report screen's reader thread is kept for stopReader.
        worker = r.workerThread;
        String s = new String(sink(r.mmSocket), StandardCharsets.UTF_8);
        // Neither the customer code nor the transaction id of the skipped row may appear anywhere
        // in the output.
        assertFalse(s, s.contains("C001") || s.contains("TX0"));
        assertInOrder(s, "C002\n", "Txn ID : TX1\n", "Bill Amount : 1000\n", "Amount Received : 300\n",
                "Balance Amount : 700\n", "Payment Mode : Card\n",
                "C003\n", "Txn ID : TX2\n", "Amount Received : 100\n", "Balance Amount : 50\n",
                "Payment Mode : Online Payment\n",
                "C004\n", "Reason :Shop closed\n", "Comment :Come Monday\n",
                "Total Amount :1500\n", "Cash Amount :800\n", "Card Amount :200\n", "Online Amount :500\n");
        // Splitting on a phrase gives one more piece than it has occurrences, so this checks that
        // only the TX1 row printed a bill line.
        assertEquals(1, s.split("Bill Amount").length - 1);
    }

    /** Printer's button opens the device list; a tapped device is stored; none paired gives a toast. */
    @Test
    public void printerIsChosenFromPairedDevices() throws Exception {
        Printer p = receipt();
        p.findViewById(R.id.btnupload).performClick();
        // The printer button on the receipt must open the device list.
        assertEquals(DeviceListActivity.class.getName(), nextStarted());

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.paired_devices);
        assertEquals(1, lv.getAdapter().getCount());
        // Each list item is the device name, a newline, then the address.
        assertEquals("BT-Printer\n" + MAC, lv.getAdapter().getItem(0));
        // Tapping a row must store that row's address and finish the list screen.
        shadowOf(lv).performItemClick(0);
        assertEquals(MAC, prefs.getBtaddress());
        assertTrue(list.isFinishing());

        // With the bonded set emptied, the list must be empty and a toast must say so.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        assertEquals(0, ((ListView) list.findViewById(R.id.paired_devices)).getAdapter().getCount());
        assertEquals("No paired devices", ShadowToast.getTextOfLatestToast());
    }

    /** No paired device has the stored address: each screen takes its dialog down and says so. */
    @Test
    public void unmatchedPrinterDismissesDialog() throws Exception {
        Printer p = receipt();
        // This address is not among the bonded devices, so no device is matched.
        prefs.setBtaddress("66:77:88:99:AA:BB");
        p.findViewById(R.id.btnprint).performClick();
        // The progress dialog shown by the print click must be dismissed, not left up, when no
        // device matches.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Bluetooth device not found.", text(p, R.id.name));

        // report() gives a report with an empty visit list, so this checks only the device lookup.
        PrintReport r = report().get();
        r.findViewById(R.id.btnprint).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Bluetooth device not found.", text(r, R.id.name));
    }

    /** A report that comes back without success leaves no dialog up, and Print then prints nothing. */
    @Test
    public void failedReportDismissesDialogAndPrintsNothing() throws Exception {
        // A non-success status must still dismiss the loading dialog.
        reply("{\"status\":\"failed\"}");
        prefs.setBtaddress(MAC);
        PrintReport r = Robolectric.buildActivity(PrintReport.class).setup().get();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        r.findViewById(R.id.btnprint).performClick();
        // Print on a report with no data shows a toast and never opens a socket, so mmSocket stays
        // null.
        assertEquals("No Results", ShadowToast.getTextOfLatestToast());
        assertNull(r.mmSocket);
    }

    /** Printing again closes the earlier connection and its reader; leaving the screen closes the last. */
    @Test
    public void connectionsAreClosedOnReprintAndExit() throws Exception {
        prefs.setBtaddress(MAC);
        reply(CUSTOMER);
        // Built as a controller so that reprintAndLeave can call destroy on it.
        ActivityController<Printer> p = Robolectric.buildActivity(Printer.class).setup();
        settle();
        // Suppliers are used because each print click replaces mmSocket and workerThread, so the
        // fields must be read again after each click.
        reprintAndLeave(p, () -> p.get().mmSocket, () -> p.get().workerThread);
        ActivityController<PrintReport> r = report();
        reprintAndLeave(r, () -> r.get().mmSocket, () -> r.get().workerThread);
    }

    /**
     * Prints twice, checks that the second print closed the first socket and reader while the new
     * socket stays connected, then destroys the activity and checks that the last socket and
     * reader are closed too.
     */
    private void reprintAndLeave(ActivityController<?> c, Supplier<BluetoothSocket> socket, Supplier<Thread> reader)
            throws Exception {
        View print = c.get().findViewById(R.id.btnprint);
        ShadowBluetoothDevice.reset(); // a real device gives each connection a new socket
        print.performClick();
        BluetoothSocket first = socket.get();
        Thread firstReader = reader.get();
        ShadowBluetoothDevice.reset();
        print.performClick();
        // The second reader goes into worker so stopReader cleans it up if a later assertion
        // fails.
        worker = reader.get();
        assertTrue(socket.get().isConnected());
        assertClosed(first, firstReader);
        c.destroy();
        assertClosed(socket.get(), worker);
    }

    /**
     * join first gives the reader up to one second to exit before its state is asserted.
     */
    private static void assertClosed(BluetoothSocket socket, Thread reader) throws InterruptedException {
        reader.join(1000);
        assertFalse(socket.isConnected());
        assertFalse(reader.isAlive());
    }

    /**
     * Report screen fed an empty but successful visit list, waited on until the reply is applied.
     */
    private ActivityController<PrintReport> report() throws Exception {
        reply("{\"status\":\"success\",\"executive_visit_list\":[]}");
        ActivityController<PrintReport> c = Robolectric.buildActivity(PrintReport.class).setup();
        settle();
        return c;
    }

    /**
     * Receipt screen fed CUSTOMER and waited on, so its views are filled before the caller reads
     * them.
     */
    private Printer receipt() throws Exception {
        reply(CUSTOMER);
        Printer p = Robolectric.buildActivity(Printer.class).setup().get();
        settle();
        return p;
    }

    private byte[] print(Printer p) throws Exception {
        prefs.setBtaddress(MAC);
        p.findViewById(R.id.btnprint).performClick();
        worker = p.workerThread;
        return sink(p.mmSocket);
    }

    /**
     * available() is the count of bytes written so far; the test fails unless a single read
     * returns all of them.
     */
    private byte[] sink(BluetoothSocket socket) throws Exception {
        ShadowBluetoothSocket shadow = shadowOf(socket);
        InputStream in = shadow.getOutputStreamSink();
        byte[] b = new byte[in.available()];
        assertEquals(b.length, in.read(b, 0, b.length));
        return b;
    }

    /**
     * Builds one executive_visit_list entry. The code is used both as customer_code and in the
     * shop name, and more is appended as raw JSON members, so it must not end in a comma.
     */
    private static String row(String type, String code, String pay, String more) {
        return "{\"visit_type\":\"" + type + "\",\"transaction_type\":\"" + pay + "\",\"customer_code\":\"" + code
                + "\",\"customer_name\":\"Shop "
                + code + "\",\"date\":\"2024-05-01\",\"visit_name\":\"Visit " + type + "\"," + more + "}";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The value shown in the second cell of a receipt row. */
    private static String rowValue(Activity a, int rowId) {
        return ((TextView) ((LinearLayout) a.findViewById(rowId)).getChildAt(1)).getText().toString();
    }

    /**
     * Each part must be found at or after the end of the previous match; for example, after
     * "C002\n" is found at i, the next search starts at i + 5, so a part that occurs only earlier
     * fails.
     */
    private static void assertInOrder(String s, String... parts) {
        int at = 0;
        for (String part : parts) {
            int i = s.indexOf(part, at);
            assertTrue(part + " after " + at + " in " + s, i >= 0);
            at = i + part.length();
        }
    }
}
