/*
 * Shows the executive's edit records in a list fetched from the server. onCreateView wires the
 * views, starts a fetch and attaches an EditsAdapter that starts with no rows. ApiCall starts the
 * shimmer placeholder and enqueues GetMyEdits for the stored executive id. ApiCallData's callback
 * then fills the adapter and toggles the notfound image. Pull-to-refresh repeats the same fetch,
 * and every outcome (success, non-success status, exception or network failure) stops and hides
 * the shimmer, ends the refresh spinner and dismisses the common dialog.
 */
package com.example.mecool.ui.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ToolsFragment extends Fragment {

    private ToolsViewModel toolsViewModel;
    private ShimmerFrameLayout mShimmerViewContainer;
    RecyclerView recyclerView;
    ApiServices mAPIService;
    /**
     * Still null when passed to EditsAdapter; the adapter counts a null list as zero rows until
     * setPaymentList supplies data.
     */
    List<MyEditsModel.MyEditList> paymentList;
    EditsAdapter homeAdapter;
    PreferenceSettings preferenceSettings;
    ImageView notfound;
    private SwipeRefreshLayout swipeContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment through ViewModelProviders, so the same instance is retained
        // across configuration changes while the fragment lives.
        toolsViewModel =
                ViewModelProviders.of(this).get(ToolsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_tools, container, false);
        recyclerView=root.findViewById(R.id.recyclerview);
        preferenceSettings=new PreferenceSettings(getContext());
        mShimmerViewContainer = root.findViewById(R.id.shimmer_view_container);
        notfound=root.findViewById(R.id.notfound);

        // Lookup the swipe container view
        swipeContainer = root.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Re-runs the same fetch; each callback branch clears the spinner with
                // setRefreshing(false).
                ApiCall();
            }
        });


        // Only enqueues the request; Retrofit delivers the callback later on the main thread,
        // after homeAdapter below is assigned, which the success path relies on.
        ApiCall();

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        homeAdapter =new EditsAdapter(getContext(),paymentList);
        recyclerView.setAdapter(homeAdapter);
        return root;
    }

    /**
     * Starts the shimmer animation, then reads the executive id from preferences at call time, so
     * a changed id takes effect on the next refresh.
     */
    private void ApiCall() {
        mShimmerViewContainer.startShimmerAnimation();
        mAPIService= ApiUtils.getAPIService();
        final Call<MyEditsModel> call = mAPIService.GetMyEdits(preferenceSettings.getExecutive_id());
        ApiCallData(call);
    }

    /**
     * Builds nothing itself and just enqueues the given call; ApiCall creates a fresh Call on
     * every run because a Retrofit Call can be executed only once.
     */
    private void ApiCallData(Call<MyEditsModel> call) {
        call.enqueue(new Callback<MyEditsModel>() {
            @Override
            public void onResponse(Call<MyEditsModel> call, Response<MyEditsModel> response) {



                // Any exception, such as a null body from an unsuccessful HTTP response, stops the
                // loading indicators as a non-success status does.
                try {


                    // The comparison ignores case, so "Success" or "SUCCESS" also take the success
                    // path.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {



                        // An empty result shows the notfound image and clears the adapter's rows.
                        if(response.body().getMyEditList().isEmpty()){
                            notfound.setVisibility(View.VISIBLE);
                            homeAdapter.setPaymentList(response.body().getMyEditList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            swipeContainer.setRefreshing(false);
                        }else {
                            // A non-empty list hides the notfound image that an earlier empty
                            // result may have left visible.
                            notfound.setVisibility(View.GONE);
                            homeAdapter.setPaymentList(response.body().getMyEditList());
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);

                            swipeContainer.setRefreshing(false);
                        }
                    }else {
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);

                        swipeContainer.setRefreshing(false);
                        // A non-success status keeps the previous rows and the notfound state;
                        // only the shimmer and spinner are reset.
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                    Common.dialog_dismiss();
                }catch (Exception e){
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    swipeContainer.setRefreshing(false);
                    Common.dialog_dismiss();
                    // getContext returns null once the fragment is detached, so the toast is
                    // skipped in that case.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "No Data Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<MyEditsModel> call, Throwable t) {
                // Cancels the call, stops the loading indicators, then reports the failure with a
                // toast.
                call.cancel();
                // The stack trace goes only to standard error; the user sees the generic "No
                // Results" toast below.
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
