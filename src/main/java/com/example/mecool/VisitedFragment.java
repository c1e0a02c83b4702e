/*
 * Lists the visits of the executive chosen for tracking. The list comes from the server and can be
 * refreshed by swiping down. onCreateView wires the views, sends the first request and attaches a
 * VisitedAdapter that starts with a null list. The asynchronous callback then passes the returned
 * list to the adapter and shows or hides the not-found image. Every callback path stops and hides
 * the shimmer, ends the swipe spinner and dismisses the shared progress dialog.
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

import androidx.annotation.NonNull;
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

public class VisitedFragment extends Fragment {

    RecyclerView recyclerView;
    VisitedAdapter reportAdapter;


    TextView cash, card, online, total;

    private SwipeRefreshLayout swipeContainer;
    /**
     * Never assigned in this class, so the adapter starts with null and zero rows; data arrives
     * only through setPaymentList.
     */
    List<ExeTrackModel.ExecutiveVisited> paymentList;

    PreferenceSettings preferenceSettings;
    ImageView notfound;
    private ShimmerFrameLayout mShimmerViewContainer;
    Button btnSubmit;

    ApiServices mAPIService;

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_visited, container, false);

        recyclerView = root.findViewById(R.id.recyclerview);
        mShimmerViewContainer = root.findViewById(R.id.shimmer_view_container);
        notfound = root.findViewById(R.id.notfound);

        preferenceSettings = new PreferenceSettings(getContext());

        swipeContainer = root.findViewById(R.id.swipeContainer);
        // Each pull sends the request again, and every callback path sets refreshing back to
        // false.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApiCall();
            }
        });



        // Sent before the adapter exists. This works because Retrofit delivers the callback on the
        // main thread after onCreateView has returned and reportAdapter has been set.
        ApiCall();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        reportAdapter = new VisitedAdapter(getContext(), paymentList);
        recyclerView.setAdapter(reportAdapter);


        return root;
    }

    private void ApiCall() {
        mShimmerViewContainer.startShimmerAnimation();
        mAPIService = ApiUtils.getAPIService();
        // Asks the Route endpoint with the tracked executive id from preferences and an empty
        // second argument.
        Call<ExeTrackModel> call = mAPIService.Route(preferenceSettings.getTrack_exe_id(),"");

        ApiCallData(call);
    }

    private void ApiCallData(Call<ExeTrackModel> call) {
        call.enqueue(new Callback<ExeTrackModel>() {
            @Override
            public void onResponse(Call<ExeTrackModel> call, Response<ExeTrackModel> response) {
                try {
                    // A null body, status or list throws here and lands in the catch, which stops
                    // the loading indicators as an unsuccessful status does.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        // An empty list shows the not-found image and clears the adapter's rows.
                        if (response.body().getExecutiveVisitedList().isEmpty()) {
                            notfound.setVisibility(View.VISIBLE);
                            reportAdapter.setPaymentList(response.body().getExecutiveVisitedList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        } else {
                            // A non-empty list hides the not-found image and becomes the adapter's
                            // rows.
                            notfound.setVisibility(View.GONE);
                            reportAdapter.setPaymentList(response.body().getExecutiveVisitedList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        }
                    } else {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);
                        // A non-success status shows a toast and leaves the adapter's current rows
                        // in place.
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                    Common.dialog_dismiss();
                } catch (Exception ex) {
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    swipeContainer.setRefreshing(false);
                    Common.dialog_dismiss();
                    // The response can arrive after the fragment has detached, when getContext()
                    // returns null and a toast cannot be built.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ExeTrackModel> call, Throwable t) {
                // Runs the same cleanup as a bad response, with its own message.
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
