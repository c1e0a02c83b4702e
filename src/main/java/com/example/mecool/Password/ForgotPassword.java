/*
 * Starts password recovery from a mobile number. The submit button rejects an empty field;
 * otherwise ApiCall sends the number through ForgotPassword and ApiCallData reads the reply. On a
 * "success" status the phone and OTP returned by the server are saved in PreferenceSettings, with
 * an Otpfrom marker of "password", and the OTP screen opens. Any other status shows the server
 * message in a custom alert.
 */
package com.example.mecool.Password;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mecool.ApiServices;
import com.example.mecool.OTP;
import com.example.mecool.R;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword extends AppCompatActivity {
    TextView Forgotpswd;
    EditText et_mobile_no;
    AlertDialog alertDialog;
    AlertDialog.Builder dialogBuilder;
    ApiServices mAPIService;
    PreferenceSettings preferenceSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Forgotpswd = findViewById(R.id.btn_forgot_submit);
        et_mobile_no = findViewById(R.id.et_mobile_no);
        preferenceSettings = new PreferenceSettings(getApplicationContext());
        Forgotpswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; length and digits are left to the server.
                if(et_mobile_no.getText().toString().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter Mobile Number",Toast.LENGTH_LONG).show();
                }else {
                    ApiCall(et_mobile_no.getText().toString());
                }

            }
        });
    }
    private void ApiCall(String phone) {
        // Shown before enqueueing and dismissed in each callback branch.
        Common.Pdialog(ForgotPassword.this);
        mAPIService = ApiUtils.getAPIService();
        Call<OTPModel> call = mAPIService.ForgotPassword(phone);
        ApiCallData(call);

    }

    private void ApiCallData(Call<OTPModel> call) {
        call.enqueue(new Callback<OTPModel>() {
            @Override
            public void onResponse(Call<OTPModel> call, final Response<OTPModel> response) {

                try {
                    Common.dialog_dismiss();

                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        // The phone saved here is the one ChangePassword later reads, and it comes
                        // from the response rather than the input field. All three values are
                        // stored before OTP starts, so they are in place when that screen opens.
                        preferenceSettings.setPswdmobile(response.body().getPhone());
                        preferenceSettings.setPswdotp(response.body().getOtp());
                        preferenceSettings.setOtpfrom("password");
                        Intent intent = new Intent(ForgotPassword.this, OTP.class);
                        startActivity(intent);


                    } else {


                        showAlertDialog(response.body().getMsg());

                    }


                } catch (Exception e) {
                    // Reached when the body or status is null, or when any getter or preference
                    // write throws.
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<OTPModel> call, Throwable t) {
                // Handles network or conversion failures and shows the same toast as the catch
                // above.
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showAlertDialog(String msg) {
        dialogBuilder = new AlertDialog.Builder(ForgotPassword.this);
        final View layoutView = getLayoutInflater().inflate(R.layout.alert_negative, null);
        Button dialogButton = layoutView.findViewById(R.id.btnDialog);
        TextView textView = layoutView.findViewById(R.id.textView2);
        textView.setText(msg);
        dialogBuilder.setView(layoutView);
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside do not close the alert; the button in the inflated layout dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
    }
}
