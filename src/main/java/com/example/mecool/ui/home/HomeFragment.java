/*
 * Builds the home dashboard: inflates the layout, wires pull-to-refresh and the add-customer
 * button, and fetches the dashboard for the executive id stored in PreferenceSettings. ApiCall
 * starts the shimmer and enqueues the request. The callback in ApiCallData fills in the route name
 * and the total, completed and pending counts, hands the customer list to HomeAdapter, and turns
 * off the shimmer and the refresh spinner. The request runs on first display and on every refresh.
 * Each outcome (success, non-success status, exception or network failure) stops both loading
 * indicators and calls Common.dialog_dismiss.
 */
package com.example.mecool.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.mecool.AddCustomer;
import com.example.mecool.ApiServices;
import com.example.mecool.R;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    RecyclerView recyclerView;
    /**
     * Never assigned in this class, so the adapter is created with null and shows nothing until
     * the first reply calls setPaymentList.
     */
    List<DashBoardmodel.CustomerList> paymentList;
    PreferenceSettings preferenceSettings;
    ApiServices mAPIService;
    TextView cmpltd,total,pending,route;
    ImageView nodata;
    GridView gridview;
    ImageView addcustomer;
    HomeAdapter homeAdapter;
    private SwipeRefreshLayout swipeContainer;
    private ShimmerFrameLayout mShimmerViewContainer;


    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = root.findViewById(R.id.recyclerview);
        cmpltd= root.findViewById(R.id.cmpltd);
        total= root.findViewById(R.id.total);
        pending= root.findViewById(R.id.pending);
        route= root.findViewById(R.id.route);
        nodata= root.findViewById(R.id.notfound);
        // Must exist before ApiCall, which reads the executive id from it.
        preferenceSettings=new PreferenceSettings(getContext());

        mShimmerViewContainer = root.findViewById(R.id.shimmer_view_container);
        swipeContainer = root.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh builds and enqueues a new call, and every callback path clears the
                // spinner.
                ApiCall();
            }
        });
        // Only enqueues the request; homeAdapter, which the callback uses, is assigned a few lines
        // below.
        ApiCall();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // paymentList is still null here, and getItemCount treats that as zero rows.
        homeAdapter=new HomeAdapter(getContext(), paymentList);
        addcustomer= root.findViewById(R.id.addcustomer);
        addcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), AddCustomer.class);
                getContext().startActivity(intent);
            }
        });
        recyclerView.setAdapter(homeAdapter);



        return root;
    }

    /**
     * Starts the shimmer and asks for the dashboard of the saved executive id. The Call is built
     * anew each time because a Retrofit Call can be enqueued only once.
     */
    private void ApiCall() {
        mShimmerViewContainer.startShimmerAnimation();
        mAPIService = ApiUtils.getAPIService();
        Call<DashBoardmodel> call ;
        call= mAPIService.GetDashBoard(preferenceSettings.getExecutive_id());
        ApiCallData(call);

    }

    /**
     * The callback writes straight into this fragment's views and into homeAdapter.
     */
    private void ApiCallData(Call<DashBoardmodel> call) {
        call.enqueue(new Callback<DashBoardmodel>() {
            @Override
            public void onResponse(@NotNull Call<DashBoardmodel> call, @NotNull Response<DashBoardmodel> response) {
                // For an unsuccessful HTTP status Retrofit returns a null body, so the first
                // getStatus call throws and the catch handles it like a malformed reply.
                try {

                    // Status is matched ignoring case. Any exception thrown while reading the
                    // response goes to the catch below, which stops the loading indicators.
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        // An empty customer list still fills the route and counts, shows the
                        // no-data image and clears the adapter's rows.
                        if(response.body().getCustomerList().isEmpty()){
                            // Counts go through String.valueOf, so a reply with 12 customers, 7
                            // completed and 5 pending sets the three labels to 12, 7 and 5.
                            route.setText(response.body().getRouteName());
                            total.setText(String.valueOf(response.body().getTotalCustomer()));
                            cmpltd.setText(String.valueOf(response.body().getTotalCompleted()));
                            pending.setText(String.valueOf(response.body().getTotalPending()));
                            nodata.setVisibility(View.VISIBLE);
                            homeAdapter.setPaymentList(response.body().getCustomerList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        }

                        else {
                            route.setText(response.body().getRouteName());
                            total.setText(String.valueOf(response.body().getTotalCustomer()));
                            cmpltd.setText(String.valueOf(response.body().getTotalCompleted()));
                            pending.setText(String.valueOf(response.body().getTotalPending()));
                            // A non-empty list hides the no-data image that an earlier empty reply
                            // may have shown.
                            nodata.setVisibility(View.GONE);
                            homeAdapter.setPaymentList(response.body().getCustomerList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        }
                    }else{
                        // A non-success status shows the no-data image and a toast, but leaves the
                        // labels and the adapter's rows as the previous reply set them.
                        nodata.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);
                        Toast.makeText(getContext(),"No Routes Available",Toast.LENGTH_SHORT).show();
                    }
                    // Reached after both the success and non-success branches; the catch repeats
                    // it because an exception skips this line.
                    Common.dialog_dismiss();

                } catch (Exception e) {
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    swipeContainer.setRefreshing(false);
                    Common.dialog_dismiss();
                    // getContext returns null once the fragment is detached, so the toast is
                    // skipped if the reply arrives after the user has left.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "No Routes Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<DashBoardmodel> call, @NotNull Throwable t) {
                // Reached on network or conversion failure: cancels the call, logs the stack trace,
                // stops the loading indicators and shows a toast.
                call.cancel();
                t.printStackTrace();
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                swipeContainer.setRefreshing(false);
                Common.dialog_dismiss();
                // Same detached-fragment guard as in onResponse.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "No Results", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
