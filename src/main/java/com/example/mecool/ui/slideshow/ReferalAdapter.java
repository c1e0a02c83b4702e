/*
 * Lists referral leads in rows inflated from my_edits_row. onBindViewHolder fills in the owner,
 * shop, date and address, sets the date caption to "Referred On :", hides the code field and
 * colours a status strip. Data arrives through the constructor or setPaymentList, which rebinds
 * every row; a null list shows no rows. Rows have no click handling here.
 */
package com.example.mecool.ui.slideshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mecool.R;
import com.example.mecool.Util.PreferenceSettings;

import java.util.List;

public class ReferalAdapter  extends RecyclerView.Adapter<ReferalAdapter.MyviewHolder> {
    List<ReferalModel.MyLeadList> paymentList;
    Context context;
    PreferenceSettings preferenceSettings;
    public ReferalAdapter(Context context, List<ReferalModel.MyLeadList> paymentList) {
        this.context=context;
        this.paymentList=paymentList;
        preferenceSettings=new PreferenceSettings(context);
    }

    /**
     * Replaces the list by reference and redraws all rows. The fragment passes each reply's lead
     * list here, whether empty or not.
     */
    public void setPaymentList(List<ReferalModel.MyLeadList> paymentList) {
        this. paymentList = paymentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_edits_row, parent, false);

        return new MyviewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The shared row layout has a caption and a code field; this adapter sets the caption and
        // hides the code so the row reads as a referral.
        holder.edited.setText("Referred On :");
        holder.code.setVisibility(View.GONE);
        holder.name.setText(paymentList.get(position).getOwnerName());
        holder.shopname.setText(paymentList.get(position).getCustomerName());
        holder.date.setText(paymentList.get(position).getDate());

        holder.address.setText(paymentList.get(position).getAddress());
        // Here status is compared as a string: "0" gives red and "1" gives green. Any other value,
        // such as "2", sets no background, so a recycled row keeps its previous colour.
        if(paymentList.get(position).getStatus().equals("0")){
            holder.status.setBackgroundResource(R.color.red);
        }
        else if (paymentList.get(position).getStatus().equals("1")) {
            holder.status.setBackgroundResource(R.color.green);
        }

    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so the fragment can create the adapter before any leads
        // arrive.
        if (paymentList != null) {
            return paymentList.size();
        }
        return 0;
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView name,address,shopname,date,code,edited;
        LinearLayout clickme;
        View status;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            clickme= itemView.findViewById(R.id.clickme);
            name= itemView.findViewById(R.id.ownername);
            address= itemView.findViewById(R.id.shopadd);
            shopname = itemView.findViewById(R.id.shopname);
            date = itemView.findViewById(R.id.date);
            code = itemView.findViewById(R.id.code);
            status = itemView.findViewById(R.id.status);
            edited = itemView.findViewById(R.id.edited);

        }
    }
}
