/*
 * Shows the executive list as rows holding a phone number, name, address, code and profile photo,
 * and makes each row open the route screen for that executive. The owning screen supplies the
 * list, which may be null until data arrives; setPaymentList swaps it in and redraws all rows.
 * Tapping a row stores that executive's id in PreferenceSettings as track_exe_id before starting
 * the route activity.
 */
package com.example.mecool.ui.Executives;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mecool.Exe_route;
import com.example.mecool.ExecutiveListModel;
import com.example.mecool.R;
import com.example.mecool.Util.PreferenceSettings;
import com.example.mecool.ui.home.DashBoardmodel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ExecutiveAdapter extends RecyclerView.Adapter<ExecutiveAdapter.MyviewHolder> {

    Context context;
int count=5;


    /**
     * May be null, because the fragment creates the adapter before its first response arrives;
     * getItemCount then reports no rows.
     */
    List<ExecutiveListModel.Executive> paymentList;

    PreferenceSettings preferenceSettings;
    private ArrayList<DashBoardmodel.CustomerList> mFilteredList;
    private ArrayList<DashBoardmodel.CustomerList> mArrayList;

    public ExecutiveAdapter(Context context, List<ExecutiveListModel.Executive> paymentList) {

        this.context = context;
        this.paymentList = paymentList;
        this.preferenceSettings = new PreferenceSettings(context);

    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setPaymentList(List<ExecutiveListModel.Executive> paymentList) {
        this.paymentList = paymentList;
        notifyDataSetChanged();

    }




    @Override
    public ExecutiveAdapter.MyviewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(context).inflate(R.layout.executive_row, parent, false);
        return new MyviewHolder(view);
    }



    @Override
    public void onBindViewHolder(MyviewHolder viewHolder, final int i) {
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        // The phone number is shown in the view held as shopname.
        viewHolder.shopname.setText(paymentList.get(i).getPhone());
        viewHolder.name.setText(paymentList.get(i).getName());
        viewHolder.address.setText(paymentList.get(i).getAddress());
        viewHolder.code.setText(paymentList.get(i).getExecutiveCode());

        // The image path is appended to the backend base address; a warning drawable replaces a
        // failed load, and an animated placeholder shows while loading.
        Picasso.with(context).
                load("http://backend.example/" +paymentList.get(i).getProfileImg()).error(R.drawable.warning).placeholder(R.drawable. progress_animation).into(viewHolder.statusimg);


        viewHolder.clickme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Exe_route.class);
                // The id is committed synchronously, so it is saved before the route screen
                // starts.
                preferenceSettings.setTrack_exe_id(String.valueOf(paymentList.get(i).getExecutiveId()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        if (paymentList != null) {
            return  paymentList.size();
        }
        return 0;
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {

        TextView shopname, name, address, code ;
        View status;
        ImageView statusimg;
        LinearLayout clickme;

        /**
         * Looks up each row's views once, so binding only has to set their values.
         */
        public MyviewHolder(View itemView) {
            super(itemView);
            clickme = itemView.findViewById(R.id.clickme);
            this.name = itemView.findViewById(R.id.name);
            this.address = itemView.findViewById(R.id.address);
            this.shopname = itemView.findViewById(R.id.shopname);
            this.status = itemView.findViewById(R.id.status);
            this.statusimg = itemView.findViewById(R.id.profile_image);
            this.code = itemView.findViewById(R.id.code);
        }
    }
}
