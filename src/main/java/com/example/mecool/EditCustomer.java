/*
 * Loads one customer's stored details into an editable form and sends the edited values back, with
 * or without a new cropped shop banner image. Creation starts three things: the details request,
 * which fills the fields, custcode and shopbanner; a one-off GPS read into latitude/longitude; and
 * a map whose camera-idle events reverse-geocode the map centre into the address field, postalcode
 * and latitude1/longitude1. The upload button chains camera permission, the image picker, an
 * optional storage permission and the cropper, which leaves imagePath set and isPhotoSelected
 * true. Submit checks the fields in a fixed order, then calls one of two save requests, and both
 * open the Success screen on a "success" status.
 */
package com.example.mecool;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.mecool.Customer.CustomerDetailsModel;
import com.example.mecool.Password.MessageModel;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.FilePath;
import com.example.mecool.Util.PreferenceSettings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/* Customer Edit Page. */

public class EditCustomer extends AppCompatActivity {

    //Global Declarations


    GoogleMap map;
    /**
     * Used only in onCreate for a single position read; the activity never asks it for later
     * updates.
     */
    GPSTracker gps;
    SupportMapFragment mapFragment;   // google maps
    /**
     * Map target read on each camera-idle event and passed straight to the geocoder.
     */
    LatLng center;      // lat & long values
    String Address;
    /**
     * latitude/longitude hold the device fix taken once at creation; latitude1/longitude1 hold the
     * coordinates of the address geocoded from the map centre. Each stays null until set, and both
     * save paths then send an empty string for it.
     */
    Double latitude, longitude, latitude1, longitude1;   //declaring latitude and longitude

    LinearLayout main;
    private ShimmerFrameLayout mShimmerViewContainer;
    EditText ownername, custname, owneradd, mobile, landline, email, loctn, points;
    ImageView profilepic;
    /**
     * postalcode comes from the geocoder, while custcode and shopbanner come from the details
     * response; the submit handler reads all three.
     */
    String postalcode, custcode,shopbanner;
    Uri selectedFileUri;
    Button btnsubmit;
    String mediaPath;
    /**
     * Filled by the submit handler just before SaveEditsImageApiCall, which passes them on by
     * position.
     */
    RequestBody EID, CID, CNAME, ONAME, OADD, LAT, LNG, EMAIL, LOCATION, MOBIL, LANDL, PCODE, CCODE,LAT1,LNG1,PTS;
    MultipartBody.Part fileToUpload;
    PreferenceSettings preferenceSettings;
    AlertDialog alertDialog;
    AlertDialog.Builder dialogBuilder;
    /**
     * Path of the cropped file, resolved through FilePath; it stays null until a crop returns a
     * usable path.
     */
    String imagePath;
    private String extension, filename;

