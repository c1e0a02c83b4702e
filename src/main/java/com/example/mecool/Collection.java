/*
 * Screen where an executive records a payment from a customer. On creation it reads the executive
 * and customer ids from PreferenceSettings, requests the customer with GetCustomer and, on
 * success, fills the views and builds the list of contact numbers, keeping the form hidden behind
 * a shimmer until then. Typing an amount recomputes the remaining balance; the upload button
 * stores the amounts in preferences and asks the user to pick a contact number. Picking one sends
 * SaveCollection, and a success reply leads to the OTP screen. The customer request must have
 * succeeded first, because the number dialog uses the array that request fills.
 */
package com.example.mecool;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.mecool.Customer.CustomerDetailsModel;
import com.example.mecool.Password.OTPModel;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Collection extends AppCompatActivity {
    EditText amtrcvd;
    Button btn;
    TextView name,mobile,shopadd,shopname,balance,totalbalance,rewards;
    PreferenceSettings preferenceSettings;
    String mobileotp,landline;
     AlertDialog alertDialog;
    CharSequence[] numbers;

    ApiServices mAPIService;
    private ShimmerFrameLayout mShimmerViewContainer;
    LinearLayout main;
    Float ttlblnc;
    /**
     * These stay null when GPS cannot give a location. SendOtpApiCall then sends them as empty
     * strings through Objects.toString, so Retrofit does not drop the fields as it would for null
     * values.
     */
    Double latitude,longitude;
    GPSTracker gps;
    Spinner transtype;
    String[] trans = { "Cash", "Card", "Online Payment" };
    /**
     * Transaction type code for the spinner's current choice. It starts at "3" to match Cash, the
     * first item, and every change is also written to preferences.
     */
    String paytype = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        btn = findViewById(R.id.btnupload);
        amtrcvd = findViewById(R.id.amtrcvd);
        name = findViewById(R.id.name);
        shopadd = findViewById(R.id.address);
        shopname = findViewById(R.id.shopname);
        mobile = findViewById(R.id.mobile);
        balance = findViewById(R.id.balance);
        totalbalance = findViewById(R.id.totalbalance);
        rewards = findViewById(R.id.rewards);
        main = findViewById(R.id.main);
        transtype = findViewById(R.id.transtype);
        preferenceSettings = new PreferenceSettings(getApplicationContext());

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        gps = new GPSTracker(Collection.this);

        ArrayAdapter aa = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, trans);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transtype.setAdapter(aa);

        preferenceSettings.setPaytype(paytype);

        // check if GPS enabled
        if (gps.canGetLocation()) {
            // Coordinates are read only once, here, so the collection reports the position at
            // which the screen was opened.
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

        ApiCall();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(amtrcvd.getText().toString().isEmpty()){
                    amtrcvd.setError("Please Enter Amount");
                }
                else {
                    // These values are written before a number is picked, so they stay in
                    // preferences even if the dialog is closed without a choice.
                    preferenceSettings.setAmtrcvd(amtrcvd.getText().toString());
                    preferenceSettings.setBlncamt(totalbalance.getText().toString());
                    preferenceSettings.setRewardpts(rewards.getText().toString());
                    preferenceSettings.setAdd_pts("0");
                    CreateAlertDialogWithRadioButtonGroup(numbers);
                }
            }
        });

        amtrcvd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the field skips calculate, so the total keeps its last computed value
                // instead of resetting.
                if (s != null && !s.toString().equalsIgnoreCase(""))
                {
                    try {
                        calculate();
                    } catch (NumberFormatException e) {
                        // Not a number yet (a lone "."): the balance stays as it was.
                    }
                }

            }
        });

        // spinner position -> transaction type code sent to the server
        transtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                // Maps spinner positions to codes in reverse order: position 0 (Cash) gives "3", 1
                // (Card) gives "2" and 2 (Online Payment) gives "1".
                if(transtype.getSelectedItemPosition() ==0) {
                    paytype = "3";
                    preferenceSettings.setPaytype(paytype);
                } else  if(transtype.getSelectedItemPosition() ==1) {
                    paytype = "2";
                    preferenceSettings.setPaytype(paytype);
                } else  if(transtype.getSelectedItemPosition() ==2) {
                    paytype = "1";
                    preferenceSettings.setPaytype(paytype);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Both ids come from preferences, so the screen that opens this one must have stored the
     * customer id first.
     */
    private void ApiCall() {

        mShimmerViewContainer.startShimmerAnimation();

        mAPIService = ApiUtils.getAPIService();

        Call<CustomerDetailsModel> call = mAPIService.GetCustomer(
                preferenceSettings.getExecutive_id(),preferenceSettings.getCustomer_id());
        ApiCallData(call);
    }


    private void ApiCallData(Call<CustomerDetailsModel> call) {


        call.enqueue(new Callback<CustomerDetailsModel>() {
            @Override
            public void onResponse(Call<CustomerDetailsModel> call, Response<CustomerDetailsModel> response) {

                try {
                    Common.dialog_dismiss();
                    // response.body() is null for a non-2xx reply. That throws here and lands in
                    // the catch, which shows the same message as a non-success status.
                    if(response.body().getStatus().equalsIgnoreCase("success"))
                    {
                        name.setText(response.body().getOwnerName());
                        shopname.setText(response.body().getCustomerName());
                        mobile.setText(response.body().getMobile());
                        preferenceSettings.setMobile_number(response.body().getMobile());
                        shopadd.setText(response.body().getAddress());
                        balance.setText(response.body().getBalanceAmount());
                        rewards.setText(response.body().getReward_points());
                        landline = response.body().getLandline();

                        // Order matters: the number dialog treats index 0 as the mobile number and
                        // index 1 as the landline.
                        numbers = new CharSequence[]{
                                response.body().getMobile(),
                                response.body().getLandline(),

                        };

                        // The placeholder gives way to the form only on success. After a failure
                        // status or an exception, the shimmer keeps running and the form stays
                        // hidden.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        main.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {    Common.dialog_dismiss();
                     Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();}
            }

            @Override
            public void onFailure(Call<CustomerDetailsModel> call, Throwable t) {
                // Covers network or parsing failure. Its toast differs from the non-success path
                // in onResponse, which says the details are unavailable.
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();

            }
        });
    }



    /**
     * Common.Pdialog is called before sending. Every path in SendOtpApiCallData calls
     * Common.dialog_dismiss afterwards: success, failure status, exception and network failure.
     */
    private void SendOtpApiCall() {

        Common.Pdialog(Collection.this);

        mAPIService = ApiUtils.getAPIService();

        // Arguments map by position: visit_type "2", then a blank enquiry id and blank comments,
        // the typed amount, the coordinates, allow_flag "0" and the computed balance. After those
        // come bill_amount "0", the current rewards, no added points, the chosen number as mobile
        // and paytype as trans_type.
        Call<OTPModel> call = mAPIService.SaveCollection(
                preferenceSettings.getExecutive_id(),preferenceSettings.getCustomer_id(),preferenceSettings.getRoute_id(),
                "2","","",amtrcvd.getText().toString(),Objects.toString(latitude, ""),
                Objects.toString(longitude, ""),"0",String.valueOf(ttlblnc), "0",
                rewards.getText().toString(),"0",mobileotp,paytype);
        SendOtpApiCallData(call);
    }

    private void SendOtpApiCallData(Call<OTPModel> call) {


        call.enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, Response<OTPModel> response) {

                try {
                    Common.dialog_dismiss();

                    // These are written before the status check, so the OTP source and code are
                    // stored even when the server reports a failure.
                    preferenceSettings.setOtpfrom("collection");
                    preferenceSettings.setCollectionotp(response.body().getOtp());

                    if(response.body().getStatus().equalsIgnoreCase("success"))
                    {
                        preferenceSettings.setSuccessfrom("enquiry");
                        preferenceSettings.setRcvdamt(amtrcvd.getText().toString());
                        preferenceSettings.setBlncamtp(totalbalance.getText().toString());

                        // No extras are put on the Intent; the preferences written just above are
                        // the only data handed on.
                        Intent intent=new Intent(Collection.this, OTP.class);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {    Common.dialog_dismiss();
                     Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();}
            }

            @Override
            public void onFailure(Call<OTPModel> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Subtracts the typed amount from the loaded balance. For example, a balance of "500" and an
     * amount of "120.5" give 379.5, and an amount above the balance gives a negative total.
     * Float.valueOf throws on empty or non-numeric text, including a balance that has not loaded
     * yet, and the caller catches it.
     */
    private void calculate() throws NumberFormatException {
        ttlblnc = Float.valueOf(balance.getText().toString()) - Float.valueOf(amtrcvd.getText().toString());
        totalbalance.setText(String.valueOf(ttlblnc));

    }

    /**
     * Shows the numbers as single-choice items with none preselected (-1). Tapping one sends the
     * collection at once, with no confirm button.
     */
    public void CreateAlertDialogWithRadioButtonGroup(CharSequence[] numbers){
        AlertDialog.Builder builder = new AlertDialog.Builder(Collection.this);
        builder.setTitle("Select Mobile Number");

        LayoutInflater inflater = getLayoutInflater();
        // setCustomTitle replaces the plain title set above, so this header is what the user sees.
        final View view = inflater.inflate(R.layout.custom_header, null);
        builder.setCustomTitle(view);

        // item 0 is the mobile number, item 1 the landline
        builder.setSingleChoiceItems(numbers,-1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch(item)
                {
                    case 0:
                        mobileotp = mobile.getText().toString();
                        SendOtpApiCall();
                        break;
                    case 1:
                        mobileotp = landline;
                        SendOtpApiCall();
                        break;
                }
                // Runs after either case, and for any other index too, so the dialog closes
                // whatever is tapped.
                alertDialog.dismiss();
            }
        });
        // The dialog is kept in the field so the click listener above can dismiss this instance;
        // calling the method again replaces the reference.
        alertDialog = builder.create();
        alertDialog.show();
    }


}
