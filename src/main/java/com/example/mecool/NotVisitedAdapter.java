/*
 * Binds a list of executive not-visited records, one report_row per record, in a RecyclerView. The
 * owning screen creates it with a possibly null list and later swaps in server data through
 * setPaymentList, and getItemCount treats null as empty. onBindViewHolder first fills each row's
 * text from its record. It then uses the transaction and visit type codes to set the payment label
 * and to choose which amount sections, print icon and status colour appear. MyviewHolder looks up
 * a row's views once, so each later bind only assigns values.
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

public class NotVisitedAdapter extends RecyclerView.Adapter<NotVisitedAdapter.MyviewHolder>{
    Context context;
    int count=5;
    /**
     * Held by reference, not copied: in-place changes by the caller show only after a notify call,
     * which setPaymentList makes when replacing the list.
     */
    List<ExeTrackModel.ExecutiveNotvisited> paymentList;
    PreferenceSettings preferenceSettings;
    TextView myLabel;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;
    byte[] readBuffer;
    int readBufferPosition;
    volatile boolean stopWorker;
    Button sendbtn,openbtn;
    public NotVisitedAdapter(Context context, List<ExeTrackModel.ExecutiveNotvisited> paymentList) {
        this.context=context;
        this.paymentList=paymentList;
        preferenceSettings=new PreferenceSettings(context);
    }

    /**
     * Replaces the whole list and redraws every row; passing null leaves the view empty because
     * getItemCount then returns 0.
     */
    public void setPaymentList(List<ExeTrackModel.ExecutiveNotvisited> paymentList) {
        this.paymentList = paymentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NotVisitedAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's own size attributes take effect.
        View view = LayoutInflater.from(context).inflate(R.layout.report_row, parent, false);
        return new NotVisitedAdapter.MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyviewHolder holder, int position) {
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Text is reset on every bind, so a recycled row never keeps the previous record's values;
        // a null field shows as empty text.
        holder.code.setText(paymentList.get(position).getCustomerCode());
        holder.shopname.setText(paymentList.get(position).getCustomerName());
        // This shows the visit's name text; the visit type code below affects only which sections
        // are visible.
        holder.type.setText(paymentList.get(position).getVisitName());
        holder.clctnamt.setText(paymentList.get(position).getCollectedAmount());
        holder.billamt.setText(paymentList.get(position).getBillAmount());
        holder.blncamt.setText(paymentList.get(position).getBalanceAmount());
        // The comments text is always set, but whether it shows depends on the visit type below.
        holder.comments.setText(paymentList.get(position).getComments());
        holder.date.setText(paymentList.get(position).getUpdatedAt());
        holder.note.setText(paymentList.get(position).getVisitedNote());
        // Transaction codes 1, 2 and 3 map to labels. Any other code clears the label. A null code
        // throws.
        if(paymentList.get(position).getTransactionType().equalsIgnoreCase("1"))
        {
            holder.paytype.setText("Online Payment");
        }
        else if(paymentList.get(position).getTransactionType().equalsIgnoreCase("2"))
        {
            holder.paytype.setText("Card");
        }
        else if(paymentList.get(position).getTransactionType().equalsIgnoreCase("3"))
        {
            holder.paytype.setText("Cash");
        }
        else
        {
            holder.paytype.setText("");
        }
        // Visit type decides which sections appear. Type 0 hides every amount section and print
        // and colours the status red. Type 1 shows collected, bill, balance, payment and print.
        // Type 2 shows the same without bill and print. Type 3 hides all amount sections and
        // print and shows the comments. Types 1 to 3 are green. Any other value keeps all
        // visibilities and the colour from the previous binding.
        if(paymentList.get(position).getVisitType().equalsIgnoreCase("0")) {
            holder.collect.setVisibility(View.GONE);
            holder.bill.setVisibility(View.GONE);
            holder.balance.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.print.setVisibility(View.GONE);
            // The status strip is coloured by setting a colour resource as its background, not by
            // tinting.
            holder.status.setBackgroundResource(R.color.red);
        }
        else if(paymentList.get(position).getVisitType().equalsIgnoreCase("1")) {
            holder.collect.setVisibility(View.VISIBLE);
            holder.bill.setVisibility(View.VISIBLE);
            holder.balance.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.comments.setVisibility(View.GONE);
            holder.print.setVisibility(View.VISIBLE);
            holder.status.setBackgroundResource(R.color.green);
        }
        else if(paymentList.get(position).getVisitType().equalsIgnoreCase("2")) {
            holder.collect.setVisibility(View.VISIBLE);
            holder.balance.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.bill.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
            holder.print.setVisibility(View.GONE);

            holder.status.setBackgroundResource(R.color.green);
        }
        else if(paymentList.get(position).getVisitType().equalsIgnoreCase("3")) {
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
     * Views are found once per inflated row and reused across binds; an id missing from report_row
     * leaves its field null and the first bind that touches it throws.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView name,address,comments,shopname,billamt,clctnamt,blncamt,type,paytype,code,date,note;
        View status;
        LinearLayout clickme,balance,collect,bill,pay;
        ImageView print;
        public MyviewHolder(View itemView) {
            super(itemView);
            comments=itemView.findViewById(R.id.comments);
            shopname=itemView.findViewById(R.id.shopname);
            billamt=itemView.findViewById(R.id.billamt);
            clctnamt=itemView.findViewById(R.id.cltamt);
            blncamt=itemView.findViewById(R.id.blncamt);
            code=itemView.findViewById(R.id.code);
            status=itemView.findViewById(R.id.status);
            type=itemView.findViewById(R.id.type);
            balance=itemView.findViewById(R.id.balance);
            collect=itemView.findViewById(R.id.collect);
            bill=itemView.findViewById(R.id.bill);
            paytype=itemView.findViewById(R.id.paytype);
            pay=itemView.findViewById(R.id.pay);
            print=itemView.findViewById(R.id.print);
            date=itemView.findViewById(R.id.date);
            note= itemView.findViewById(R.id.note);
        }
    }
}