    /**
     * Set only when the picked image needs storage access; nothing clears it, so once set, any
     * later permission grant starts the cropper on this image again.
     */
    private Uri mCropImageUri;
    /**
     * Request codes: 2 for location, 3 for camera plus storage, 1 for EnableRuntimePermission, and
     * a literal 0 for the storage request made after picking. All of them come back through
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    String mPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int CAMERA_CAPTURE = 3;
    public static final int RequestPermissionCode = 1;
    private File finalFilePath = null;

    MultipartBody.Part body = null;
    ApiServices mAPIService;
    Button btnupload;
    /**
     * True only after a crop returns a non-empty path; it picks which save request the submit
     * button uses.
     */
    boolean isPhotoSelected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer);
        getPackageManager();

        loctn = findViewById(R.id.txtaddress);
        profilepic = findViewById(R.id.imagedisplay);
        btnupload = findViewById(R.id.btnupload);
        custname = findViewById(R.id.txtCustName);
        ownername = findViewById(R.id.txtownerName);
        owneradd = findViewById(R.id.txtowneradd);
        landline = findViewById(R.id.landline);
        mobile = findViewById(R.id.txtmobile);
        email = findViewById(R.id.email);
        points = findViewById(R.id.points);
        btnsubmit = findViewById(R.id.btnSubmit);
        main = findViewById(R.id.main);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        // Must exist before ApiCall, which reads the executive and customer ids from it.
        preferenceSettings = new PreferenceSettings(getApplicationContext());

        //ShimmerScreen
        ApiCall();

        // Replace the VM policy with an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // An empty VM policy turns off all VM-level StrictMode detection for the process from here
        // on.
        StrictMode.setVmPolicy(builder.build());


        /* Setting up the Select Image Button*/
        btnupload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the picker at once when the camera is already granted; otherwise the
                // picker opens from the permission callback.
                askForCameraPermission();
            }
        });


        /* Setting up the Submit Button*/
        btnsubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //Red Warning Messages for Mandatory Fields when it is Empty
                if (custname.getText().toString().isEmpty()) {
                    // Only the first empty field in this order gets an error, and nothing is sent
                    // until every field is filled.
                    custname.setError("Field is Mandatory!");
                } else if (ownername.getText().toString().isEmpty()) {
                    ownername.setError("Field is Mandatory!");
                } else if (owneradd.getText().toString().isEmpty()) {
                    owneradd.setError("Field is Mandatory!");
                } else if (loctn.getText().toString().isEmpty()) {
                    loctn.setError("Field is Mandatory!");
                } else if (mobile.getText().toString().isEmpty()) {
                    mobile.setError("Field is Mandatory!");
                } else if (landline.getText().toString().isEmpty()) {
                    landline.setError("Field is Mandatory!");
                }
                else if (email.getText().toString().isEmpty()) {
                    email.setError("Field is Mandatory!");
                } else if (points.getText().toString().isEmpty()) {
                    points.setError("Field is Mandatory!");
                }

                /*Showing a Warning message if no Image is selected and the shop still has the default banner*/
                else if(imagePath==null&&shopbanner.equalsIgnoreCase("img/Customer/Banner/default-shop.jpg"))
                {
                    Toast.makeText(EditCustomer.this, "Please add an Image to Proceed!", Toast.LENGTH_LONG).show();
                }

                /*# Saves without an image if none is selected*/
                else if (isPhotoSelected==false) {
                    // Also reached when a crop returned no usable path, because that case resets
                    // isPhotoSelected to false.
                    SaveEditsApiCall();
                } else {

                /*# Saves with the image if one is selected*/

                    finalFilePath = new File(imagePath);
                    // The cropped file becomes the "shop_banner" part with a wildcard image media
                    // type. Form parts are built only on this path, while SaveEditsApiCall sends the same
                    // values as plain strings.
                    RequestBody requestBody1 = RequestBody.create(MediaType.parse("image/*"), finalFilePath);

                    /*# Name should be same as like key value of API*/

                    body = MultipartBody.Part.createFormData("shop_banner", finalFilePath.getName(), requestBody1);
                    // Ids come from stored preferences, the same ones ApiCall used to load this
                    // customer.
                    EID = RequestBody.create(MultipartBody.FORM, preferenceSettings.getExecutive_id());
                    CID = RequestBody.create(MultipartBody.FORM, preferenceSettings.getCustomer_id());
                    CNAME = RequestBody.create(MultipartBody.FORM, custname.getText().toString());
                    ONAME = RequestBody.create(MultipartBody.FORM, ownername.getText().toString());
                    OADD = RequestBody.create(MultipartBody.FORM, owneradd.getText().toString());
                    // With no GPS fix, or no geocoded address yet, the coordinates are sent empty.
                    LAT = RequestBody.create(MultipartBody.FORM, Objects.toString(latitude, ""));
                    LNG = RequestBody.create(MultipartBody.FORM, Objects.toString(longitude, ""));
                    LAT1 = RequestBody.create(MultipartBody.FORM, Objects.toString(latitude1, ""));
                    LNG1 = RequestBody.create(MultipartBody.FORM, Objects.toString(longitude1, ""));
                    EMAIL = RequestBody.create(MultipartBody.FORM, email.getText().toString());
                    LOCATION = RequestBody.create(MultipartBody.FORM, loctn.getText().toString());
                    MOBIL = RequestBody.create(MultipartBody.FORM, mobile.getText().toString());
                    LANDL = RequestBody.create(MultipartBody.FORM, landline.getText().toString());
                    PCODE = RequestBody.create(MultipartBody.FORM, Objects.toString(postalcode, ""));
                    // custcode is the value taken from the details response, so it is only set
                    // once that response succeeded.
                    CCODE = RequestBody.create(MultipartBody.FORM, custcode);
                    PTS = RequestBody.create(MultipartBody.FORM, points.getText().toString());
                    /*# Saves with the image*/

                    SaveEditsImageApiCall();
                }


            }
        });

        try {
            // For Location Permissions
            if ((ActivityCompat.checkSelfPermission(EditCustomer.this, mPermission)) != PackageManager.PERMISSION_GRANTED) {
                // A refusal arrives in onRequestPermissionsResult with code 2 and shows the
                // cancelling toast.
                ActivityCompat.requestPermissions(EditCustomer.this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetching the Location and displaying on Google Maps

        gps = new GPSTracker(EditCustomer.this);
        if (gps.canGetLocation()) {
            // Read once here; if permission is granted only later, these stay null until the
            // activity is created again.
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }

        // The map loads asynchronously; map is null until onMapReady runs.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                //  initialized google maps
                map = googleMap;
                if (ActivityCompat.checkSelfPermission(EditCustomer.this, mPermission) == PackageManager.PERMISSION_GRANTED) {
                    // The blue location dot needs the fine-location grant; the button setting
                    // below is applied either way.
                    map.setMyLocationEnabled(true);
                }
                map.getUiSettings().setMyLocationButtonEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
                // Opens centred on the GPS fix, if there is one, at zoom level 14.
                if (latitude != null) {
                    LatLng mylocation = new LatLng(latitude, longitude);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(mylocation, 14));
                }
                // Registered only once map is assigned, because the listener dereferences map.
                initCameraIdle();
            }
        });


    }


    /*# Initializing Camera Idle Listener*/

    private void initCameraIdle() {

        // Fires after every camera move settles, including the initial moveCamera, so the address
        // field can be overwritten by the geocoded centre even after the details response has
        // filled it.
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                //get latlng at the center of the camera
                center = map.getCameraPosition().target;
                // Passes the centre coordinates, not the GPS fix, so the address follows where the
                // user drags the map.
                getAddressFromLocation(center.latitude, center.longitude);
            }
        });
    }


    /*# Getting Address from Latitude and Longitude*/

    private void getAddressFromLocation(double latitude, double longitude) {
        // English locale keeps the address text in English whatever the device language.
        Geocoder geocoder = new Geocoder(EditCustomer.this, Locale.ENGLISH);
        try {
            // Runs synchronously on the main thread and asks for at most one result; an
            // IOException is only logged and leaves the fields unchanged.
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList.size() > 0) {
                Address fetchedAddress = addressList.get(0);
                StringBuilder strAddress = new StringBuilder();
                for (int i = 0; i < fetchedAddress.getMaxAddressLineIndex(); i++) {
                    strAddress.append(fetchedAddress.getAddressLine(i)).append(" ");
                }

                String address = fetchedAddress.getAddressLine(0);
                String state = fetchedAddress.getAdminArea();
                String pincode = fetchedAddress.getPostalCode();
                String country = fetchedAddress.getCountryCode();
                String city = fetchedAddress.getSubAdminArea();
                String place = fetchedAddress.getLocality();
                // Overwritten on every successful lookup; when no address is found, earlier values
                // stay.
                postalcode = fetchedAddress.getPostalCode();
                // Coordinates of the matched address, which can differ slightly from the map
                // centre that was queried.
                latitude1 = fetchedAddress.getLatitude();
                longitude1 = fetchedAddress.getLongitude();
                // String concatenation turns a missing part into the text "null"; for example,
                // with no sub-admin area the result reads
                // line,state,null,locality,pincode,country.
                Address = address + "," + state + "," + city + "," + place + "," + pincode + "," + country;


                // This text is what both save requests send as the location value.
                loctn.setText(Address);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Runtime Camera Permission Method
    public void EnableRuntimePermission() {
        // When a rationale should be shown, only a toast appears and no request is made.
        if (ActivityCompat.shouldShowRequestPermissionRationale(EditCustomer.this, Manifest.permission.CAMERA)) {
            Toast.makeText(EditCustomer.this, "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(EditCustomer.this, new String[]{Manifest.permission.CAMERA}, RequestPermissionCode);
        }
    }

    // Taking Camera and Storage Permissions
    private void askForCameraPermission() {
        // Before Android M, permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(EditCustomer.this, Manifest.permission.CAMERA)) {
                    // Both branches request camera and storage together under code 3; only the
                    // camera result is checked when it returns.
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_CAPTURE);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_CAPTURE);
                }
            } else {
                // Camera already granted: storage is not checked here, since the picker flow asks
                // for it separately when the image needs it.
                onSelectImageClick();
            }
        } else {
            onSelectImageClick();
        }
    }

    // Opening the Image Picker
    private void onSelectImageClick() {
        // The chosen image returns to onActivityResult under PICK_IMAGE_CHOOSER_REQUEST_CODE.
        CropImage.startPickImageActivity(EditCustomer.this);
    }


    /*# Cropping the selected Image*/

    private void startCropImageActivity(Uri imageUri) {
        // Guidelines and multi-touch only change the crop screen; the result returns under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Every request code arrives here. Only the storage request made after picking an image
        // sets mCropImageUri, so only that path goes on to cropping. A camera grant opens the
        // picker; any refusal shows the cancelling toast.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A granted location request (code 2) stops here with no further action; for code 3
            // only grantResults[0], the camera entry, is checked.
            if (requestCode == CAMERA_CAPTURE) {
                onSelectImageClick();
            }
        } else {
            // Also shown when the location request at creation is refused.
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /*# Handling Activity Results from the Image Picker and the Cropper*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // Some image URIs need read access before the cropper can open them; the crop then
            // starts from onRequestPermissionsResult once that request is granted.
            if (CropImage.isReadExternalStoragePermissionsRequired(EditCustomer.this, imageUri)) {
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startCropImageActivity(imageUri);
            }
        }
        // A separate if rather than else-if, though the two request codes never match the same
        // result.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Set before the path check so the else branch below can undo it; a cancelled crop
                // leaves any earlier selection as it was.
                isPhotoSelected = true;
                selectedFileUri = result.getUri();
                imagePath = FilePath.getPath(this, selectedFileUri);
                if (imagePath != null && !imagePath.equals("")) {
                    // For a path ending in folder/crop.jpg, extension becomes ".jpg" and filename
                    // becomes "crop.jpg".
                    extension = imagePath.substring(imagePath.lastIndexOf("."));
                    filename = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                    // Shows the cropped image in place of the banner loaded from the server.
                    Picasso.with(EditCustomer.this).load(selectedFileUri).error(R.drawable.warning).placeholder(R.drawable.progress_animation).into(profilepic);
                } else {
                    isPhotoSelected = false;
                    Toast.makeText(this, "Cannot upload file to server", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /*# Calling Get Customer Details API*/

    private void ApiCall() {

        // The shimmer stays until a successful response hides it and shows the main layout; a
        // failure leaves the shimmer running.
        mShimmerViewContainer.startShimmerAnimation();
        mAPIService = ApiUtils.getAPIService();
        Call<CustomerDetailsModel> call = mAPIService.GetCustomer(preferenceSettings.getExecutive_id(),
                preferenceSettings.getCustomer_id());
        ApiCallData(call);

    }


    /*# Fetching Data from Get Customer Details API*/

    private void ApiCallData(Call<CustomerDetailsModel> call) {
        // Asynchronous; Retrofit on Android delivers these callbacks on the main thread, so the
        // views can be updated directly.
        call.enqueue(new Callback<CustomerDetailsModel>() {
            @Override
            public void onResponse(Call<CustomerDetailsModel> call, Response<CustomerDetailsModel> response) {
                try {
                    Common.dialog_dismiss();
                    // A null body, or any exception in this block, dismisses the progress dialog
                    // and shows the same message as a failed status.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // The banner value is a relative path, appended to the portal base address
                        // to load the image.
                        Picasso.with(EditCustomer.this).load("http://portal.example/"+response.body().getShopBanner()).error(R.drawable.warning).placeholder(R.drawable.progress_animation).into(profilepic);
                        ownername.setText(response.body().getOwnerName());
                        custname.setText(response.body().getCustomerName());
                        mobile.setText(response.body().getMobile());
                        landline.setText(response.body().getLandline());
                        email.setText(response.body().getEmail());
                        loctn.setText(response.body().getAddress());
                        owneradd.setText(response.body().getOwnerAddress());
                        custcode = response.body().getCustomerCode();
                        points.setText(response.body().getReward_points());
                        // Kept so submit can tell whether the customer still has the default
                        // banner.
                        shopbanner=response.body().getShopBanner();
                        //Shimmer Screen
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        main.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerDetailsModel> call, Throwable t) {
                // Cancelling marks the call as cancelled; the user sees only the toast.
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /*# Edit Customer without uploading Image*/

    private void SaveEditsApiCall() {
        // The progress dialog shown here is dismissed in every branch of both callbacks.
        Common.Pdialog(EditCustomer.this);
        mAPIService = ApiUtils.getAPIService();
        // Sends every value as a plain string, with the ids from preferences and the four
        // coordinates as empty strings when null.
        Call<MessageModel> call = mAPIService.SaveCustomerEdited(preferenceSettings.getExecutive_id(),
                preferenceSettings.getCustomer_id()
                , custcode, ownername.getText().toString(), custname.getText().toString()
                , loctn.getText().toString(), mobile.getText().toString(), email.getText().toString(),
                owneradd.getText().toString(), landline.getText().toString(), postalcode, Objects.toString(latitude, ""), Objects.toString(longitude, ""),
                Objects.toString(latitude1, ""), Objects.toString(longitude1, ""),points.getText().toString());
        SaveEditsApiCallData(call);

    }


    /*# Fetching the Response Data of the save without an image*/

    private void SaveEditsApiCallData(Call<MessageModel> call) {
        call.enqueue(new Callback<MessageModel>() {
            @Override
            public void onResponse(Call<MessageModel> call, Response<MessageModel> response) {
                try {
                    Common.dialog_dismiss();
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        // Stores "edit" in preferences before the Success screen opens.
                        preferenceSettings.setSuccessfrom("edit");
                        Intent intent = new Intent(EditCustomer.this, Success.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();


                    }
                } catch (Exception e) {
                    // A null body or missing status lands here and shows "No Results" rather than
                    // the server message.
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MessageModel> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /*# Edit Customer with uploading Image*/

    private void SaveEditsImageApiCall() {
        // Uses the same progress dialog as the plain save; both callbacks dismiss it.
        Common.Pdialog(EditCustomer.this);
        mAPIService = ApiUtils.getAPIService();
        // Arguments are positional. This order differs from SaveEditsApiCall: the postal code comes before
        // the landline here, and after it there.
        Call<MessageModel> call = mAPIService.Save_Image_Data(EID, CID, CCODE, ONAME, CNAME
                , LOCATION, MOBIL, EMAIL, OADD, PCODE, LANDL, LAT, LNG,LAT1,LNG1,PTS, body);
        // The form parts and image part are read from fields, so this must run after the submit
        // handler has built them.
        SaveEditsImageApiCallData(call);

    }


    /*# Fetching the Response Data of the save with an image*/
    private void SaveEditsImageApiCallData(Call<MessageModel> call) {
        call.enqueue(new Callback<MessageModel>() {
            @Override
            public void onResponse(Call<MessageModel> call, Response<MessageModel> response) {
                try {
                    Common.dialog_dismiss();
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        preferenceSettings.setSuccessfrom("edit");
                        Intent intent = new Intent(EditCustomer.this, Success.class);
                        startActivity(intent);

                    } else {

                        // Unlike SaveEditsApiCall, a rejected save with an image shows the server message
                        // in a dialog that stays until its button is pressed.
                        showAlertDialog(response.body().getMsg());
                    }
                } catch (Exception e) {
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MessageModel> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /*# Showing Alert Dialog*/

    private void showAlertDialog(final String msg) {
        // A new builder and dialog are made on each call, and alertDialog always refers to the
        // latest one.
        dialogBuilder = new AlertDialog.Builder(this);
        final View layoutView = getLayoutInflater().inflate(R.layout.alert_negative, null);
        final Button dialogButton = layoutView.findViewById(R.id.btnDialog);
        final TextView textView = layoutView.findViewById(R.id.textView2);
        textView.setText(msg);
        dialogBuilder.setView(layoutView);
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close it, so the button below is how it is dismissed.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only the dialog; the form and the selected image stay as they were for
                // another attempt.
                alertDialog.dismiss();
            }
        });
    }

}
