/*
 * Fragment listing the not-visited entries for the executive stored as tracked in
 * PreferenceSettings. onCreateView starts the request, creates an empty NotVisitedAdapter and lets
 * a swipe repeat the request. Each successful response replaces the adapter's list, toggles the
 * not-found image and ends both the shimmer and the swipe spinner. Every path through the
 * response, exception or failure turns the spinner off, so the refresh indicator never stays on.
 */
package com.example.mecool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotVisitedFragment extends Fragment {
    NotVisitedAdapter reportAdapter;
    RecyclerView recyclerView;
    /**
     * Never assigned, so the adapter starts with null and zero rows until a response supplies a
     * list.
     */
    List<ExeTrackModel.ExecutiveNotvisited> paymentList;
    ApiServices mAPIService;
    PreferenceSettings preferenceSettings;
    TextView total,cash,card,online;
    Button btnSubmit;
    private ShimmerFrameLayout mShimmerViewContainer;
    ImageView notfound;
    private SwipeRefreshLayout swipeContainer;

    public NotVisitedFragment()
    {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the fragment_visited layout; every id looked up below must exist in it.
        View root = inflater.inflate(R.layout.fragment_visited, container, false);
        recyclerView = root.findViewById(R.id.recyclerview);
        mShimmerViewContainer=root.findViewById(R.id.shimmer_view_container);
        notfound=root.findViewById(R.id.notfound);
        preferenceSettings=new PreferenceSettings(getContext());
        swipeContainer = root.findViewById(R.id.swipeContainer);
        // A pull to refresh repeats the same request; the response handler, not this listener,
        // turns the spinner off.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApiCall();
            }
        });
        // The request is queued before the adapter exists, so the response handler relies on
        // reportAdapter having been assigned below by the time the response arrives.
        ApiCall();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        reportAdapter = new NotVisitedAdapter(getContext(), paymentList);
        recyclerView.setAdapter(reportAdapter);
        return root;
    }
    private void ApiCall() {
        // After the first response the container is GONE and nothing makes it visible again, so on
        // a refresh the animation restarts out of sight and only the swipe spinner shows progress.
        mShimmerViewContainer.startShimmerAnimation();
        mAPIService = ApiUtils.getAPIService();
        // The executive id is whatever PreferenceSettings stores as the tracked one; the second
        // argument is always an empty string.
        Call<ExeTrackModel> call = mAPIService.Route(preferenceSettings.getTrack_exe_id(),"");
        ApiCallData(call);
    }

    private void ApiCallData(final Call<ExeTrackModel> call) {
        call.enqueue(new Callback<ExeTrackModel>() {
            @Override
            public void onResponse(Call<ExeTrackModel>call, Response<ExeTrackModel> response) {

                try {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // An empty result shows the not-found image and clears the adapter's
                        // previous rows.
                        if(response.body().getExecutiveNotvisitedList().isEmpty())
                        {
                            notfound.setVisibility(View.VISIBLE);
                            reportAdapter.setPaymentList(response.body().getExecutiveNotvisitedList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        }
                        else
                        {
                            // This branch differs from the empty case only in hiding the not-found
                            // image.
                            notfound.setVisibility(View.GONE);
                            reportAdapter.setPaymentList(response.body().getExecutiveNotvisitedList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        }
                    } else {
                        // On a non-success status the adapter and not-found image keep their
                        // previous state, so rows from an earlier load stay on screen.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                    // Reached after either branch. An exception from a null body or list skips to
                    // the catch instead.
                    Common.dialog_dismiss();
                }
                catch (Exception e)
                {
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    swipeContainer.setRefreshing(false);
                    Common.dialog_dismiss();
                    // getContext returns null once the fragment is detached, and a Toast needs a
                    // context, so the message is skipped then.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ExeTrackModel> call, Throwable t) {
                // As in the catch, the list and not-found image are left as they were, and only
                // the loading indicators are cleared.
                call.cancel();
                t.printStackTrace();
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                swipeContainer.setRefreshing(false);
                Common.dialog_dismiss();
                if (getContext() != null) {
                    Toast.makeText(getContext(),"No Results",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
