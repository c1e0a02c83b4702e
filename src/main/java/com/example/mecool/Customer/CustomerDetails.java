/*
 * Shows one customer's details fetched from the server and lets the user start a visit, call the
 * customer, get directions or open the edit screen. onCreate binds the views and runs ApiCall,
 * which requests the customer by the executive and customer ids kept in PreferenceSettings. The
 * asynchronous callback fills the text views, loads the banner with Picasso, and stores
 * mobileNumber, customerAddress and balanceAmount for the click handlers. The visit button opens a
 * single-choice dialog whose pick writes a visit type code to preferences and then starts the
 * matching activity. The location flag in the response and the stored visit status decide whether
 * the visit button shows and which alert appears.
 */
package com.example.mecool.Customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mecool.ApiServices;
import com.example.mecool.Collection;
import com.example.mecool.EditCustomer;
import com.example.mecool.Enquiry;
import com.example.mecool.R;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Sales;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDetails extends AppCompatActivity {
    LinearLayout call, map, edit;
    TextView name, mobile, email, balance, shopname, shopadd, owneradd, phone,rewards;
    AlertDialog alertDialog;
    /**
     * Holds whichever choice dialog was built last, so the item listener in either builder method
     * dismisses the one currently on screen.
     */
    androidx.appcompat.app.AlertDialog choiceDialog;
    PreferenceSettings preferenceSettings;
    Button btnvisit;
    ImageView bannerimg;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Assigned only by a successful response, so they stay null until then; the visit, call and
     * map handlers read them.
     */
    String balanceAmount, mobileNumber, customerAddress;
    LinearLayout main;
    AlertDialog.Builder dialogBuilder;

    /**
     * Entry order matters, because the dialog handlers map index 0, 1, 2 to these entries.
     * valuesWithoutCollection drops Collection, so its index 1 is Enquiry.
     */
    CharSequence values[] = {" Sales ", " Collection ", " Enquiry "};
    CharSequence valuesWithoutCollection[] = {" Sales ", " Enquiry "};

    ApiServices mAPIService;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);

        call = findViewById(R.id.call);
        map = findViewById(R.id.map);
        btnvisit = findViewById(R.id.btnvisit);
        bannerimg = findViewById(R.id.bannerimg);

        name = findViewById(R.id.name);
        shopadd = findViewById(R.id.shopadd);
        shopname = findViewById(R.id.shopname);
        mobile = findViewById(R.id.mobile);
        phone = findViewById(R.id.phone);
        owneradd = findViewById(R.id.owneradd);
        email = findViewById(R.id.email);
        balance = findViewById(R.id.balance);
        main = findViewById(R.id.main);
        edit = findViewById(R.id.edit);
        rewards = findViewById(R.id.rewards);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        preferenceSettings = new PreferenceSettings(getApplicationContext());

        // The request is asynchronous, so the listeners below are attached before any customer
        // data has arrived.
        ApiCall();

        btnvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no balance left, the collection option is not offered
                if(balanceAmount.equalsIgnoreCase("0.00")){
                    CreateAlertDialogWithoutCollection(valuesWithoutCollection);
                }else {
                    CreateAlertDialogWithRadioButtonGroup(values);
                }

            }
        });


        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does
                // not place the call.
                intent.setData(Uri.parse("tel:" + mobileNumber));
                startActivity(intent);
            }
        });

        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The address goes in as the directions destination exactly as received, with no
                // encoding applied here.
                String uri = "http://maps.google.com/maps?daddr=" + customerAddress;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setClassName sends the intent to one named maps activity instead of letting the
                // system choose; if no such activity is installed, startActivity throws
                // ActivityNotFoundException.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);

            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(CustomerDetails.this, EditCustomer.class);
                startActivity(in);
            }
        });

    }

    /**
     * Builds and shows the three-item choice dialog. A tap writes the visit type code to
     * preferences before starting the screen, so that screen can read the code. For example,
     * tapping index 1 stores "2" and opens Collection.
     */
    public void CreateAlertDialogWithRadioButtonGroup(CharSequence[] values) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Select Your Choice");
        View customTitle = getLayoutInflater().inflate(R.layout.custom_header, null);
        builder.setCustomTitle(customTitle);


        // A checked index of -1 means no item starts selected, so the first tap makes the choice.
        builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        preferenceSettings.setVisittype("1");
                        Intent in = new Intent(CustomerDetails.this, Sales.class);
                        startActivity(in);
                        break;
                    case 1:

                        preferenceSettings.setVisittype("2");
                        Intent in1 = new Intent(CustomerDetails.this, Collection.class);
                        startActivity(in1);
                        break;
                    case 2:
                        preferenceSettings.setVisittype("3");
                        Intent in2 = new Intent(CustomerDetails.this, Enquiry.class);
                        startActivity(in2);
                        break;
                    default:
                        break;
                }
                // choiceDialog is assigned before show(), so it is set by the time an item can be
                // tapped.
                choiceDialog.dismiss();
            }
        });
        choiceDialog = builder.create();
        choiceDialog.show();

    }

    /**
     * Two-item variant used when the balance is zero. The stored code belongs to the screen, not
     * to the index: tapping index 1 here stores "3" for Enquiry, the same code index 2 stores in
     * the full dialog.
     */
    public void CreateAlertDialogWithoutCollection(CharSequence[] values) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Select Your Choice");
        View customTitle = getLayoutInflater().inflate(R.layout.custom_header, null);
        builder.setCustomTitle(customTitle);


        builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        preferenceSettings.setVisittype("1");
                        Intent in = new Intent(CustomerDetails.this, Sales.class);
                        startActivity(in);
                        break;

                    case 1:
                        preferenceSettings.setVisittype("3");
                        Intent in2 = new Intent(CustomerDetails.this, Enquiry.class);
                        startActivity(in2);
                        break;
                    default:
                        break;
                }
                choiceDialog.dismiss();
            }
        });
        choiceDialog = builder.create();
        choiceDialog.show();

    }

    /**
     * Starts the shimmer placeholder, then asks for one customer by the executive id and customer
     * id stored in preferences.
     */
    private void ApiCall() {
        mShimmerViewContainer.startShimmerAnimation();
        mAPIService = ApiUtils.getAPIService();
        Call<CustomerDetailsModel> call = mAPIService.GetCustomer(preferenceSettings.getExecutive_id(), preferenceSettings.getCustomer_id());
        ApiCallData(call);
    }

    /**
     * Retrofit on Android runs onResponse and onFailure on the main thread, which lets both
     * callbacks update views directly.
     */
    private void ApiCallData(Call<CustomerDetailsModel> call) {
        call.enqueue(new Callback<CustomerDetailsModel>() {
            @Override
            public void onResponse(Call<CustomerDetailsModel> call, Response<CustomerDetailsModel> response) {
                try {

                    // The shared progress dialog is closed first, so it closes whatever status the
                    // response carries.
                    Common.dialog_dismiss();
                    // A null body or status throws here and ends in the catch, which shows the
                    // same toast as a non-success status.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        mobileNumber = response.body().getMobile();
                        customerAddress = response.body().getAddress();
                        preferenceSettings.setRoute_id(response.body().getRoute_id());
                        // The banner path from the response is joined to a fixed server base. The
                        // warning drawable shows if loading fails, and the progress animation
                        // shows until loading finishes.
                        Picasso.with(CustomerDetails.this)
                                .load("http://admin.dealer-portal.example/" + response.body().getShopBanner())
                                .error(R.drawable.warning)
                                .placeholder(R.drawable.progress_animation)
                                .into(bannerimg);
                        name.setText(response.body().getOwnerName());
                        shopname.setText(response.body().getCustomerName());
                        mobile.setText(response.body().getMobile());
                        phone.setText(response.body().getLandline());
                        email.setText(response.body().getEmail());
                        shopadd.setText(response.body().getAddress());
                        owneradd.setText(response.body().getOwnerAddress());
                        balance.setText(response.body().getBalanceAmount());
                        rewards.setText(response.body().getReward_points());

                        // Kept as the raw string because the visit button compares it to exactly
                        // "0.00". A value such as "0" or "0.0" still offers Collection.
                        balanceAmount = response.body().getBalanceAmount();

                        // The location flag and today's visit status select the case. "0"/"0"
                        // shows the button. "0"/"1" shows it and warns of an earlier visit.
                        // "1"/"0" hides it and asks for the details to be updated. Any other pair,
                        // such as "1"/"1", matches no branch and leaves the button's visibility
                        // unchanged.
                        if (response.body().getLocationFlag().equals("0") && preferenceSettings.getVisit_status().equals("0")) {
                            btnvisit.setVisibility(View.VISIBLE);
                        } else if (response.body().getLocationFlag().equals("0") && preferenceSettings.getVisit_status().equals("1")) {
                            btnvisit.setVisibility(View.VISIBLE);
                            showAlertDialog("You have Already Visited this Customer Today !");
                        } else if (response.body().getLocationFlag().equals("1") && preferenceSettings.getVisit_status().equals("0")) {
                            btnvisit.setVisibility(View.GONE);
                            showAlertDialog("Please Update Customer Details to Proceed!");
                        }

                        // Only a success status reaches these lines, so the shimmer stops and the
                        // main layout appears only once data has been filled in.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        main.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerDetailsModel> call, Throwable t) {
                // Marks the failed call as cancelled; the stack trace and the toast are the only
                // output.
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows a one-button message dialog built from alert_negative. A touch outside does not close
     * it, so the user closes it with its button or Back.
     */
    private void showAlertDialog(String message) {
        dialogBuilder = new AlertDialog.Builder(this);
        final View layoutView = getLayoutInflater().inflate(R.layout.alert_negative, null);

        Button dialogButton = layoutView.findViewById(R.id.btnDialog);
        TextView txt = layoutView.findViewById(R.id.textView2);
        txt.setText(message);

        dialogBuilder.setView(layoutView);
        alertDialog = dialogBuilder.create();
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        // The listener is attached after show(). It only runs on a later tap, and by then
        // alertDialog refers to the dialog just built.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });
    }
}
