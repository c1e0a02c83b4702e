/*
 * Binds a list of edit records to my_edits_row rows in a RecyclerView. setPaymentList swaps in a
 * new list and redraws every row. getItemCount treats a null list as empty, so the adapter can be
 * built before any data exists. Each row shows code, owner, shop name, date and address, and
 * colors a status view red for "0" and green for "1".
 */
package com.example.mecool.ui.tools;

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

public class EditsAdapter extends RecyclerView.Adapter<EditsAdapter.MyviewHolder> {

    Context context;
    List<MyEditsModel.MyEditList> paymentList;
    int count=5;
    PreferenceSettings preferenceSettings;

    /**
     * Keeps the caller's list by reference, so later changes to that list show up after the next
     * notify.
     */
    public EditsAdapter(Context context, List<MyEditsModel.MyEditList> paymentList) {
        this.context = context;
        this.paymentList = paymentList;
        preferenceSettings=new PreferenceSettings(context);





    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound and
     * no per-item change animations run.
     */
    public void setPaymentList(List<MyEditsModel.MyEditList> paymentList) {
        this.paymentList = paymentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context; attachToRoot is false because RecyclerView
        // attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.my_edits_row, parent, false);
        MyviewHolder viewHolder = new MyviewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.code.setText(paymentList.get(position).getCustomerCode());
        holder.name.setText(paymentList.get(position).getOwnerName());
        holder.shopname.setText(paymentList.get(position).getCustomerName());
        holder.date.setText(paymentList.get(position).getDate());
        holder.address.setText(paymentList.get(position).getAddress());


        // Only "0" and "1" set a color; any other status leaves the view's current background
        // unchanged, including one set by an earlier binding of this recycled holder.
        if(paymentList.get(position).getStatus().equals("0")){
            holder.status.setBackgroundResource(R.color.red);
        }else if(paymentList.get(position).getStatus().equals("1")){
            holder.status.setBackgroundResource(R.color.green);
        }
    }

    @Override
    public int getItemCount() {
        if (paymentList != null) {
            return paymentList.size();
        }
        return 0;    }

    /**
     * Looks up the row's views once per holder, so onBindViewHolder only sets text and color.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {

        LinearLayout clickme;
        TextView name,address,shopname,date,code;
        View status;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            clickme=itemView.findViewById(R.id.clickme);
            name=itemView.findViewById(R.id.ownername);
            address=itemView.findViewById(R.id.shopadd);
            shopname=itemView.findViewById(R.id.shopname);
            date=itemView.findViewById(R.id.date);
            code=itemView.findViewById(R.id.code);
            status=itemView.findViewById(R.id.status);

        }
    }
}
