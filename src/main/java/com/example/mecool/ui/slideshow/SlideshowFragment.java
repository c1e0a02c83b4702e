/*
 * Shows the referral leads of the executive whose id is stored in PreferenceSettings. onCreateView
 * wires pull-to-refresh and triggers ApiCall, which starts the shimmer and enqueues GetMyLeads.
 * The callback in ApiCallData passes the lead list to ReferalAdapter, toggles the not-found image,
 * and stops the shimmer and the refresh spinner. Every outcome, including a thrown exception or a
 * network failure, stops both indicators and calls Common.dialog_dismiss.
 */
package com.example.mecool.ui.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.mecool.ApiServices;
import com.example.mecool.R;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;
import com.example.mecool.ui.tools.ToolsViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlideshowFragment extends Fragment {

    private SlideshowViewModel slideshowViewModel;
    private ToolsViewModel toolsViewModel;
    RecyclerView recyclerView;
    /**
     * Never assigned here, so the adapter starts with null and zero rows until the first reply.
     */
    List<ReferalModel.MyLeadList> paymentList;
    PreferenceSettings preferenceSettings;
    ApiServices mAPIService;
    ImageView notfound;
    ReferalAdapter homeAdapter;
    private SwipeRefreshLayout swipeContainer;
    private ShimmerFrameLayout mShimmerViewContainer;


    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        slideshowViewModel =
                ViewModelProviders.of(this).get(SlideshowViewModel.class);
        View root = inflater.inflate(R.layout.fragment_slideshow, container, false);
        recyclerView = root.findViewById(R.id.recyclerview);


        // Created before ApiCall runs, because the request needs the executive id it returns.
        preferenceSettings=new PreferenceSettings(getContext());
        mShimmerViewContainer = root.findViewById(R.id.shimmer_view_container);
        notfound= root.findViewById(R.id.notfound);
        swipeContainer = root.findViewById(R.id.swipeContainer);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh issues a fresh request, and every callback path sets refreshing
                // back to false.
                ApiCall();
            }
        });
        // Only enqueues the request; homeAdapter, which the callback uses, is set just below.
        ApiCall();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        homeAdapter=new ReferalAdapter(getContext(), paymentList);
        recyclerView.setAdapter(homeAdapter);

        return root;
    }

    /**
     * A new Call is built on every invocation, since a Retrofit Call may be enqueued only once.
     */
    private void ApiCall() {
        mShimmerViewContainer.startShimmerAnimation();
        mAPIService = ApiUtils.getAPIService();
        Call<ReferalModel> call ;
        call= mAPIService.GetMyLeads(preferenceSettings.getExecutive_id());
        ApiCallData(call);

    }

    private void ApiCallData(Call<ReferalModel> call) {
        call.enqueue(new Callback<ReferalModel>() {
            @Override
            public void onResponse(@NotNull Call<ReferalModel> call, @NotNull Response<ReferalModel> response) {
                // A non-2xx reply has a null body in Retrofit, so the status check throws and the
                // catch stops the indicators and shows the toast.
                try {
                    // Status is matched ignoring case; any exception thrown while reading the
                    // response goes to the catch, which stops the loading indicators.
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        // An empty lead list shows the not-found image and clears the adapter's rows.
                        if(response.body().getMyLeadList().isEmpty()){
                            // The empty list still goes to the adapter, so rows from an earlier
                            // reply disappear.
                            notfound.setVisibility(View.VISIBLE);
                            homeAdapter.setPaymentList(response.body().getMyLeadList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);

                        }

                        else {
                            // Hides the not-found image that an earlier empty reply may have
                            // shown.
                            notfound.setVisibility(View.GONE);
                            homeAdapter.setPaymentList(response.body().getMyLeadList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        }
                    }
                    else{
                        // A non-success status leaves the not-found image and the current rows
                        // unchanged and only reports it with a toast.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);
                        Toast.makeText(getContext(),"No Data Available",Toast.LENGTH_SHORT).show();
                    }
                    // The catch dismisses the dialog too, since an exception skips this line.
                    Common.dialog_dismiss();

                } catch (Exception e) {
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    swipeContainer.setRefreshing(false);
                    Common.dialog_dismiss();
                    // Skips the toast if the reply arrives after the fragment is detached, when
                    // getContext returns null.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<ReferalModel> call, @NotNull Throwable t) {
                // Cancels the call, logs the stack trace, stops the loading indicators, dismisses
                // the dialog and shows a toast.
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
