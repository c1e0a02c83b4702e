/*
 * Loads the visit report for the executive whose id is stored in preferences and shows it as four
 * payment totals plus a list of visits. onCreateView looks up the views, wires swipe-to-refresh
 * and the print-report button, starts the first load and attaches a ReportAdapter that begins with
 * no rows. Each load, first or refresh, builds a fresh Retrofit call and enqueues it. On every
 * path, the callback stops the shimmer and the refresh spinner; on success, it fills the totals
 * and hands the visit list to the adapter.
 */
package com.example.mecool.ui.Report;

import android.content.Intent;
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

import com.example.mecool.ApiServices;
import com.example.mecool.PrintReport;
import com.example.mecool.R;
import com.example.mecool.ReportModel;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Report_frag extends Fragment {
    PreferenceSettings preferenceSettings;
    ApiServices mAPIService;
    ReportAdapter reportAdapter;
    RecyclerView recyclerView;
    List<ReportModel.ExecutiveVisitList> executiveVisitLists;
    /**
     * These show the four payment sums exactly as the response returns them.
     */
    TextView total,online,cash,card;
    Button btnSubmit;
    /**
     * Placeholder animation started at the beginning of each load and stopped and hidden by every
     * response path.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    ImageView notfound;
    private SwipeRefreshLayout swipeContainer;
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_report, container, false);
        recyclerView = root.findViewById(R.id.recyclerview);
        mShimmerViewContainer = root.findViewById(R.id.shimmer_view_container);
        notfound = root.findViewById(R.id.notfound);
        total = root.findViewById(R.id.total);
        online = root.findViewById(R.id.online);
        cash = root.findViewById(R.id.cash);
        card = root.findViewById(R.id.card);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        preferenceSettings = new PreferenceSettings(getContext());

        swipeContainer = root.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApiCall();
            }
        });

        // The request is only enqueued here, so its callback runs on the main thread after
        // onCreateView returns; by then the reportAdapter created below exists, which the callback
        // needs.
        ApiCall();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // executiveVisitLists is never assigned, so the adapter starts with a null list and shows
        // no rows until the first response calls setPaymentList.
        reportAdapter = new ReportAdapter(getContext(), executiveVisitLists);
        recyclerView.setAdapter(reportAdapter);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the printed report screen; nothing from this fragment is passed in the
                // intent.
                Intent intent = new Intent(getContext(), PrintReport.class);
                startActivity(intent);
            }
        });



        return root;
    }
    /**
     * Called for the first load and for every swipe refresh. A Retrofit Call can be executed only
     * once, so each load builds a new one.
     */
    private void ApiCall() {
        mShimmerViewContainer.startShimmerAnimation();
        mAPIService = ApiUtils.getAPIService();
        // The executive id is read from preferences at call time, so a changed id takes effect on
        // the next refresh.
        Call<ReportModel> call = mAPIService.Report(preferenceSettings.getExecutive_id());
        ApiCallData(call);
    }
    private void ApiCallData(Call<ReportModel> call) {

        call.enqueue(new Callback<ReportModel>() {
            @Override
            public void onResponse(Call<ReportModel> call, Response<ReportModel> response) {
                try {
                    // Any status other than success, compared ignoring case, is treated as no data
                    // and only shows a toast.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        // Totals are set before the list check, so they update even when the visit
                        // list is empty.
                        total.setText(response.body().getTotal_sum_payment());
                        online.setText(response.body().getOnline_sum_payment());
                        card.setText(response.body().getCard_sum_payment());
                        cash.setText(response.body().getCash_sum_payment());
                        // An empty list shows the not-found image and clears the adapter's rows.
                        if (response.body().getExecutiveVisitList().isEmpty()) {
                            notfound.setVisibility(View.VISIBLE);
                            reportAdapter.setPaymentList(response.body().getExecutiveVisitList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        } else {
                            notfound.setVisibility(View.GONE);
                            reportAdapter.setPaymentList(response.body().getExecutiveVisitList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        }

                    }else {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipeContainer.setRefreshing(false);
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                    // Dismisses the shared progress dialog after either status branch; the catch
                    // and failure paths dismiss it as well.
                    Common.dialog_dismiss();
                } catch (Exception e) {
                    // Any exception while handling the response, such as a null body, stops the
                    // loading indicators as a non-success status does.
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    swipeContainer.setRefreshing(false);
                    Common.dialog_dismiss();
                    // The fragment may be detached when the response arrives, in which case
                    // getContext returns null and the toast is skipped.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportModel> call, Throwable t) {
                // On a network failure the loading indicators stop, the dialog is dismissed and a
                // toast is shown.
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
