/*
 * Robolectric tests of the add-customer and edit-customer forms against the queued MockWebServer
 * answers. setUp grants location and camera permission, gives the GPS provider a current fix and
 * logs in; a shadow Geocoder answers one fixed address for any coordinates. A plain save must go
 * as a url-encoded form. A save made after a picture has been picked and cropped must go as
 * multipart with a shop_banner file part. Further cases cover empty required fields, a default
 * banner with no picture, location switched off, an unreadable crop and server errors.
 */
package com.example.mecool;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit customer and add customer forms. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CustomerFormTest.AddressGeocoder.class)
public class CustomerFormTest extends AppTest {
    /** The host has no geocoder service: this one answers an address, as a phone's would. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Only getFromLocation is replaced; maxResults is ignored, and the single address echoes
         * the requested coordinates.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            // These parts, joined with commas, give ADDRESS, which is the text the forms show.
            address.setAddressLine(0, "MG Road");
            address.setAdminArea("KA");
            address.setSubAdminArea("Urban");
            address.setLocality("Bengaluru");
            address.setPostalCode("560001");
            address.setCountryCode("IN");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /** The geocoded address, also the customer's, so either may arrive last. */
    private static final String ADDRESS = "MG Road,KA,Urban,Bengaluru,560001,IN";
    /**
     * A success answer, queued before each save.
     */
    private static final String SAVED = "{\"status\":\"success\",\"msg\":\"Saved\"}";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so both forms reach location and camera without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        fix.setTime(System.currentTimeMillis());
        // An enabled GPS provider with a fix stamped now gives the forms 12.97, 77.59, which the
        // saved requests repeat.
        lm.simulateLocation(fix);
        // Every save then carries executive_id=7, and EditCustomer loads customer 42.
        logIn("7", "0");
        prefs.setCustomer_id("42");
    }

    /**
     * The banner name decides the edit path: default-shop.jpg makes submit demand a picture, while
     * any other name counts as an existing one.
     */
    private String customer(String banner) {
        return "{\"status\":\"success\",\"customer_code\":\"C042\",\"owner_name\":\"Anil\","
                + "\"customer_name\":\"Anil Stores\",\"mobile\":\"9000000001\",\"landline\":\"0801234\","
                + "\"email\":\"a@x.in\",\"address\":\"" + ADDRESS + "\",\"owner_address\":\"2 Park St\","
                + "\"reward_points\":\"15\",\"shop_banner\":\"img\\/Customer\\/Banner\\/" + banner + "\"}";
    }

    private EditCustomer edit(String banner) throws Exception {
        // Queued before the build, because the activity requests the details on create; settle
        // then lets the answer fill the form.
        reply(customer(banner));
        EditCustomer a = Robolectric.buildActivity(EditCustomer.class).setup().get();
        settle();
        return a;
    }

    private EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    private RecordedRequest sent() throws InterruptedException {
        // Returns the next request without reading it; callers use it to drop the details load so
        // later checks see the save.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** Picks a picture through the picker (200), runs the cropper on it and feeds its result (203) back. */
    private void pickAndCrop(Activity a) throws Exception {
        // A 40x20 PNG written to the cache serves as the picked picture, so the cropper has a real
        // image to decode.
        File png = new File(a.getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.findViewById(R.id.btnupload).performClick();
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        // Returning the file Uri as result 200 makes the form start the cropper with request 203.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);
        // The real CropImageActivity runs on the intent, and its result intent, holding the
        // cropped file, is fed back as result 203.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        sa.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // Clears the picker and cropper starts so later nextStarted checks see only what the save
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private void assertMultipart(String path) throws InterruptedException {
        RecordedRequest r = sent();
        String body = r.getBody().readUtf8();
        assertEquals(path, r.getPath());
        assertTrue(r.getHeader("Content-Type").startsWith("multipart/form-data"));
        // The file part must hold the cropped output, whose name starts with cropped_.
        assertTrue(body.contains("name=\"shop_banner\"; filename=\"cropped_"));
        assertTrue(body.contains("name=\"executive_id\""));
        // The text fields travel as parts next to the file.
        assertTrue(body.contains("Anil Stores"));
    }

    /** Loads the customer into the form, saves the edit as a form, stores "edit" and opens Success. */
    @Test
    public void editCustomerSavesForm() throws Exception {
        EditCustomer a = edit("shop42.jpg");
        // The details load sends the logged-in executive and the stored customer id.
        assertEquals("/mecool_GetCustomerDetails executive_id=7&customer_id=42", request());
        assertEquals("Anil Stores", field(a, R.id.txtCustName).getText().toString());
        assertEquals(ADDRESS, field(a, R.id.txtaddress).getText().toString());
        assertEquals("15", field(a, R.id.points).getText().toString());
        // Only the mobile changes; every other field keeps its loaded value.
        field(a, R.id.txtmobile).setText("9000000002");
        reply(SAVED);
        a.findViewById(R.id.btnSubmit).performClick();
        settle();
        String r = request();
        // Values are url-encoded: spaces become %20 and commas %2C, so the address turns into
        // MG%20Road%2CKA and so on.
        assertTrue(r, r.startsWith("/mecool_SaveEditedCustomerDetails executive_id=7&customer_id=42&customer_code=C042"
                + "&owner_name=Anil&customer_name=Anil%20Stores&address=MG%20Road%2CKA%2CUrban%2CBengaluru%2C560001%2CIN&mobile=9000000002"));
        // The coordinates come from the setUp fix, and reward_points ends the body.
        assertTrue(r, r.contains("latitude=12.97&longitude=77.59") && r.endsWith("reward_points=15"));
        // Since "edit" is not "enquiry", Success sends the user back to Dashboard from here.
        assertEquals("edit", prefs.getSuccessfrom());
        assertEquals(Success.class.getName(), nextStarted());
    }

    /** A picked and cropped image makes the edit multipart with a shop_banner file part, then Success. */
    @Test
    public void editCustomerSavesCroppedImage() throws Exception {
        // The default banner makes a picture necessary, and pickAndCrop supplies it.
        EditCustomer a = edit("default-shop.jpg");
        // Drops the details request so assertMultipart reads the save.
        sent();
        pickAndCrop(a);
        reply(SAVED);
        a.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertMultipart("/mecool_SaveEditedCustomerDetails");
        assertEquals("edit", prefs.getSuccessfrom());
        assertEquals(Success.class.getName(), nextStarted());
    }

    /** A new lead is saved as a form with the executive and opens Dashboard. */
    @Test
    public void addCustomerSavesForm() throws Exception {
        AddCustomer a = Robolectric.buildActivity(AddCustomer.class).setup().get();
        // Prefilled from the shadow geocoder when the form opens.
        assertEquals(ADDRESS, field(a, R.id.txtaddress).getText().toString());
        fill(a);
        reply(SAVED);
        a.findViewById(R.id.btnSubmit).performClick();
        settle();
        String r = request();
        // address is the value that fill typed, which replaced the geocoded text.
        assertTrue(r, r.startsWith("/mecool_AddNewLeadDetails executive_id=7&owner_name=Anil&customer_name=Anil%20Stores"
                + "&address=MG%20Road&mobile=9000000001&email=a%40x.in&owner_address=2%20Park%20St&landline=0801234"));
        // postal_code comes from the geocoded address, since fill sets no postal field.
        assertTrue(r, r.endsWith("postal_code=560001&latitude=12.97&longitude=77.59&reward_points=15"));
        assertEquals(Dashboard.class.getName(), nextStarted());
    }

    /** A picked and cropped image makes the lead multipart with a shop_banner file part, then Dashboard. */
    @Test
    public void addCustomerSavesCroppedImage() throws Exception {
        AddCustomer a = Robolectric.buildActivity(AddCustomer.class).setup().get();
        fill(a);
        pickAndCrop(a);
        reply(SAVED);
        a.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertMultipart("/mecool_AddNewLeadDetails");
        assertEquals(Dashboard.class.getName(), nextStarted());
    }

    /**
     * ADD_FIELDS, EDIT_FIELDS and VALUES run in parallel, with index i of either id list taking
     * VALUES[i]; the two forms use different ids for owner name, mobile, landline and email.
     */
    private static final int[] ADD_FIELDS = {R.id.txtCustName, R.id.txtOwnerName, R.id.txtowneradd,
            R.id.txtaddress, R.id.txtMobile, R.id.txtLandline, R.id.txtemail, R.id.points};
    private static final int[] EDIT_FIELDS = {R.id.txtCustName, R.id.txtownerName, R.id.txtowneradd,
            R.id.txtaddress, R.id.txtmobile, R.id.landline, R.id.email, R.id.points};
    private static final String[] VALUES = {"Anil Stores", "Anil", "2 Park St", "MG Road", "9000000001",
            "0801234", "a@x.in", "15"};

    private void fill(Activity a) {
        // Uses the AddCustomer ids, so it only suits that form.
        for (int i = 0; i < ADD_FIELDS.length; i++) {
            field(a, ADD_FIELDS[i]).setText(VALUES[i]);
        }
    }

    /** Clears all fields, then each submit marks the first empty field in order and sends nothing. */
    private void checkMandatory(Activity a, int[] ids) throws Exception {
        for (int id : ids) {
            field(a, id).setText("");
        }
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(R.id.btnSubmit).performClick();
            settle();
            // String.valueOf turns a missing error into "null", so the failure message stays
            // readable.
            assertEquals("Field is Mandatory!", String.valueOf(field(a, ids[i]).getError()));
            if (i + 1 < ids.length) {
                // The next field is still empty and must show no error, which proves submit stops
                // at the first empty field.
                assertNull(field(a, ids[i + 1]).getError());
            }
            // Filling the field moves the first empty one forward for the next round; the loop
            // ends with every field filled and no further submit.
            field(a, ids[i]).setText(VALUES[i]);
        }
    }

    /** EditCustomer: each required field empty in turn gets the error and nothing is saved. */
    @Test
    public void editCustomerMandatoryFields() throws Exception {
        EditCustomer a = edit("shop42.jpg");
        checkMandatory(a, EDIT_FIELDS);
        // The one request is the details load; no save was sent.
        assertEquals(1, server.getRequestCount());
    }

    /** AddCustomer: each required field empty in turn gets the error and nothing is saved. */
    @Test
    public void addCustomerMandatoryFields() throws Exception {
        AddCustomer a = Robolectric.buildActivity(AddCustomer.class).setup().get();
        checkMandatory(a, ADD_FIELDS);
        assertEquals(0, server.getRequestCount());
    }

    /** EditCustomer: with the default banner and no image picked, submit asks for an image and sends nothing. */
    @Test
    public void editCustomerDefaultBannerNeedsImage() throws Exception {
        EditCustomer a = edit("default-shop.jpg");
        a.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals("Please add an Image to Proceed!", ShadowToast.getTextOfLatestToast());
        // Still only the details load.
        assertEquals(1, server.getRequestCount());
    }

    private void locationOff() {
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Application.LOCATION_SERVICE));
        // With both providers off there is no fix and nothing to geocode.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    private void submit(Activity a) throws InterruptedException {
        a.findViewById(R.id.btnSubmit).performClick();
        settle();
    }

    /** Saves the form as it stands (its request ends with tail), then with a cropped image. */
    private void saveFormThenImage(Activity a, String path, String tail) throws Exception {
        reply(SAVED);
        submit(a);
        String r = request();
        // tail fixes the end of the body, where the coordinates sit.
        assertTrue(r, r.startsWith(path + " ") && r.endsWith(tail));
        // The same activity then saves again after a crop, which makes the second save multipart.
        pickAndCrop(a);
        reply(SAVED);
        submit(a);
        assertMultipart(path);
    }

    /** With location off (no fix, nothing geocoded) a lead opens and saves with empty coordinates, as a form or with an image. */
    @Test
    public void addCustomerWithoutLocation() throws Exception {
        locationOff();
        AddCustomer a = Robolectric.buildActivity(AddCustomer.class).setup().get();
        fill(a);
        // latitude and longitude are sent empty, not left out.
        saveFormThenImage(a, "/mecool_AddNewLeadDetails", "&landline=0801234&latitude=&longitude=&reward_points=15");
    }

    /** With location off an edit opens and saves with empty coordinates, as a form or with an image. */
    @Test
    public void editCustomerWithoutLocation() throws Exception {
        locationOff();
        EditCustomer a = edit("shop42.jpg");
        sent();
        // The edit also sends updated_latitude and updated_longitude, both empty here.
        saveFormThenImage(a, "/mecool_SaveEditedCustomerDetails",
                "&latitude=&longitude=&updated_latitude=&updated_longitude=&reward_points=15");
    }

    /** A crop whose file can't be found is dropped, so the lead goes as a form; a failed save, form or image, is told. */
    @Test
    public void addCustomerUnreadableCropAndFailedSaves() throws Exception {
        AddCustomer a = Robolectric.buildActivity(AddCustomer.class).setup().get();
        fill(a);
        // Sends result 203 directly, with a Uri that names no local file, and skips the picker and
        // cropper; the form refuses it with a toast.
        a.onActivityResult(203, Activity.RESULT_OK, new Intent().setData(Uri.parse("https://x.example/shop.jpg")));
        assertEquals("Cannot upload file to server", ShadowToast.getTextOfLatestToast());
        // A 500 reply must be reported with the No Results toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        submit(a);
        // The save still goes out, as a plain form, because the crop was dropped.
        assertTrue(request().startsWith("/mecool_AddNewLeadDetails executive_id=7&"));
        assertEquals("No Results", ShadowToast.getTextOfLatestToast());
        // Reset so the next toast check cannot pass on the earlier toast.
        ShadowToast.reset();
        pickAndCrop(a);
        server.enqueue(new MockResponse().setResponseCode(500));
        submit(a);
        assertMultipart("/mecool_AddNewLeadDetails");
        assertEquals("No Results", ShadowToast.getTextOfLatestToast());
    }
}
