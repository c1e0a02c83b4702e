/*
 * Shows an executive's visit report fetched from the Report API and prints it on a bonded
 * Bluetooth printer. onCreate starts the asynchronous fetch, and its callback fills the adapter,
 * the visit list and the four payment totals. The print button runs findBT, which picks the bonded
 * device whose address equals the stored Bluetooth address. It then runs openBT, which connects an
 * RFCOMM socket and starts a reader thread, and finally writes one block per visit followed by the
 * totals. The socket, streams and worker thread are shared fields, released through
 * Printer.closeBT before reconnecting and in onDestroy.
 */
package com.example.mecool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;
import com.example.mecool.ui.Report.ReportAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrintReport extends AppCompatActivity {
    RecyclerView recyclerView;
    ReportAdapter reportAdapter;
    /**
     * Null until the report call succeeds; the print handler checks for this before writing.
     */
    List<ReportModel.ExecutiveVisitList> executiveVisitLists;
    Button openButton, sendButton;
    TextView name;


    PreferenceSettings preferenceSettings;
    ApiServices mAPIService;

    BluetoothAdapter mBluetoothAdapter;
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;


    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;

    /**
     * Reader-thread state: the bytes received since the last newline and the next write index into
     * them.
     */
    byte[] readBuffer;
    int readBufferPosition;
    /**
     * Volatile so that the reset to false in beginListenForData and any set by the worker are seen
     * by the worker loop.
     */
    volatile boolean stopWorker;
    /**
     * Report totals as returned by the API; they stay null if the fetch has not succeeded.
     */
    String total, cash, card, online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_report);
        recyclerView = findViewById(R.id.recyclerview);
        openButton = findViewById(R.id.btnupload);
        sendButton = findViewById(R.id.btnprint);
        name = findViewById(R.id.name);

        preferenceSettings=new PreferenceSettings(this);
        // The request is asynchronous, so the adapter below is built before any data exists and is
        // filled later through setPaymentList.
        ApiCall();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        reportAdapter = new ReportAdapter(this, executiveVisitLists);
        recyclerView.setAdapter(reportAdapter);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent in=new Intent(PrintReport.this, DeviceListActivity.class);
                startActivity(in);
                // The print button is revealed as soon as the device list opens, before any
                // printer has been chosen.
                sendButton.setVisibility(View.VISIBLE);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Nothing to print until the report call has returned a list.
                    if (executiveVisitLists == null) {
                        Toast.makeText(PrintReport.this, "No Results", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Common.Pdialog(PrintReport.this);
                    // These steps run in order on the UI thread: find the device, connect, write
                    // each visit, then the totals.
                    findBT();
                    openBT();
                    for (int i=0;i<executiveVisitLists.size();i++){
                        sendData(executiveVisitLists,i);
                    }
                    sendTotals();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    void findBT() {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                name.setText("No bluetooth adapter available");
                Common.dialog_dismiss();
                return;
            }

            // Enabling is only requested; the search below runs straight away against whatever
            // bonded devices the adapter reports now.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    // Only a device whose hardware address equals the one saved in preferences is
                    // used, and the first match ends the search.
                    if (device.getAddress().equals(preferenceSettings.getBtaddress())) {
                        mmDevice = device;
                        name.setText("Bluetooth device found.");
                        Common.dialog_dismiss();
                        openButton.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            // mmDevice is never cleared, so a device found on an earlier press still counts here.
            if (mmDevice == null) {
                name.setText("Bluetooth device not found.");
                Common.dialog_dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        }

    void openBT() throws IOException {
        try {

            // Without a device nothing is opened, and the streams keep their previous values,
            // which may be null.
            if (mmDevice != null) {
                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SerialPortService ID
                Printer.closeBT(workerThread, mmSocket); //an earlier connection is closed first
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
                // connect blocks the calling thread, here the UI thread, until the link is up or
                // throws; any failure is caught below and only shown in the label.
                mmSocket.connect();
                mmOutputStream = mmSocket.getOutputStream();
                mmInputStream = mmSocket.getInputStream();
                // The reader starts only after both streams exist, since it polls mmInputStream.
                beginListenForData();
                name.setText("Bluetooth Connected");
            }
        }catch(Exception e){
        Log.e("errorr",e.toString());
        name.setText("Bluetooth connection failed");
        }
    }

    @Override
    protected void onDestroy() {
        Printer.closeBT(workerThread, mmSocket);
        super.onDestroy();
    }

    void beginListenForData() {
        try {
            // Created on the thread that calls this method, so posted Runnables update the label
            // on that thread's looper, which is the UI thread when reached from the print button.
            final Handler handler = new Handler();
            final byte delimiter = 10; //This is the ASCII code for a newline character

            stopWorker = false;
            readBufferPosition = 0;
            readBuffer = new byte[1024];

            workerThread = new Thread(new Runnable() {
                public void run() {
                    // Polls rather than blocks: available() is checked repeatedly until the thread
                    // is interrupted or stopWorker is set.
                    while (!Thread.currentThread().isInterrupted() && !stopWorker) {

                        try {

                            int bytesAvailable = mmInputStream.available();
                            if (bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);
                                for (int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    // Example: incoming bytes O, K, 10 store O and K, then the
                                    // newline copies those two bytes into "OK", posts it to the
                                    // label and resets the position; the newline itself is never
                                    // stored.
                                    if (b == delimiter) {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(
                                                readBuffer, 0,
                                                encodedBytes, 0,
                                                encodedBytes.length
                                        );
                                        final String data = new String(encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;
                                        handler.post(new Runnable() {
                                            public void run() {
                                                name.setText(data);
                                            }
                                        });
                                    } else {
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }

                        } catch (IOException ex) {
                            // A read error ends the loop at its next check.
                            stopWorker = true;
                        }

                    }
                }
            });

            workerThread.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Prints the four report totals, each on its own line after the alignment bytes; a null total
     * prints as the word null, as Java string concatenation does.
     */
    void sendTotals() throws IOException {
        try {
            byte[] alignCenter = {27, 97, 1};
            mmOutputStream.write(alignCenter);
            String totalLine = "Total Amount :"+total;
            totalLine += "\n";
            mmOutputStream.write(totalLine.getBytes());
            String cashLine = "Cash Amount :"+cash;
            cashLine += "\n";
            mmOutputStream.write(cashLine.getBytes());
            String cardLine = "Card Amount :"+card;
            cardLine += "\n";
            mmOutputStream.write(cardLine.getBytes());
            String onlineLine = "Online Amount :"+online;
            onlineLine += "\n";
            mmOutputStream.write(onlineLine.getBytes());
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Writes one visit as newline-terminated text; getBytes uses the platform default charset, and
     * the alignment bytes are sent even for visits that are then skipped.
     */
    void sendData(List<ReportModel.ExecutiveVisitList> paymentList,int i) throws IOException {
        try {
            byte[] alignCenter = {27, 97, 1};
            mmOutputStream.write(alignCenter);
            // Visit type "0" prints nothing more; type "3" prints reason and comment; any other
            // type prints the transaction block.
            if (!paymentList.get(i).getVisitType().equalsIgnoreCase("0")) {
                String codeLine = paymentList.get(i).getCustomerCode();
                codeLine += "\n";
                mmOutputStream.write(codeLine.getBytes());
                String dateLine = paymentList.get(i).getDate();
                dateLine += "\n";
                mmOutputStream.write(dateLine.getBytes());
                String nameLine = paymentList.get(i).getCustomerName();
                nameLine += "\n";
                mmOutputStream.write(nameLine.getBytes());
                String visitLine = paymentList.get(i).getVisitName();
                visitLine += "\n";
                mmOutputStream.write(visitLine.getBytes());
                // Example: visit type "1" with transaction type "3" prints code, date, name, visit
                // name, Txn ID, Bill Amount, Amount Received, Balance Amount, Payment Mode : Cash
                // and the dashed separator.
                if (!paymentList.get(i).getVisitType().equalsIgnoreCase("3")) {
                    String txnLine = "Txn ID : "+paymentList.get(i).getTransactionId();
                    txnLine += "\n";
                    mmOutputStream.write(txnLine.getBytes());
                    // The bill line appears only for visit type "1"; other non-"3" types go
                    // straight to the received amount.
                    if (paymentList.get(i).getVisitType().equalsIgnoreCase("1")) {
                        String billLine = "Bill Amount : "+paymentList.get(i).getBillAmount();
                        billLine += "\n";
                        mmOutputStream.write(billLine.getBytes());
                    }
                    String receivedLine = "Amount Received : "+paymentList.get(i).getCollectedAmount();
                    receivedLine += "\n";
                    mmOutputStream.write(receivedLine.getBytes());
                    String balanceLine = "Balance Amount : "+paymentList.get(i).getBalanceAmount();
                    balanceLine += "\n";
                    mmOutputStream.write(balanceLine.getBytes());
                    // Transaction types 1, 2 and 3 map to Online, Card and Cash; any other value
                    // prints no payment mode line.
                    if (paymentList.get(i).getTransactionType().equalsIgnoreCase("1")) {
                        String modeLine = "Payment Mode : Online Payment";
                        modeLine += "\n";
                        mmOutputStream.write(modeLine.getBytes());
                    } else if (paymentList.get(i).getTransactionType().equalsIgnoreCase("2")) {
                        String modeLine = "Payment Mode : Card";
                        modeLine += "\n";
                        mmOutputStream.write(modeLine.getBytes());
                    } else if (paymentList.get(i).getTransactionType().equalsIgnoreCase("3")) {
                        String modeLine = "Payment Mode : Cash";
                        modeLine += "\n";
                        mmOutputStream.write(modeLine.getBytes());
                    }
                } else if (paymentList.get(i).getVisitType().equalsIgnoreCase("3")) {
                    String reasonLine = "Reason :" + paymentList.get(i).getCustomerEnquiry();
                    reasonLine += "\n";
                    mmOutputStream.write(reasonLine.getBytes());
                    String commentLine = "Comment :" + paymentList.get(i).getComments();
                    commentLine += "\n";
                    mmOutputStream.write(commentLine.getBytes());
                }
                // Every printed visit, whichever branch it took, ends with this dashed line.
                String separator = "----------------------------";
                separator += "\n";
                mmOutputStream.write(separator.getBytes());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void ApiCall() {
        Common.Pdialog(this);
        mAPIService = ApiUtils.getAPIService();
        // Requests the report for the executive id stored in preferences.
        Call<ReportModel> call = mAPIService.Report(preferenceSettings.getExecutive_id());
        ApiCallData(call);
    }

    private void ApiCallData(Call<ReportModel> call) {
        call.enqueue(new Callback<ReportModel>() {
            @Override
            public void onResponse(Call<ReportModel> call, Response<ReportModel> response) {
                try {
                    // A non-success status dismisses the dialog silently, leaving the list and
                    // totals as they were.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        total=response.body().getTotal_sum_payment();
                        cash=response.body().getCash_sum_payment();
                        card=response.body().getCard_sum_payment();
                        online=response.body().getOnline_sum_payment();
                        // The same list goes to both the print field and the adapter.
                        executiveVisitLists=response.body().getExecutiveVisitList();
                        reportAdapter.setPaymentList(response.body().getExecutiveVisitList());
                        Common.dialog_dismiss();
                    } else {
                        Common.dialog_dismiss();
                    }
                }catch (Exception e){
                    // An exception, such as from a null body, only dismisses the dialog and shows
                    // no message.
                    Common.dialog_dismiss();
                }
            }

            @Override
            public void onFailure(Call<ReportModel> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                Common.dialog_dismiss();
                Toast.makeText(PrintReport.this, "No Results", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
