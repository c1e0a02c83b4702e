/*
 * Sets a new password for the phone number held in PreferenceSettings as Pswdmobile, which
 * ForgotPassword stores after a successful recovery request. The save button runs validate on both
 * inputs, and only if it passes calls ApiCall. ApiCall sends that stored number with the
 * confirmation text through ResetPswd. ApiCallData opens login on a "success" status or shows the
 * server message in a custom alert.
 */
package com.example.mecool.Password;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mecool.ApiServices;
import com.example.mecool.Login.login;
import com.example.mecool.R;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity {
    EditText newpswd,cnfrmpswd;
    Button btnsave;
    CheckBox _cbShowPwd;
    AlertDialog alertDialog;
    ApiServices mAPIService;
    AlertDialog.Builder dialogBuilder;
    PreferenceSettings preferenceSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        newpswd=findViewById(R.id.input_password);
        cnfrmpswd=findViewById(R.id.input_password1);
        _cbShowPwd=findViewById(R.id.cbShowPwd);
        btnsave=findViewById(R.id.btnsave);
        preferenceSettings = new PreferenceSettings(getApplicationContext());
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate(newpswd.getText().toString(),cnfrmpswd.getText().toString())){
                    // The confirm field is sent rather than the new-password field. validate has
                    // just required the two to be equal, so either gives the same text.
                    ApiCall(preferenceSettings.getPswdmobile(),cnfrmpswd.getText().toString());

                }

            }
        });

        _cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both fields switch together, so they never show different masking.
                if(!isChecked){
                    newpswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    cnfrmpswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    cnfrmpswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newpswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                }

            }
        });

    }
    /**
     * Checks run in order and stop at the first problem, so each tap shows one toast. For example,
     * new "abc" with confirm "" gives "Enter confirm password", while "abc" with "abd" gives
     * "Password not matching". The comparison is exact and case-sensitive, with no trimming.
     */
    private boolean validate(String newpassword,String confirmpassword)
    {
        boolean valid=true;
        if(newpassword.isEmpty())
        {
            Toast.makeText(getApplicationContext(),"Enter new password",Toast.LENGTH_LONG).show();
            valid=false;
        }
        else if(confirmpassword.isEmpty())
        {
            Toast.makeText(getApplicationContext(),"Enter confirm password",Toast.LENGTH_LONG).show();
            valid=false;
        }
        else if(!confirmpassword.equals(newpassword))
        {
            Toast.makeText(getApplicationContext(),"Password not matching",Toast.LENGTH_LONG).show();
            valid=false;
        }

        return valid;
    }
    private void ApiCall(String phone,String pswd) {
        // Opened before enqueueing; every callback path below dismisses it.
        Common.Pdialog(ChangePassword.this);
        mAPIService = ApiUtils.getAPIService();
        Call<MessageModel> call = mAPIService.ResetPswd(phone,pswd);
        ApiCallData(call);

    }

    private void ApiCallData(Call<MessageModel> call) {
        call.enqueue(new Callback<MessageModel>() {
            @Override
            public void onResponse(Call<MessageModel> call, final Response<MessageModel> response) {

                try {
                    Common.dialog_dismiss();

                    // A null body or status throws into the catch, which shows "No Results". A
                    // matching status shows the server message as a toast, then opens login
                    // without finishing this screen.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ChangePassword.this, login.class);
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
                // Network and conversion errors land here. HTTP error replies instead reach
                // onResponse with a null body and end in the catch.
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the same custom alert as the login screen. The inflated layout supplies the message
     * and a button that dismisses the dialog, and taps outside it are ignored.
     */
    private void showAlertDialog(String msg) {
        dialogBuilder = new AlertDialog.Builder(ChangePassword.this);
        final View layoutView = getLayoutInflater().inflate(R.layout.alert_negative, null);
        Button dialogButton = layoutView.findViewById(R.id.btnDialog);
        TextView textView = layoutView.findViewById(R.id.textView2);
        textView.setText(msg);
        dialogBuilder.setView(layoutView);
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
