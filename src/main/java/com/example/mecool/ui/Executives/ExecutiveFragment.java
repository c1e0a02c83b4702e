/*
 * Loads the executive list from the backend and shows it through ExecutiveAdapter, with a shimmer
 * placeholder while loading, a not-found image for an empty result, and pull-to-refresh for
 * reloading. onCreateView starts the request and then builds the adapter with a still-null list;
 * the asynchronous callback later hands the received list to the adapter. Every outcome (success,
 * a non-success status, an exception or a network failure) stops the shimmer and the refresh
 * spinner and closes any Common loading dialog.
 */
package com.example.mecool.ui.Executives;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.mecool.ApiServices;
import com.example.mecool.ExecutiveListModel;
import com.example.mecool.R;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExecutiveFragment extends Fragment {
    RecyclerView recyclerView;
    ExecutiveAdapter homeAdapter;
    ApiServices mAPIService;
    List<ExecutiveListModel.Executive> paymentList;
    private SwipeRefreshLayout swipeContainer;
    PreferenceSettings preferenceSettings;
    private ShimmerFrameLayout mShimmerViewContainer;
    ImageView notfound;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        final View root;

        root = inflater.inflate(R.layout.fragment_executives, container, false);
        recyclerView = root.findViewById(R.id.recyclerview);

        preferenceSettings = new PreferenceSettings(getContext());

        mShimmerViewContainer = root.findViewById(R.id.shimmer_view_container);
        notfound = root.findViewById(R.id.notfound);

        swipeContainer = root.findViewById(R.id.swipeContainer);
        // Each pull reruns the whole request; the rows shown are replaced only when a new list
        // arrives.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApiCall();
            }
        });
        // The request goes out before the adapter exists; this works because Retrofit delivers the
        // callback on the main thread after onCreateView returns, by which time homeAdapter is
        // set.
        ApiCall();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // paymentList is still null here, so the adapter starts with zero rows.
        homeAdapter = new ExecutiveAdapter(getContext(), paymentList);
        recyclerView.setAdapter(homeAdapter);

        return root;
    }

    private void ApiCall() {
        mShimmerViewContainer.startShimmerAnimation();
        // A new service proxy is fetched for each request.
        mAPIService = ApiUtils.getAPIService();

        Call<ExecutiveListModel> call =  mAPIService.Executives();
        ApiCallData(call);
    }

    private void ApiCallData(Call<ExecutiveListModel> call) {
        call.enqueue(new Callback<ExecutiveListModel>() {
            @Override
            public void onResponse(Call<ExecutiveListModel> call, Response<ExecutiveListModel> response) {
                try {
                    // Status is matched without regard to case; a null body, as an HTTP error
                    // response gives, throws here and falls into the catch below.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        // Both branches hand the list to the adapter and end loading; the empty
                        // case also shows the not-found image.
                        if (response.body().getExecutiveList().isEmpty()) {
                            notfound.setVisibility(View.VISIBLE);
                            homeAdapter.setPaymentList(response.body().getExecutiveList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        } else {
                            notfound.setVisibility(View.GONE);
                            homeAdapter.setPaymentList(response.body().getExecutiveList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        }

                    } else {
                        // A non-success status leaves the current rows in place and only reports
                        // that no data came.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();

                    }
                    // Closes a loading dialog that another screen may have opened with
                    // Common.Pdialog; nothing happens when none is showing.
                    Common.dialog_dismiss();
                } catch (Exception e) {
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    swipeContainer.setRefreshing(false);
                    Common.dialog_dismiss();
                    // getContext returns null once the fragment is detached, so the toast is
                    // skipped then.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ExecutiveListModel> call, Throwable t) {
                // Runs for network errors or a body that can't be read; the rows already shown
                // stay as they were.
                call.cancel();

                t.printStackTrace();
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                swipeContainer.setRefreshing(false);
                Common.dialog_dismiss();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "No Results", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
