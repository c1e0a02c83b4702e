package com.example.mecool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mecool.Util.PreferenceSettings;

import java.util.List;

/**
 * Lists enquiry options as radio buttons, one per row, and records the chosen option's id in
 * preferences for the enquiry submission.
 */
public class EnquiryAdapter extends RecyclerView.Adapter<EnquiryAdapter.MyviewHolder> {
    Context context;
    int count=5;
    List<EnquiryModel.EnquiryList> paymentList;
    PreferenceSettings preferenceSettings;
    private int mSelectedItem = -1;
    private RadioButton lastCheckedRB = null;
    public EnquiryAdapter(Context context, List<EnquiryModel.EnquiryList> paymentList) {
        this.context=context;
        this.paymentList=paymentList;
        preferenceSettings=new PreferenceSettings(context);
    }
    public void setPaymentList(List<EnquiryModel.EnquiryList> paymentList) {
        this.paymentList = paymentList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.enquirylist, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, final int position) {
        LinearLayout.LayoutParams rprms;
        rprms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The listener bound to this recycled row's earlier position is dropped first, so that
        // setting the row's state does not record that position as chosen.
        holder.radiogrp.setOnCheckedChangeListener(null);
        holder.radiogrp.clearCheck();
        holder.name.setChecked(position == mSelectedItem);
        if (position == mSelectedItem) {
            lastCheckedRB = holder.name;
        }
        holder.name.setText(paymentList.get(position).getName());
        // Each row has its own RadioGroup, so the group cannot keep a single choice across rows.
        // lastCheckedRB's group is cleared by hand so only one selection exists in the list; its
        // unchecking comes back here and is no choice.
        holder.radiogrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checked_rb = group.findViewById(checkedId);
                if (checked_rb == null || !checked_rb.isChecked()) {
                    return;
                }

                if (lastCheckedRB != null) {
                    ((RadioGroup) lastCheckedRB.getParent()).clearCheck();
                }

                // store the clicked radiobutton
                lastCheckedRB = checked_rb;
                mSelectedItem = position;
                // position is captured at bind time. The id is stored as a string and sent by
                // Enquiry when the enquiry is saved.
                preferenceSettings.setEnquiry_id(String.valueOf(paymentList.get(position).getId()));
            }
        });
    }
    @Override
    public int getItemCount() {
        // The list is null until the first response, which gives an empty list view.
        if (paymentList != null) {
            return paymentList.size();
        }
        return 0;
    }
    public class MyviewHolder extends RecyclerView.ViewHolder {
        RadioButton name;
        RadioGroup radiogrp;

        public MyviewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.radiobtn);
            radiogrp = itemView.findViewById(R.id.radiogrp);
        }
    }
}
