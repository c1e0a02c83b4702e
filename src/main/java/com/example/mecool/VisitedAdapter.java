/*
 * Binds a list of visit records to report_row rows, showing code, shop name, visit name, amounts,
 * date, note and payment type. Each record's visit type decides which detail panels appear and
 * what colour the status strip takes. The list is held by reference and replaced through
 * setPaymentList, which redraws every row. A null list gives zero rows. MyviewHolder looks up a
 * row's views once, so each bind only sets text, visibility and a background.
 */
package com.example.mecool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mecool.Util.PreferenceSettings;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class VisitedAdapter extends RecyclerView.Adapter<VisitedAdapter.MyviewHolder> {

    PreferenceSettings preferenceSettings;
    int count = 5;
    Context context;
    /**
     * May be null until setPaymentList runs. getItemCount returns 0 in that case, so
     * onBindViewHolder is never reached with a null list.
     */
    List<ExeTrackModel.ExecutiveVisited> paymentList;

    /**
     * Swaps the list reference and reports a full data change, because the old and new lists are
     * not compared for finer updates.
     */
    public void setPaymentList(List<ExeTrackModel.ExecutiveVisited> paymentList) {
        this.paymentList = paymentList;
        notifyDataSetChanged();
    }

    /**
     * The context is used both to inflate rows and to build the preferences helper.
     */
    public VisitedAdapter(Context context, List<ExeTrackModel.ExecutiveVisited> paymentList) {
        this.context = context;
        this.paymentList = paymentList;
        preferenceSettings = new PreferenceSettings(context);


    }

    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mmDevice;
    InputStream mmInputStream;
    OutputStream mmOutputStream;
    BluetoothSocket mmSocket;
    TextView myLabel;
    Button openbtn;
    byte[] readBuffer;
    int readBufferPosition;
    Button sendbtn;
    volatile boolean stopWorker;
    Thread workerThread;



    @NonNull
    @Override
    public VisitedAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent but not attached to it, so it gets the parent's
        // layout params while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.report_row, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitedAdapter.MyviewHolder holder, final int position) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Every bind reads the record at this position afresh, so a list swapped in by
        // setPaymentList shows on the next bind.
        holder.code.setText(paymentList.get(position).getCustomerCode());
        holder.shopname.setText(paymentList.get(position).getCustomerName());
        holder.type.setText(paymentList.get(position).getVisitName());
        holder.clctnamt.setText(paymentList.get(position).getCollectedAmount());
        holder.billamt.setText(paymentList.get(position).getBillAmount());
        holder.blncamt.setText(paymentList.get(position).getBalanceAmount());
        holder.comments.setText(paymentList.get(position).getComments());
        holder.date.setText(paymentList.get(position).getUpdatedAt());
        holder.note.setText(paymentList.get(position).getVisitedNote());

        // Transaction type codes map to labels: "1" is online, "2" is card, "3" is cash. The codes
        // are digits, so ignoring case changes nothing. Only exact strings match, so " 1" or "01"
        // clear the label.
        if (paymentList.get(position).getTransactionType().equalsIgnoreCase("1")) {
            holder.paytype.setText("Online Payment");
        } else if (paymentList.get(position).getTransactionType().equalsIgnoreCase("2")) {
            holder.paytype.setText("Card");
        } else if (paymentList.get(position).getTransactionType().equalsIgnoreCase("3")) {
            holder.paytype.setText("Cash");
        } else {
            holder.paytype.setText("");
        }



        // Visit type "0" hides every detail panel and the print icon and colours the status red.
        // "1" shows collect, bill, balance, pay and print. "2" shows collect, balance and pay. "3"
        // shows only comments. Types "1" to "3" colour the status green. Each branch sets all six
        // panels and the colour, because a recycled holder would otherwise keep another row's
        // state.
        if (paymentList.get(position).getVisitType().equalsIgnoreCase("0")) {
            holder.collect.setVisibility(View.GONE);
            holder.bill.setVisibility(View.GONE);
            holder.balance.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.print.setVisibility(View.GONE);
            holder.status.setBackgroundResource(R.color.red);

        } else if (paymentList.get(position).getVisitType().equalsIgnoreCase("1")) {
            holder.collect.setVisibility(View.VISIBLE);
            holder.bill.setVisibility(View.VISIBLE);
            holder.balance.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.comments.setVisibility(View.GONE);
            holder.print.setVisibility(View.VISIBLE);
            holder.status.setBackgroundResource(R.color.green);
        } else if (paymentList.get(position).getVisitType().equalsIgnoreCase("2")) {
            holder.collect.setVisibility(View.VISIBLE);
            holder.balance.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.bill.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
            holder.print.setVisibility(View.GONE);
            holder.status.setBackgroundResource(R.color.green);


        } else if (paymentList.get(position).getVisitType().equalsIgnoreCase("3")) {
            holder.collect.setVisibility(View.GONE);
            holder.bill.setVisibility(View.GONE);
            holder.balance.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.comments.setVisibility(View.VISIBLE);
            holder.print.setVisibility(View.GONE);
            holder.status.setBackgroundResource(R.color.green);

        }

    }

    @Override
    public int getItemCount() {
        if (paymentList != null) {
            return paymentList.size();
        }
        return 0;
    }

    /**
     * Looks up each of the row's views once when the row is inflated, so binding needs no further
     * lookups.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView shopname, comments, billamt, clctnamt, blncamt, code, type, paytype,date,note;
        View status;
        LinearLayout clickme;
        LinearLayout balance, collect, bill, pay;
        TextView name, address;
        ImageView print;

        public MyviewHolder(View itemView) {
            super(itemView);

            // Each id is looked up in report_row. clctnamt is bound to the view with id cltamt.
            comments = itemView.findViewById(R.id.comments);
            shopname = itemView.findViewById(R.id.shopname);
            billamt = itemView.findViewById(R.id.billamt);
            clctnamt = itemView.findViewById(R.id.cltamt);
            blncamt = itemView.findViewById(R.id.blncamt);
            code = itemView.findViewById(R.id.code);
            status = itemView.findViewById(R.id.status);
            type = itemView.findViewById(R.id.type);
            balance = itemView.findViewById(R.id.balance);
            collect = itemView.findViewById(R.id.collect);
            bill = itemView.findViewById(R.id.bill);
            paytype = itemView.findViewById(R.id.paytype);
            pay = itemView.findViewById(R.id.pay);
            print = itemView.findViewById(R.id.print);
            date = itemView.findViewById(R.id.date);
            note = itemView.findViewById(R.id.note);

        }
    }
}
