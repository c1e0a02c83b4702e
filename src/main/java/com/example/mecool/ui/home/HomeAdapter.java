/*
 * Shows one row per customer from a dashboard list. onCreateViewHolder inflates customer_row,
 * MyviewHolder looks up its views once, and onBindViewHolder fills in the names, address and code,
 * then a status colour and icon. setPaymentList swaps the list and redraws every row; a null list
 * shows no rows. Tapping a row saves the customer's id and status in PreferenceSettings and then
 * opens CustomerDetails.
 */
package com.example.mecool.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mecool.Customer.CustomerDetails;
import com.example.mecool.R;
import com.example.mecool.Util.PreferenceSettings;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyviewHolder> {
    /**
     * Rows to display. The list is held by reference, not copied, so setPaymentList replaces it
     * rather than merging. It is null until a list is supplied.
     */
    List<DashBoardmodel.CustomerList> paymentList;
    Context context;
    PreferenceSettings preferenceSettings;
    int count=5;
    private ArrayList<DashBoardmodel.CustomerList> mArrayList;
    private ArrayList<DashBoardmodel.CustomerList> mFilteredList;
    public HomeAdapter(Context context, List<DashBoardmodel.CustomerList> paymentList) {
        this.context=context;
        this.paymentList=paymentList;
        preferenceSettings=new PreferenceSettings(context);
    }

    /**
     * Calls notifyDataSetChanged, so every visible row rebinds. An empty list clears the screen,
     * and null makes getItemCount return 0.
     */
    public void setPaymentList(List<DashBoardmodel.CustomerList> paymentList) {
        this. paymentList = paymentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_row, parent, false);


        return new MyviewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        holder.shopname.setText(paymentList.get(position).getCustomerName());
        holder.name.setText(paymentList.get(position).getOwnerName());
        holder.address.setText(paymentList.get(position).getAddress());
        holder.code.setText(paymentList.get(position).getCustomer_code());
        // The listener reads the row at the position this holder was bound to. It writes the id
        // and status as strings before launching the activity.
        holder.clickme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferenceSettings.setCustomer_id(String.valueOf(paymentList.get(position).getCustomerId()));
                preferenceSettings.setVisit_status(String.valueOf(paymentList.get(position).getStatus()));
                Intent intent=new Intent(context, CustomerDetails.class);
                context.startActivity(intent);
            }
        });
        // Status is compared as a number: 0 gives a red strip and the incomplete icon, and 1 gives
        // green and the completed icon. Any other value matches neither branch, so a recycled
        // holder keeps the colour and icon of the row it last showed.
        if(paymentList.get(position).getStatus().equals(0)){
            holder.status.setBackgroundResource(R.color.red);
            holder.statusimg.setImageResource(R.drawable.incomplete);
        }
        else if (paymentList.get(position).getStatus().equals(1)) {
            holder.status.setBackgroundResource(R.color.green);
            holder.statusimg.setImageResource(R.drawable.completed);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data has arrived.
        if (paymentList != null) {
            return paymentList.size();
        }
        return 0;
    }

    /**
     * Caches the row's view lookups, so each findViewById runs once per inflated row instead of on
     * every bind.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView shopname;
        TextView code;
        ImageView statusimg;
        LinearLayout clickme;
        View status;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            clickme= itemView.findViewById(R.id.clickme);
            name= itemView.findViewById(R.id.name);
            address= itemView.findViewById(R.id.address);
            shopname = itemView.findViewById(R.id.shopname);
            status = itemView.findViewById(R.id.status);
            statusimg = itemView.findViewById(R.id.statusimg);
            code = itemView.findViewById(R.id.code);

        }
    }


}
