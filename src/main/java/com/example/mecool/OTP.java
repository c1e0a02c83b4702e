/*
 * Lets the user enter a six-digit OTP and, when it matches the OTP held in PreferenceSettings,
 * finishes one of three flows chosen by the otpfrom preference. For "password" it opens
 * ChangePassword. For "collection" and "sales" it posts a SaveCollection request, then saves the
 * returned transaction id and moves to Success. A 60-second CountDownTimer hides the resend link
 * until it expires. Resending calls the API again, stores the new OTP in the slot the check reads,
 * and restarts the timer. The location is captured once in onCreate and reused by every save
 * request.
 */
package com.example.mecool;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mecool.Password.ChangePassword;
import com.example.mecool.Password.OTPModel;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTP extends AppCompatActivity implements OTPPresentor {
    TextView textViewShowTime;
    PreferenceSettings preferenceSettings;
    /**
     * Both durations are assigned again on every setTimer call: 60000 ms in total, with the last
     * 20000 ms as the blink window.
     */
    private long totalTimeCountInMilliseconds;
    private long timeBlinkInMilliseconds;
    /**
     * Starts false and is flipped on every tick inside the blink window, so the label's visibility
     * alternates every 500 ms.
     */
    private boolean blink;
    /**
     * Holds the most recently started timer; onDestroy cancels this one.
     */
    private CountDownTimer countDownTimer;
    ApiServices mAPIService;
    PinEntryEditText mEditTextCode;
    LinearLayout mLinearResend;
    GPSTracker gps;
    /**
     * Stays null when GPSTracker cannot supply a location; the API calls then send an empty string
     * through Objects.toString.
     */
    Double latitude;
    Double longitude;
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        textViewShowTime = findViewById(R.id.tvTimeCount);
        mLinearResend = findViewById(R.id.ll_ResendOtp);
        mEditTextCode = findViewById(R.id.ed_code);
        preferenceSettings = new PreferenceSettings(getApplicationContext());
        gps = new GPSTracker(OTP.this);
        // Location is read only once here; when it is unavailable the settings prompt is shown,
        // but getViews still runs.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }
        getViews();
    }

    @Override
    public void getViews() {
        mAPIService = ApiUtils.getAPIService();
        // Starting the countdown here also hides the resend link until the first timer finishes.
        setTimer();

        mLinearResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResendotpApicall();
            }
        });

        //Setting text changed listener

        mEditTextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is checked after every edit, so typing 12345 does nothing and adding
                // 6 checks 123456; any later edit that leaves exactly six characters checks again.
                if (editable.toString().length() == 6) {
                    IntentToChangePassword(editable.toString());
                }
            }
        });
    }

    @Override
    public void validate(String otp) {
        // Only an empty field is rejected; any non-empty text is passed on to
        // ServiceCall_ValidateOTP together with the number field.
        Boolean status = true;
        String mobileCode = mEditTextCode.getText().toString();
        if (mobileCode.equalsIgnoreCase("") || mobileCode.length()==0) {
            status = false;
            Toast.makeText(OTP.this, "Please Enter Code", Toast.LENGTH_SHORT).show();
        }
        if (status) {
            ServiceCall_ValidateOTP(otp, number);
        }
    }

    @Override
    public void IntentToChangePassword(String code) {
        // The flow is chosen by the otpfrom preference; any value other than the three listed
        // leaves the code unchecked and shows no message.
        if (preferenceSettings.getOtpfrom().equals("collection")) {
            // String.matches needs the whole code to match the stored OTP read as a pattern, so a
            // digits-only OTP such as 482913 is accepted only when typed exactly.
            if (code.matches(preferenceSettings.getCollectionotp())) {
                SaveCollectionApiCall();
            } else {
                Toast.makeText(getApplicationContext(), "Please enter correct otp", Toast.LENGTH_LONG).show();
            }
        } else if (preferenceSettings.getOtpfrom().equals("password")) {
            if (code.matches(preferenceSettings.getPswdotp())) {
                // A correct password OTP opens ChangePassword while this screen stays on the back
                // stack.
                Intent in = new Intent(OTP.this, ChangePassword.class);
                startActivity(in);
            } else
                Toast.makeText(getApplicationContext(), "Please enter correct otp", Toast.LENGTH_LONG).show();
        } else if (preferenceSettings.getOtpfrom().equals("sales")) {
            // Sales reuses the collection OTP slot, which is also where a resent non-password OTP
            // is saved.
            if (code.matches(preferenceSettings.getCollectionotp())) {
                SaveSalesApiCall();
            } else {
                Toast.makeText(getApplicationContext(), "Please enter correct otp", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void ServiceCall_ValidateOTP(String code, String Number) {

    }

    @Override
    public void ResendotpApicall() {
        // The progress dialog shown here is dismissed in every branch of ResendotpApiCallData's
        // callbacks.
        Common.Pdialog(OTP.this);
        mAPIService = ApiUtils.getAPIService();
        Call<OTPModel> call = null;
        if (preferenceSettings.getOtpfrom().equals("password")) {
            call = mAPIService.ForgotPassword(preferenceSettings.getPswdmobile());
        } else if (preferenceSettings.getOtpfrom().equals("collection")) {
            // Uses the same SaveCollection endpoint as the final collection save, with "2" as the
            // fourth argument, but sends "0" in the tenth and add-points positions where
            // SaveCollectionApiCall sends "1" and getAdd_pts; the reply carries the new OTP.
            call = mAPIService.SaveCollection(preferenceSettings.getExecutive_id(), preferenceSettings.getCustomer_id(), preferenceSettings.getRoute_id(),
                    "2", "", "", preferenceSettings.getAmtrcvd(), Objects.toString(latitude, ""), Objects.toString(longitude, ""), "0",
                    preferenceSettings.getBlncamt(), "0", preferenceSettings.getRewardpts(), "0", preferenceSettings.getMobile_number(), preferenceSettings.getPaytype());
        } else if (preferenceSettings.getOtpfrom().equals("sales")) {
            // The sales request differs from collection by "1" in the fourth position and by
            // sending the bill amount and add points; the tenth argument is still "0".
            call = mAPIService.SaveCollection(preferenceSettings.getExecutive_id(), preferenceSettings.getCustomer_id(), preferenceSettings.getRoute_id(),
                    "1", "", "", preferenceSettings.getAmtrcvd(), Objects.toString(latitude, ""), Objects.toString(longitude, ""), "0",
                    preferenceSettings.getBlncamt(), preferenceSettings.getBillamt(), preferenceSettings.getRewardpts(), preferenceSettings.getAdd_pts(), preferenceSettings.getMobile_number(), preferenceSettings.getPaytype());
        }
        ResendotpApiCallData(call);
    }

    private void ResendotpApiCallData(Call<OTPModel> call) {
        call.enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, Response<OTPModel> response) {
                try {
                    Common.dialog_dismiss();
                    // A missing body or status throws here, and the catch below turns that into
                    // the "No Results" toast.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // The new OTP overwrites the slot that IntentToChangePassword compares
                        // against: the password slot for password, the collection slot for both
                        // collection and sales.
                        if (preferenceSettings.getOtpfrom().equals("password")) {
                            preferenceSettings.setPswdotp(response.body().getOtp());
                        } else {
                            preferenceSettings.setCollectionotp(response.body().getOtp());
                        }
                        Toast.makeText(getApplicationContext(), "OTP Sent", Toast.LENGTH_SHORT).show();
                        // Restarting the timer hides the resend link again for another 60 seconds.
                        setTimer();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
                }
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

    //Function to start & blink count down timer till code expire
    @Override
    public void setTimer() {

        // Hiding the resend link first means it only comes back from onFinish.
        mLinearResend.setVisibility(View.GONE);
        //millis
        totalTimeCountInMilliseconds = 60 * 1000;
        timeBlinkInMilliseconds = 20 * 1000;
        //set time for count down timer
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
            // 500 means, onTick function will be called at every 500 milliseconds

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Integer division drops the fraction, so 59999 ms left shows as 59 seconds.
                long seconds = leftTimeInMilliseconds / 1000;

                // Example: with 45300 ms left, nothing blinks; once fewer than 20000 ms remain,
                // such as 19500, each tick toggles visibility.
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    if (blink) {
                        textViewShowTime.setVisibility(View.VISIBLE);
                        // if blink is true, textview will be visible
                    } else {
                        textViewShowTime.setVisibility(View.INVISIBLE);
                    }
                    blink = !blink; // toggle the value of blink
                }

                // Minutes and seconds are each zero-padded to two digits; 75 seconds left reads
                // 01:15 and 45 seconds reads 00:45.
                textViewShowTime.setText(String.format("%02d", seconds / 60) + ":" + String.format("%02d", seconds % 60));
            }

            @Override
            public void onFinish() {
                //This function will be called when the count down timer will finish
                textViewShowTime.setText("Time up!");
                // When time runs out, the countdown label is hidden and the resend link is shown
                // in its place.
                textViewShowTime.setVisibility(View.GONE);
                mLinearResend.setVisibility(View.VISIBLE);
            }
        }.start();  //start the count down timer
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the most recently created timer so its callbacks no longer touch this Activity's
        // views.
        countDownTimer.cancel();
    }
    /**
     * Final collection save, sent once the typed OTP matches; it reuses the coordinates captured
     * in onCreate.
     */
    private void SaveCollectionApiCall() {
        mAPIService = ApiUtils.getAPIService();
        // Compared with the resend request, this one passes "1" in the tenth position and the
        // stored add points.
        Call<OTPModel> call = mAPIService.SaveCollection(preferenceSettings.getExecutive_id(), preferenceSettings.getCustomer_id(), preferenceSettings.getRoute_id(),
                "2", "", "", preferenceSettings.getAmtrcvd(), Objects.toString(latitude, ""), Objects.toString(longitude, ""), "1",
                preferenceSettings.getBlncamt(), "0", preferenceSettings.getRewardpts(),preferenceSettings.getAdd_pts(), preferenceSettings.getMobile_number(),preferenceSettings.getPaytype());
        SaveCollectionApiCallData(call);
    }

    private void SaveCollectionApiCallData(Call<OTPModel> call) {
        call.enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, Response<OTPModel> response) {
                try {
                    Common.dialog_dismiss();
                    // A missing body or status throws, and the catch reports it as "No Results"
                    // after dismissing the dialog.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // The transaction id is stored for the Success screen before this Activity
                        // finishes, so going back does not return to OTP entry.
                        preferenceSettings.setTransid(response.body().getTransID());
                        Intent i=new Intent(OTP.this,Success.class);
                        startActivity(i);
                        finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Common.dialog_dismiss();
                        Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
                    }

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
     * Sales counterpart of SaveCollectionApiCall: it sends "1" in the fourth position and the
     * stored bill amount in place of "0".
     */
    private void SaveSalesApiCall() {
        mAPIService = ApiUtils.getAPIService();
        Call<OTPModel> call = mAPIService.SaveCollection(preferenceSettings.getExecutive_id(), preferenceSettings.getCustomer_id(), preferenceSettings.getRoute_id(),
                "1", "", "", preferenceSettings.getAmtrcvd(), Objects.toString(latitude, ""), Objects.toString(longitude, ""), "1",
                preferenceSettings.getBlncamt(), preferenceSettings.getBillamt(), preferenceSettings.getRewardpts(),preferenceSettings.getAdd_pts(), preferenceSettings.getMobile_number(),preferenceSettings.getPaytype());
        SaveSalesApiCallData(call);
    }

    private void SaveSalesApiCallData(Call<OTPModel> call) {
        call.enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, Response<OTPModel> response) {
                try {
                    Common.dialog_dismiss();
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Same success handling as the collection save: store the transaction id,
                        // open Success, then finish this screen.
                        preferenceSettings.setTransid(response.body().getTransID());
                        Intent i=new Intent(OTP.this,Success.class);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
                }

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

}
