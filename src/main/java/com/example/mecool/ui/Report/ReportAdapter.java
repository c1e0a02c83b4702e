/*
 * Shows one row per executive visit in a RecyclerView and sends a chosen row to the print screen.
 * The caller supplies the list and can swap it later with setPaymentList, which redraws every row.
 * onBindViewHolder fills each row's text, turns the transaction code into a payment label and uses
 * the visit type to show or hide the amount blocks. Tapping a row's print icon copies that row's
 * values into preferences and then starts the Printer activity.
 */
package com.example.mecool.ui.Report;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mecool.Printer;
import com.example.mecool.R;
import com.example.mecool.ReportModel;
import com.example.mecool.Util.PreferenceSettings;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyviewHolder> {

    Context context;
    /**
     * Created once in the constructor and shared by every row's print listener, so each tap
     * overwrites the values the previous tap stored.
     */
    PreferenceSettings preferenceSettings;

    /**
     * Holds the caller's list object itself, not a copy, and may be null; getItemCount treats null
     * as zero rows.
     */
    List<ReportModel.ExecutiveVisitList> paymentList;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;

    byte[] readBuffer;
    int readBufferPosition;
    int count = 5;
    volatile boolean stopWorker;
    Button sendbtn,openbtn;
    TextView myLabel;


    /**
     * This context is used both to inflate rows and to start the print activity. Starting an
     * activity from a non-activity context without the new-task flag throws, so the print tap
     * relies on an activity context being passed here.
     */
    public ReportAdapter(Context context, List<ReportModel.ExecutiveVisitList> paymentList) {
        this.context = context;
        this.paymentList = paymentList;
        preferenceSettings = new PreferenceSettings(context);
    }

    /**
     * Replaces the list reference and redraws all rows, because notifyDataSetChanged carries no
     * item-level detail; passing null leaves the list empty on screen.
     */
    public void setPaymentList(List<ReportModel.ExecutiveVisitList> paymentList) {
        this.paymentList = paymentList;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ReportAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take the parent's layout
        // parameters, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.report_row,parent,false);


        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportAdapter.MyviewHolder holder, final int position) {
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Each field is shown just as the model returns it, with no formatting of amounts or
        // dates.
        holder.code.setText(paymentList.get(position).getCustomerCode());
        holder.shopname.setText(paymentList.get(position).getCustomerName());
        holder.type.setText(paymentList.get(position).getVisitName());
        holder.clctnamt.setText(paymentList.get(position).getCollectedAmount());
        holder.billamt.setText(paymentList.get(position).getBillAmount());
        holder.blncamt.setText(paymentList.get(position).getBalanceAmount());
        holder.comments.setText(paymentList.get(position).getComments());
        holder.date.setText(paymentList.get(position).getUpdatedAt());
        // The codes are compared as strings, so getTransactionType and getVisitType must not
        // return null. Codes 1, 2 and 3 map to online, card and cash; any other code clears the label.
        if (paymentList.get(position).getTransactionType().equalsIgnoreCase("1")){
            holder.paytype.setText("Online Payment");
        }else if (paymentList.get(position).getTransactionType().equalsIgnoreCase("2")){
            holder.paytype.setText("Card");

        }else if (paymentList.get(position).getTransactionType().equalsIgnoreCase("3")){
            holder.paytype.setText("Cash");

        }else {
            holder.paytype.setText("");
        }

        // Visit type decides which amount blocks show. 0 hides them all with print and marks the
        // status red. 1 shows collected, bill, balance, pay and print. 2 is the same without the
        // bill. 3 hides the amounts and print and shows the comments. Only 0 uses red; the others
        // use green.
        if (paymentList.get(position).getVisitType().equalsIgnoreCase("0")){

            holder.collect.setVisibility(View.GONE);
            holder.bill.setVisibility(View.GONE);
            holder.balance.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.print.setVisibility(View.GONE);
            holder.status.setBackgroundResource(R.color.red);

        }else if (paymentList.get(position).getVisitType().equalsIgnoreCase("1")){
            holder.collect.setVisibility(View.VISIBLE);
            holder.bill.setVisibility(View.VISIBLE);
            holder.balance.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.comments.setVisibility(View.GONE);
            holder.print.setVisibility(View.VISIBLE);
            holder.status.setBackgroundResource(R.color.green);
        }else if (paymentList.get(position).getVisitType().equalsIgnoreCase("2")){
            holder.collect.setVisibility(View.VISIBLE);
            holder.balance.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.bill.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
            holder.print.setVisibility(View.VISIBLE);
            holder.status.setBackgroundResource(R.color.green);
        }else if (paymentList.get(position).getVisitType().equalsIgnoreCase("3")){

            holder.collect.setVisibility(View.GONE);
            holder.bill.setVisibility(View.GONE);
            holder.balance.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.comments.setVisibility(View.VISIBLE);
            holder.print.setVisibility(View.GONE);
            holder.status.setBackgroundResource(R.color.green);

        }

        // A new listener is set on every bind and replaces the one from the view's previous row,
        // so a recycled view does not print its old row.
        holder.print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are put on the intent, so these six stored values are the only row
                // data handed to the print screen, and they are written before startActivity runs.
                preferenceSettings.setVisittype(paymentList.get(position).getVisitType());
                preferenceSettings.setTransid(paymentList.get(position).getTransactionId());
                preferenceSettings.setRcvdamt(paymentList.get(position).getCollectedAmount());
                preferenceSettings.setBlncamtp(paymentList.get(position).getBalanceAmount());
                preferenceSettings.setBillamtp(paymentList.get(position).getBillAmount());

                preferenceSettings.setCustomer_id(paymentList.get(position).getCustomer_id());
                Intent intent = new Intent(context,Printer.class);
                context.startActivity(intent);
            }
        });


    }



    /**
     * Returns zero while the list is null, as it is when the report fragment creates the adapter
     * before its first response arrives.
     */
    @Override
    public int getItemCount() {
        if (paymentList !=null){
            return paymentList.size();
        }
        return 0;
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding only sets text,
     * visibility and click handlers.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView address,name,comments,shopname,billamt,clctnamt,code,blncamt,type,paytype,date;
        View status;
        LinearLayout clickme,collect,balance,bill,pay;
        ImageView print;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            comments = itemView.findViewById(R.id.comments);
            shopname = itemView.findViewById(R.id.shopname);
            billamt = itemView.findViewById(R.id.billamt);
            clctnamt = itemView.findViewById(R.id.cltamt);
            blncamt = itemView.findViewById(R.id.blncamt);
            code = itemView.findViewById(R.id.code);
            status = itemView.findViewById(R.id.status);
            type = itemView.findViewById(R.id.type);
            // balance, collect, bill and pay are the layout blocks toggled by visit type, separate
            // from the amount TextViews filled in onBindViewHolder.
            balance = itemView.findViewById(R.id.balance);
            collect = itemView.findViewById(R.id.collect);
            bill = itemView.findViewById(R.id.bill);
            paytype = itemView.findViewById(R.id.paytype);
            pay = itemView.findViewById(R.id.pay);
            print = itemView.findViewById(R.id.print);
            date = itemView.findViewById(R.id.date);
            
        }
    }

}
