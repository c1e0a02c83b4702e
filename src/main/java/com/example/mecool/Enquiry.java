/*
 * Shows a customer's details and a list of enquiry entries, and submits one chosen entry with a
 * comment. onCreate reads the device location once, starts two independent requests that share one
 * shimmer placeholder, and wires the upload button. One request fetches the enquiry entries and
 * the other fetches the customer details. Choosing a row in EnquiryAdapter stores its id in
 * PreferenceSettings. SaveEnquiryApiCall later sends that id with the comment, the stored location
 * and the balance, reward points and mobile filled in by the customer response, then opens Success
 * when the server reports success.
 */
package com.example.mecool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mecool.Customer.CustomerDetailsModel;
import com.example.mecool.Password.MessageModel;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Enquiry extends AppCompatActivity {
    EnquiryAdapter homeAdapter;
    RecyclerView recyclerView;
    /**
     * Never assigned in this class, so the adapter is built with null and reports zero rows until
     * the list response hands it a list.
     */
    List<EnquiryModel.EnquiryList> paymentList;
    PreferenceSettings preferenceSettings;
    /**
     * Shared by both loading requests: either success stops and hides it, but only the
     * customer-details success also makes main visible.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    TextView name,shopadd,shopname,mobile,rewards;
    LinearLayout main;
    EditText comments;
    Button btnupload;
    RadioButton other;
    /**
     * Balance taken from the customer response; it stays null until that request succeeds and is
     * passed to the save as it then stands.
     */
    String blnc;
    ApiServices mAPIService;
    GPSTracker gps;
    /**
     * Both stay null when location is unavailable, and are then sent empty.
     */
    Double latitude;
    Double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        comments=findViewById(R.id.txtDesc);
        btnupload=findViewById(R.id.btnupload);
        name= findViewById(R.id.name);
        shopadd= findViewById(R.id.address);
        shopname= findViewById(R.id.shopname);
        mobile= findViewById(R.id.mobile);
        rewards= findViewById(R.id.rewards);
        main= findViewById(R.id.main);
        recyclerView=findViewById(R.id.recyclerview);
        preferenceSettings=new PreferenceSettings(getApplicationContext());
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        gps = new GPSTracker(this);
        // Location is sampled only here, so a change in position after onCreate is not reflected
        // in the save.
        if(gps.canGetLocation()){
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }else{
            gps.showSettingsAlert();
        }
        // enqueue only schedules the request and returns at once. Its response handler calls
        // homeAdapter, so it relies on the adapter assigned a few lines below being in place when
        // the response is delivered.
        EnquiryListApiCall();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        homeAdapter = new EnquiryAdapter(Enquiry.this, paymentList);
        recyclerView.setAdapter(homeAdapter);
        ApiCall();
        btnupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the comment is checked, and only for being empty, so a comment of spaces
                // passes; the enquiry id is taken from PreferenceSettings as it stands, whether or
                // not a row was chosen on this screen.
                if(comments.getText().toString().isEmpty())
                {
                    Toast.makeText(getApplicationContext(),"Please Enter Comments",Toast.LENGTH_SHORT).show();
                }
                else {
                    SaveEnquiryApiCall();
                }
            }
        });
    }
    private void ApiCall() {
        mShimmerViewContainer.startShimmerAnimation();
        mAPIService = ApiUtils.getAPIService();
        // Both ids are whatever PreferenceSettings holds at this moment; the same pair is used by
        // the list request and the save.
        Call<CustomerDetailsModel> call = mAPIService.GetCustomer(preferenceSettings.getExecutive_id(),preferenceSettings.getCustomer_id());
        ApiCallData(call);
    }

    private void ApiCallData(final Call<CustomerDetailsModel> call) {
        call.enqueue(new Callback<CustomerDetailsModel>() {
            @Override
            public void onResponse(Call<CustomerDetailsModel>call, Response<CustomerDetailsModel> response) {
                try {
                    Common.dialog_dismiss();
                    // A null body, for example on an HTTP error, throws here and lands in the
                    // catch, which dismisses the dialog and, as a failed status does, shows a
                    // message and leaves the shimmer running.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        name.setText(response.body().getOwnerName());
                        shopname.setText(response.body().getCustomerName());
                        mobile.setText(response.body().getMobile());
                        shopadd.setText(response.body().getAddress());
                        blnc=response.body().getBalanceAmount();
                        // The save reads rewards and mobile back from these TextViews rather than
                        // from the response, so a save made before this runs sends the layout's
                        // initial text.
                        rewards.setText(response.body().getReward_points());
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        main.setVisibility(View.VISIBLE);
                    } else {
                        // A non-success status leaves the shimmer running and main hidden.
                        Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<CustomerDetailsModel> call, Throwable t) {
                // Network or conversion failure: the dialog is dismissed and a message shown, but
                // the shimmer keeps running and main stays hidden.
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(),"No Results",Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void EnquiryListApiCall() {
        mShimmerViewContainer.startShimmerAnimation();
        mAPIService = ApiUtils.getAPIService();
        Call<EnquiryModel> call = mAPIService.GetEnquiryList(preferenceSettings.getExecutive_id(),preferenceSettings.getCustomer_id());
        EnquiryListApiCallData(call);
    }

    private void EnquiryListApiCallData(final Call<EnquiryModel> call) {
        call.enqueue(new Callback<EnquiryModel>() {
            @Override
            public void onResponse(Call<EnquiryModel>call, Response<EnquiryModel> response) {
                try {
                    Common.dialog_dismiss();
                    // On success the adapter takes the server's list as is, replacing the null it
                    // started with; main's visibility is left to the customer-details response.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        homeAdapter.setPaymentList(response.body().getEnquiryList());
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    // Unlike the other handlers, an exception here shows no message and leaves the
                    // shimmer running.
                    Common.dialog_dismiss();
                }
            }
            @Override
            public void onFailure(Call<EnquiryModel> call, Throwable t) {
                // The shimmer is not stopped on this path either, so the placeholder stays if this
                // is the only request that fails.
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(),"No Results",Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void SaveEnquiryApiCall() {
        // This is the only request in the class that shows a dialog before sending; each of its
        // response, exception and failure paths dismisses it.
        Common.Pdialog(Enquiry.this);
        mAPIService = ApiUtils.getAPIService();
        // The fifteen arguments are positional, so their order must match the SaveEnquiry
        // declaration; the quoted constants are sent unchanged on every save.
        Call<MessageModel> call = mAPIService.SaveEnquiry(preferenceSettings.getExecutive_id(),preferenceSettings.getCustomer_id(),
                preferenceSettings.getRoute_id(),"3",preferenceSettings.getEnquiry_id(),comments.getText().toString(),
                "0",Objects.toString(latitude, ""),Objects.toString(longitude, ""),"1",blnc,"0",rewards.getText().toString(),"0",mobile.getText().toString());
        SaveEnquiryApiCallData(call);
    }

    private void SaveEnquiryApiCallData(final Call<MessageModel> call) {
        call.enqueue(new Callback<MessageModel>() {
            @Override
            public void onResponse(Call<MessageModel>call, Response<MessageModel> response) {
                try {
                    Common.dialog_dismiss();
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // The source is recorded before Success is started; this activity is not
                        // finished, so it remains beneath Success on the back stack.
                        preferenceSettings.setSuccessfrom("enquiry");
                        Intent intent=new Intent(Enquiry.this,Success.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(),"No Results",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<MessageModel> call, Throwable t) {
                // Failure leaves the comment and chosen row in place, so pressing upload again
                // resends the same data.
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(),"No Results",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
