/*
 * Collects a new customer's details in a form. It fills the location field by reverse-geocoding
 * the point at the center of an embedded map, and it can attach an optional cropped photo. On
 * submit the fields are validated in a fixed order. Without a photo the widget values go to a
 * plain API call; with a photo they are wrapped as multipart form parts and sent together with the
 * image. Shared fields such as latitude1, longitude1, postalcode and imagePath are written by the
 * map and image callbacks and only read at submit time, so their values are whatever the last
 * geocode or crop left behind.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.mecool.Password.MessageModel;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.FilePath;
import com.example.mecool.Util.PreferenceSettings;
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

public class AddCustomer extends AppCompatActivity {
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    EditText loctn, custname, owneradd, mobile, email, ownername,landline,points;
    SupportMapFragment mapFragment;
    GoogleMap map;
    TextView txtLocationAddress;
    Button btnSubmit, btnupload;
    AlertDialog alertDialog;
    LatLng center;
    GPSTracker gps;
    AlertDialog.Builder dialogBuilder;
    PreferenceSettings preferenceSettings;
    ImageView profilepic;
    /**
     * latitude and longitude come from the GPS tracker once at start and only position the first
     * camera; latitude1 and longitude1 come from the geocoded address and are the coordinates
     * actually submitted.
     */
    Double latitude, longitude, latitude1, longitude1;
    private static final int REQUEST_CODE_PERMISSION = 2;
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final int RequestPermissionCode = 1;
    private File finalFilePath = null;
    /**
     * Both stay null until a geocode lookup returns at least one address.
     */
    String postalcode, Address;
    private static final int CAMERA_CAPTURE = 3;
    private Uri mCropImageUri;
    String imagePath, mediaPath;
    private String extension;
    private String filename;
    Uri selectedFileUri;
    ApiServices mAPIService;
    /**
     * The parts used by the photo upload are built in the submit handler immediately before
     * SaveLeadImageApiCall reads them, so they always reflect the form at the moment of the tap.
     */
    RequestBody EID, ONAME, CNAME, OADD, LAT1, LNG1, EMAIL, CID, CCODE, LOCATION, MOBIL, PCODE, PTS, LANDL, LAT, LNG;
    /**
     * body carries the image under the form field name "shop_banner".
     */
    MultipartBody.Part body = null, fileToUpload;
    /**
     * Becomes true only after a crop result yields a non-empty file path, and it picks which of
     * the two submit calls runs.
     */
    boolean isPhotoSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        getPackageManager();

        loctn = findViewById(R.id.txtaddress);
        profilepic = findViewById(R.id.imagedisplay);
        btnupload = findViewById(R.id.btnupload);
        custname = findViewById(R.id.txtCustName);
        owneradd = findViewById(R.id.txtowneradd);
        mobile = findViewById(R.id.txtMobile);
        email = findViewById(R.id.txtemail);
        ownername = findViewById(R.id.txtOwnerName);
        landline = findViewById(R.id.txtLandline);
        btnSubmit = findViewById(R.id.btnSubmit);
        points = findViewById(R.id.points);
        preferenceSettings = new PreferenceSettings(getApplicationContext());


        // The checks run top to bottom and stop at the first empty field, so one tap flags only
        // one field; with both the name and the mobile empty, only the name shows the error.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (custname.getText().toString().isEmpty()) {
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
                } else if (email.getText().toString().isEmpty()) {
                    email.setError("Field is Mandatory!");
                }else if (points.getText().toString().isEmpty()) {
                    points.setError("Field is Mandatory!");
                }  else if (!isPhotoSelected) {
                    SaveLeadApiCall();
                } else {
                    // imagePath was set by onActivityResult when the crop finished, which is what
                    // made isPhotoSelected true.
                    finalFilePath = new File(imagePath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), finalFilePath);
                    body = MultipartBody.Part.createFormData("shop_banner", finalFilePath.getName(), requestFile);
                    EID = RequestBody.create(MultipartBody.FORM, preferenceSettings.getExecutive_id());
                    CNAME = RequestBody.create(MultipartBody.FORM, custname.getText().toString());
                    ONAME = RequestBody.create(MultipartBody.FORM, ownername.getText().toString());
                    OADD = RequestBody.create(MultipartBody.FORM, owneradd.getText().toString());
                    // Objects.toString sends an empty string instead of "null" when no geocode
                    // result has set the coordinates yet.
                    LAT1 = RequestBody.create(MultipartBody.FORM, Objects.toString(latitude1, ""));
                    LNG1 = RequestBody.create(MultipartBody.FORM, Objects.toString(longitude1, ""));
                    EMAIL = RequestBody.create(MultipartBody.FORM, email.getText().toString());
                    LOCATION = RequestBody.create(MultipartBody.FORM, loctn.getText().toString());
                    MOBIL = RequestBody.create(MultipartBody.FORM, mobile.getText().toString());
                    LANDL = RequestBody.create(MultipartBody.FORM, landline.getText().toString());
                    PCODE = RequestBody.create(MultipartBody.FORM, Objects.toString(postalcode, ""));
                    PTS = RequestBody.create(MultipartBody.FORM, points.getText().toString());

                    SaveLeadImageApiCall();
                }
            }
        });

        btnupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera permission flow ends in the image picker, either directly or through
                // onRequestPermissionsResult.
                askForCameraPermission();
            }
        });


        // Asks for fine location up front; the answer returns with request code 2, which
        // onRequestPermissionsResult ignores when granted (no crop URI, not CAMERA_CAPTURE) and
        // answers with the cancelling toast when denied.
        try {
            if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The position is read once here; if it is unavailable, latitude stays null and the map
        // keeps its default camera.
        gps = new GPSTracker(AddCustomer.this);
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // The map loads asynchronously, so map is null until this callback runs, and anything that
        // uses it has to start from inside the callback.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // The my-location layer is enabled only if permission was already granted when the
                // map became ready; a grant that arrives later does not turn it on.
                if (ActivityCompat.checkSelfPermission(AddCustomer.this, mPermission) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                }
                map.getUiSettings().setMyLocationButtonEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
                if (latitude != null) {
                    LatLng mylocation = new LatLng(latitude, longitude);
                    // Zoom level 14 centers the view on the device position.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(mylocation, 14));
                }
                // Registered after the camera move, so the first idle event geocodes the device
                // position and fills the location field without any user action.
                initCameraIdle();
            }
        });

    }

    /**
     * Every time the camera stops, the point under the map center is reverse-geocoded, so panning
     * the map rewrites the location field.
     */
    private void initCameraIdle() {
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                //get latlng at the center by calling
                center = map.getCameraPosition().target;

                getAddressFromLocation(center.latitude, center.longitude);
            }
        });
    }

    //get the address of selected location
    private void getAddressFromLocation(final double latitude, final double longitude) {

        Geocoder geocoder = new Geocoder(AddCustomer.this, Locale.ENGLISH);
        try {
            // Asks for at most one result; an IOException is printed and leaves the location text
            // and coordinates unchanged.
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            // An empty result list likewise leaves the previous address, postal code and
            // coordinates in place.
            if (addressList.size() > 0) {
                Address fetchedAddress = addressList.get(0);
                StringBuilder strAddress = new StringBuilder();

                for (int i = 0; i < fetchedAddress.getMaxAddressLineIndex(); i++) {
                    strAddress.append(fetchedAddress.getAddressLine(i)).append(" ");
                }

                String address = fetchedAddress.getAddressLine(0);
                String state = fetchedAddress.getAdminArea();
                String postalCode = fetchedAddress.getPostalCode();
                String country = fetchedAddress.getCountryCode();
                String city = fetchedAddress.getSubAdminArea();
                String place = fetchedAddress.getLocality();
                // These are the geocoded address's coordinates, which can differ from the exact
                // camera center.
                latitude1 = fetchedAddress.getLatitude();
                longitude1 = fetchedAddress.getLongitude();
                postalcode = fetchedAddress.getPostalCode();
                 // Parts are comma-joined in a fixed order; for example "12 Main St", "State",
                 // "District", "Town", "12345", "XX" gives "12 Main
                 // St,State,District,Town,12345,XX", and any missing part appears as the text
                 // "null".
                 Address = address +
                        "," + state + "," + city
                        + "," + place + "," + postalCode + "," + country;
                // Overwrites anything the user typed into the location field.
                loctn.setText(Address);
            }

        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * Shows a toast when the system says a rationale is due, and otherwise requests the camera
     * permission with request code 1.
     */
    public void EnableRuntimePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(AddCustomer.this,
                Manifest.permission.CAMERA)) {
            Toast.makeText(AddCustomer.this, "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();

        } else {
            ActivityCompat.requestPermissions(AddCustomer.this, new String[]{
                    Manifest.permission.CAMERA}, RequestPermissionCode);

        }
    }

    /*Camera Image*/

    private void askForCameraPermission() {
        // Below Android M, permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both rationale branches request camera and storage with CAMERA_CAPTURE; the picker
            // opens later from onRequestPermissionsResult if the grant succeeds.
            if (ContextCompat.checkSelfPermission(AddCustomer.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(AddCustomer.this, Manifest.permission.CAMERA)) {
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                            CAMERA_CAPTURE);
                } else
                    ActivityCompat.requestPermissions(AddCustomer.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                            CAMERA_CAPTURE);


            } else {
                onSelectImageClick();
            }
        } else {
            onSelectImageClick();
        }
    }

    /**
     * Opens the crop library's chooser; its result arrives in onActivityResult under
     * PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    private void onSelectImageClick() {
        CropImage.startPickImageActivity(this);
    }

    /**
     * Opens the cropper with guidelines and multi-touch; the cropped image comes back under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Handles every permission request without checking the request code first, and only the first
     * grant result counts; for CAMERA_CAPTURE, granting the camera while denying storage still
     * opens the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // This branch resumes cropping after the storage request made in onActivityResult;
        // mCropImageUri is not reset anywhere, so once it is set, any later granted request lands
        // here.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CAMERA_CAPTURE) {
                onSelectImageClick();
            }
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picked URI needs storage access, it is kept in mCropImageUri and the permission
        // is requested with code 0; cropping then continues in onRequestPermissionsResult.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startCropImageActivity(imageUri);
            }
        }
        // A cancelled crop skips the block below and leaves the previous photo state as it was.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);


            if (resultCode == RESULT_OK) {
                isPhotoSelected = true;
                selectedFileUri = result.getUri();
                imagePath = FilePath.getPath(AddCustomer.this, selectedFileUri);

                // A null or empty path clears the photo flag, so submit falls back to the call
                // without an image.
                if (imagePath != null && !imagePath.equals("")) {
                    // For a path such as "/dir/crop1.jpg", extension becomes ".jpg" and filename
                    // becomes "crop1.jpg".
                    extension = imagePath.substring(imagePath.lastIndexOf("."));
                    filename = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                    // The preview loads from the crop URI, with a progress placeholder and a
                    // warning drawable on error.
                    Picasso.with(this)
                            .load(selectedFileUri)
                            .error(R.drawable.warning)
                            .placeholder(R.drawable.progress_animation)
                            .into(profilepic);
                } else {
                    isPhotoSelected = false;
                    Toast.makeText(this, "Cannot upload file to server",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /*Customer Details */
    private void SaveLeadApiCall() {
        // The progress dialog opened here is dismissed on every callback path in
        // SaveLeadApiCallData.
        Common.Pdialog(AddCustomer.this);
        mAPIService = ApiUtils.getAPIService();
        Call<MessageModel> call = mAPIService.AddCustomer(
                preferenceSettings.getExecutive_id(),
                ownername.getText().toString(),
                custname.getText().toString(),
                loctn.getText().toString(),
                mobile.getText().toString(),
                email.getText().toString(),
                owneradd.getText().toString(),
                landline.getText().toString(),
                postalcode,
                Objects.toString(latitude1, ""),
                Objects.toString(longitude1, ""),
                points.getText().toString());
        SaveLeadApiCallData(call);
    }

    /**
     * Runs the call asynchronously; any exception inside onResponse, including a missing body or
     * status on an error response, is caught and ends in the "No Results" toast.
     */
    private void SaveLeadApiCallData(Call<MessageModel> call) {

        call.enqueue(new Callback<MessageModel>() {
            @Override
            public void onResponse(Call<MessageModel> call, Response<MessageModel> response) {
                try {
                    Common.dialog_dismiss();
                    // The status is compared without regard to case, so "Success" counts as well.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        // Records which flow succeeded: "edit" here, and "enquiry" after a photo
                        // upload.
                        preferenceSettings.setSuccessfrom("edit");
                        Intent intent = new Intent(AddCustomer.this, Dashboard.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else {
                        showAlertDialog(response.body().getMsg());
                    }
                } catch (Exception e) {
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<MessageModel> call, Throwable t) {
                // Cancels the call, prints the error, closes the progress dialog and shows the
                // same "No Results" toast used for parse failures.
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //Image Calling
    private void SaveLeadImageApiCall() {
        Common.Pdialog(AddCustomer.this);
        mAPIService = ApiUtils.getAPIService();
        Call<MessageModel> call = mAPIService.Save_ADD_Image_Data(
                EID,
                ONAME,
                CNAME,
                LOCATION,
                MOBIL,
                EMAIL,
                OADD,
                PCODE,
                LANDL,
                LAT1,
                LNG1,
                PTS,
                body);
        SaveLeadImageApiCallData(call);
    }

    /**
     * Mirrors SaveLeadApiCallData, differing only in the "enquiry" marker saved on success.
     */
    private void SaveLeadImageApiCallData(Call<MessageModel> call) {

        call.enqueue(new Callback<MessageModel>() {
            @Override
            public void onResponse(Call<MessageModel> call, Response<MessageModel> response) {
                try {
                    Common.dialog_dismiss();
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        preferenceSettings.setSuccessfrom("enquiry");
                        Intent intent = new Intent(AddCustomer.this, Dashboard.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else {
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

    /**
     * Each call replaces the alertDialog field; tapping outside does not close the dialog, so only
     * its button dismisses it.
     */
    private void showAlertDialog(String message) {

        // Create Object of Dialog class
        dialogBuilder = new AlertDialog.Builder(this);
        final View layoutView = getLayoutInflater().inflate(R.layout.alert_negative, null);
        Button dialogButton = layoutView.findViewById(R.id.btnDialog);
        TextView text = layoutView.findViewById(R.id.textView2);
        text.setText(message);

        dialogBuilder.setView(layoutView);
        alertDialog = dialogBuilder.create();
        // The window is available only after create(); the transparent background lets the
        // inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

}
