/*
 * Signs a user in. onCreate wires the forgot-password link, the login button and a show-password
 * checkbox, and the login button only reaches the network once both fields are non-empty. ApiCall
 * builds a Login request and ApiCallData enqueues it. On a "success" status the returned profile
 * and token go into PreferenceSettings before Dashboard starts; any other status shows the server
 * message in a custom alert. Common.Pdialog is opened before each request and
 * Common.dialog_dismiss runs in every callback path.
 */
package com.example.mecool.Login;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import androidx.core.app.ActivityCompat;

import com.example.mecool.ApiServices;
import com.example.mecool.Dashboard;
import com.example.mecool.Password.ForgotPassword;
import com.example.mecool.R;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class login extends AppCompatActivity {
    TextView loginbtn,forgot;
    EditText username;
    EditText _passwordText;
    /**
     * Both strings are filled from the inputs on each login click and read later by ApiCall, so
     * the request carries the values as they were when the button was pressed.
     */
    String uname;String pswrd;
    CheckBox _cbShowPwd;
    ApiServices mAPIService;
    AlertDialog alertDialog;
    AlertDialog.Builder dialogBuilder;
    PreferenceSettings preferenceSettings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginbtn=findViewById(R.id.btn_login);
        _cbShowPwd=findViewById(R.id.cbShowPwd);
        _passwordText=findViewById(R.id.input_password);
        forgot=findViewById(R.id.forgot);
        username=findViewById(R.id.input_mobile);
        preferenceSettings = new PreferenceSettings(getApplicationContext());
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(login.this,ForgotPassword.class);
                startActivity(intent);
            }
        });
        loginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uname=username.getText().toString();
                pswrd=_passwordText.getText().toString();
                // The both-empty case must be tested first so both fields are flagged on the same
                // tap. For example, name "" and password "abc" skip it, and only the name field is
                // marked by the next branch.
                if(uname.isEmpty() && pswrd.isEmpty()){
                    username.setError("Field is Mandatory");
                    _passwordText.setError("Field is Mandatory");
                }else if(uname.isEmpty()){
                    username.setError("Field is Mandatory");
                }else if(pswrd.isEmpty()){
                    _passwordText.setError("Field is Mandatory");
                }else {
                    // Reached only when both strings are non-empty; nothing is trimmed, so a name
                    // made of spaces passes.
                    ApiCall();
                }
            }
        });

        _cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked masks the password with dots; checked swaps in
                // HideReturnsTransformationMethod, which shows the typed characters as plain text.
                if(!isChecked){
                    _passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    _passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                }

            }
        });

    }

    private void ApiCall() {
        // Opened before the request is enqueued; each branch of the callback below dismisses it,
        // so any new path added there must do the same.
        Common.Pdialog(login.this);
        mAPIService = ApiUtils.getAPIService();
        Call<LoginModel> call = mAPIService.Login(uname,pswrd);
        ApiCallData(call);

    }
    private void ApiCallData(Call<LoginModel> call) {
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, final Response<LoginModel> response) {

                try {
                    Common.dialog_dismiss();

                    // A null body or status throws here, and the catch turns that into the generic
                    // "No Results" toast after dismissing the progress dialog. The status is
                    // compared ignoring case, so "SUCCESS" also counts.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Every profile field is stored before Dashboard starts, so the next
                        // screen finds them in place. This activity is not finished, so it stays
                        // on the back stack.
                        preferenceSettings.setIslogin(true);
                        preferenceSettings.setExecutive_id(response.body().getData().getExecutiveId());
                        preferenceSettings.setName(response.body().getData().getName());
                        preferenceSettings.setEmail(response.body().getData().getEmail());
                        preferenceSettings.setPhone(response.body().getData().getPhone());
                        preferenceSettings.setToken(response.body().getData().getToken());
                        preferenceSettings.setIs_admin(response.body().getData().getIs_admin());

                        Intent intent = new Intent(login.this, Dashboard.class);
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
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // Retrofit calls this on network or conversion errors. HTTP error replies go to
                // onResponse with a null body instead and end in its catch.
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure to Exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Finishes this activity and those below it in the task that share its
                        // affinity, so the user leaves the app rather than returning to an earlier
                        // screen. The "No" button has no listener and only closes the dialog.
                        ActivityCompat.finishAffinity(login.this);
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    private void showAlertDialog(String msg) {
        dialogBuilder = new AlertDialog.Builder(login.this);
        // Inflated without a parent because the dialog supplies its own window. The transparent
        // window background set below lets the layout's own background show.
        final View layoutView = getLayoutInflater().inflate(R.layout.alert_negative, null);
        Button dialogButton = layoutView.findViewById(R.id.btnDialog);
        TextView textView=layoutView.findViewById(R.id.textView2);
        textView.setText(msg);
        dialogBuilder.setView(layoutView);
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside do not close the alert; the layout's button dismisses it through the
        // listener attached after show().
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
