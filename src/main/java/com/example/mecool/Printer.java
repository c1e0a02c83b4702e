/*
 * Shows a sales or collection receipt for the current customer, then sends it to a paired
 * Bluetooth printer or shares it as an image. onCreate binds the views, stamps the date and starts
 * an asynchronous customer lookup; its reply, together with values from PreferenceSettings, fills
 * the receipt views. Pressing print runs findBT, openBT and sendData in that order. findBT picks
 * the bonded device whose address matches the stored one, openBT opens an RFCOMM socket and starts
 * a reader thread, and sendData writes the receipt lines taken from the views and preferences. The
 * socket, streams and reader thread are shared fields, closed by closeBT on reconnect and in
 * onDestroy.
 */
package com.example.mecool;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.example.mecool.Customer.CustomerDetailsModel;
import com.example.mecool.Retrofit.ApiUtils;
import com.example.mecool.Util.Common;
import com.example.mecool.Util.PreferenceSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Printer extends AppCompatActivity {

    Button openButton;
    EditText myTextbox;
    /**
     * Receipt text views; sendData reads most of them back when printing, so a full receipt needs
     * ApiCallData to have filled them first.
     */
    TextView myLabel, custname,shopname,address,mobile,trnsctn,transtype,visittype,exename,ramt,bamt,blamt,custcode,date,time;
    Button home;
    /**
     * billamt is the row hidden for collection visits; whtspprnt is the layout captured as the
     * shared receipt image.
     */
    LinearLayout billamt,rcvdamt,blncamt,whtspprnt;
// android built in classes for bluetooth operations

    BluetoothAdapter mBluetoothAdapter;
    /**
     * Kept across presses of print: findBT overwrites mmDevice only on a match, and openBT closes
     * the previous mmSocket before replacing it.
     */
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;
    // needed for communication to bluetooth device / network
    OutputStream mmOutputStream;
    /**
     * Read only by the reader thread started in beginListenForData, while sendData writes to
     * mmOutputStream on the UI thread.
     */
    InputStream mmInputStream;
    Thread workerThread;
    PreferenceSettings preferenceSettings;
    /**
     * Bytes of the current line not yet ended by a newline; readBufferPosition is both the count
     * stored so far and the next write index.
     */
    byte[] readBuffer;
    int readBufferPosition;
    /**
     * volatile so that a stop written by another thread is seen by the reader loop; the reader
     * also sets it itself when the input stream throws.
     */
    volatile boolean stopWorker;
    ApiServices mAPIService;

    Button sendButton;
    ImageView whtsap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);
        preferenceSettings = new PreferenceSettings(getApplicationContext());

        // The permission request is asynchronous, so the rest of onCreate runs whether or not
        // storage access is granted.
        verifyStoragePermission(Printer.this);

        final Calendar c = Calendar.getInstance();
        System.out.println("Current time =&gt; " + c.getTime());

        // HH gives 24-hour time; the result fills the date view and becomes the date line that
        // sendData prints.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        openButton = findViewById(R.id.btnupload);
        sendButton = findViewById(R.id.btnprint);
        home = findViewById(R.id.home);
        myLabel = findViewById(R.id.name);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        whtsap = findViewById(R.id.whtsp);
        custname = findViewById(R.id.custname);
        shopname = findViewById(R.id.shopname);
        address = findViewById(R.id.address);
        mobile = findViewById(R.id.mobile);
        trnsctn = findViewById(R.id.trnsctn);
        visittype = findViewById(R.id.visittype);
        exename = findViewById(R.id.exename);
        // The field and id names cross here: bamt is bound to the blamt id and blamt to the bamt
        // id, and ApiCallData writes the bill amount into bamt and the balance into blamt.
        bamt = findViewById(R.id.blamt);
        ramt = findViewById(R.id.ramt);
        blamt = findViewById(R.id.bamt);
        billamt = findViewById(R.id.bilamt);
        rcvdamt = findViewById(R.id.rcvdamt);
        blncamt = findViewById(R.id.blncamt);
        custcode = findViewById(R.id.custcode);
        transtype = findViewById(R.id.transtype);
        whtspprnt = findViewById(R.id.whtspprint);

        date.setText(formattedDate);

        // Starts the asynchronous customer lookup; the views above must already be bound because
        // its callback writes into them.
        ApiCall();

        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dashboard is started in a new, cleared task, so this activity and any screens
                // beneath it leave the back stack.
                Intent intent = new Intent(Printer.this, Dashboard.class);
                // set the new task and clear flags
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent myIntent = new Intent(Printer.this,
                        DeviceListActivity.class);
                startActivity(myIntent);
                // The print button appears as soon as the device list is opened, before any device
                // is chosen; findBT later hides openButton once the stored address matches a
                // bonded device.
                sendButton.setVisibility(View.VISIBLE);
            }
        });

        //Send Button
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // findBT dismisses this dialog, whether or not the stored device is matched.
                    Common.Pdialog(Printer.this);
                    // The three steps share state through fields: findBT sets mmDevice, openBT
                    // needs it and sets mmOutputStream, and sendData writes to that stream. Each
                    // step also catches its own exceptions internally.
                    findBT();
                    openBT();
                    sendData();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });

        whtsap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captures only the whtspprnt layout, not the whole screen, and then offers it
                // through the share chooser.
                takeScreenShot(whtspprnt);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; Dashboard is then started in a new cleared
        // task, the same way as with the home button.
        super.onBackPressed();
        Intent intent = new Intent(Printer.this, Dashboard.class);
        // set the new task and clear flags
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    // this will find a bluetooth printer device
    void findBT() {

        try {

            // getDefaultAdapter returns null on hardware without Bluetooth, which is handled just
            // below.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter == null) {
                myLabel.setText("No bluetooth adapter available");
                Common.dialog_dismiss();
                return;
            }

            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The enable prompt is shown asynchronously, and the method goes on to read the
                // bonded devices without waiting for the user's answer.
                startActivityForResult(enableBluetooth, 0);

            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
                    .getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {

                    // Only the bonded device whose MAC equals the stored address is used. If none
                    // matches, mmDevice keeps its earlier value (null on first use).
                    if (device.getAddress().equals(preferenceSettings.getBtaddress())) {

                        mmDevice = device;
                        myLabel.setText("Bluetooth device found.");
                        Common.dialog_dismiss();
                        openButton.setVisibility(View.GONE);

                        break;
                    }
                }
            }
            // Covers both an empty bonded set and no address match, unless mmDevice still holds a
            // device from an earlier press.
            if (mmDevice == null) {
                myLabel.setText("Bluetooth device not found.");
                Common.dialog_dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // tries to open a connection to the bluetooth printer device
    void openBT() throws IOException {
        try {

            // With no device from findBT, nothing is opened and the streams keep their previous
            // values, which are null on a first press.
            if (mmDevice != null) {
                // Standard SerialPortService ID
                UUID uuid = UUID
                        .fromString("00001101-0000-1000-8000-00805f9b34fb");
                // A connection from an earlier press is closed before a new one is opened.
                closeBT(workerThread, mmSocket);
                // Creates a secure RFCOMM socket for the service record with that UUID; nothing is
                // connected until connect() below.
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
                // connect() blocks the calling thread, here the UI thread from the button click.
                // A failure is shown in the label; sendData still runs and its write error is
                // caught there.
                mmSocket.connect();
                mmOutputStream = mmSocket.getOutputStream();
                mmInputStream = mmSocket.getInputStream();

                // The reader is started only after both streams are assigned, since its loop reads
                // mmInputStream.
                beginListenForData();

                myLabel.setText("Bluetooth Connected");

            }
        } catch (Exception e) {
            Log.e("errorr", e.toString());
            myLabel.setText("Bluetooth connection failed");
        }

    }

    // stops the reader and closes the connection opened by openBT; PrintReport uses it too
    static void closeBT(Thread reader, BluetoothSocket socket) {
        try {
            if (reader != null) {
                // Interrupting sets the flag the reader loop tests on each pass, so the loop ends
                // at its next check.
                reader.interrupt();
            }
            if (socket != null) {
                // Closing the socket also ends its streams; if a stream call in the reader loop
                // then throws IOException, that sets stopWorker.
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the Bluetooth connection when the activity goes away; closeBT skips null
        // arguments, so this also works when print was never pressed.
        closeBT(workerThread, mmSocket);
        super.onDestroy();
    }

    // reads newline-terminated lines sent back by the printer and shows them in the label
    void beginListenForData() {
        try {
            // Created on the calling thread, which is the UI thread when reached from the print
            // button, so posted runnables can update myLabel there.
            final Handler handler = new Handler();

            // this is the ASCII code for a newline character
            final byte delimiter = 10;

            stopWorker = false;
            readBufferPosition = 0;
            // A fresh buffer for each connection, so any partial line from an earlier connection
            // is dropped.
            readBuffer = new byte[1024];

            workerThread = new Thread(new Runnable() {
                public void run() {

                    while (!Thread.currentThread().isInterrupted()
                            && !stopWorker) {

                        try {

                            // available() lets the loop read only what has already arrived, so
                            // read() is called only when bytes are waiting.
                            int bytesAvailable = mmInputStream.available();
                            if (bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                mmInputStream.read(packetBytes);
                                for (int i = 0; i < bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    // Example: bytes 79, 75, 10 store 'O' and 'K' at positions 0
                                    // and 1; the 10 then copies those 2 bytes, posts the text OK
                                    // to the label and resets the position to 0. Bytes after the
                                    // last newline stay in readBuffer until a later read brings
                                    // the next newline.
                                    if (b == delimiter) {
                                        byte[] encodedBytes = new byte[readBufferPosition];
                                        System.arraycopy(readBuffer, 0,
                                                encodedBytes, 0,
                                                encodedBytes.length);
                                        // Decoded as US-ASCII, so any byte above 127 becomes a
                                        // replacement character.
                                        final String data = new String(
                                                encodedBytes, "US-ASCII");
                                        readBufferPosition = 0;

                                        handler.post(new Runnable() {
                                            public void run() {
                                                myLabel.setText(data);
                                            }
                                        });
                                    } else {
                                        readBuffer[readBufferPosition++] = b;
                                    }
                                }
                            }

                        } catch (IOException ex) {
                            // A read error ends this loop for good; only a new openBT starts a
                            // fresh reader.
                            stopWorker = true;
                        }

                    }
                }
            });

            workerThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // this will send text data to be printed by the bluetooth printer
    void sendData() throws IOException {

        try {

            // center align
            byte center[] = new byte[]{0x1B, 0x61, 0x1};
            // ESC a 1 is the ESC/POS centre-alignment command; it stays in effect, so every line
            // below prints centred.
            mmOutputStream.write(center);

            String msg;

            msg = "Me COOL ENGINE OILS";
            msg += "\n";
            // Each text ends with a newline, which the printer takes as the end of one printed
            // line.
            mmOutputStream.write(msg.getBytes());

            // The printed date is the onCreate timestamp held in the date view, not the time of
            // printing.
            msg = date.getText().toString();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = custname.getText().toString();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = custcode.getText().toString();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = shopname.getText().toString();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = address.getText().toString();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = mobile.getText().toString();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = "Txn No : " + trnsctn.getText().toString();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = "----------------------------";
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = visittype.getText().toString();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = "----------------------------";
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            // Worked case: visit type 1 prints Bill Amount, Amount Received and Balance Amount,
            // while any other value, such as 2, prints only the last two. This matches
            // ApiCallData, which hides the bill row for type 2.
            if (preferenceSettings.getVisittype().equalsIgnoreCase("1")) {

                msg = "Bill Amount : " + preferenceSettings.getBillamtp();
                msg += "\n";
                mmOutputStream.write(msg.getBytes());

            }

            // The amounts come straight from PreferenceSettings rather than from the views, unlike
            // the customer lines above.
            msg = "Amount Received : " + preferenceSettings.getRcvdamt();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = "Balance Amount : " + preferenceSettings.getBlncamtp();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            // Prints the payment word set by ApiCallData, or the layout's own text if the stored
            // pay type was not 1, 2 or 3.
            msg = "Payment Mode : " + transtype.getText().toString();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = "----------------------------";
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = "Executive Name : " + exename.getText().toString();
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = "SIGNATURE NOT REQUIRED";
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = "I AM SATISFIED WITH GOODS/SERVICES RECEIVED AND AGREE TO PAY";
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = "----------------------------";
            msg += "\n";
            mmOutputStream.write(msg.getBytes());

            msg = "** CUSTOMER COPY **";
            msg += "\n";
            mmOutputStream.write(msg.getBytes());


            msg = "powered by ME COOL";
            msg += "\n";
            mmOutputStream.write(msg.getBytes());


        } catch (Exception e) {
            // Reached on a failed write and, for example, when mmOutputStream is still null
            // because no connection was ever opened; the message goes to a toast while myLabel
            // keeps the Bluetooth status.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Printing failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog shown here is dismissed in every branch of the callback in ApiCallData: on
     * success, in its catch, and on failure.
     */
    private void ApiCall() {
        Common.Pdialog(Printer.this);
        mAPIService = ApiUtils.getAPIService();
        Call<CustomerDetailsModel> call = mAPIService.GetCustomer(
                preferenceSettings.getExecutive_id(), preferenceSettings.getCustomer_id());
        ApiCallData(call);
    }


    private void ApiCallData(Call<CustomerDetailsModel> call) {
        // enqueue runs the request off the UI thread; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, which lets them set views directly.
        call.enqueue(new Callback<CustomerDetailsModel>() {
            @Override
            public void onResponse(Call<CustomerDetailsModel> call, Response<CustomerDetailsModel> response) {
                try {
                    Common.dialog_dismiss();

                    // Retrofit returns a null body() for non-2xx replies; the resulting exception
                    // lands in the catch below, which dismisses the dialog and shows the same
                    // toast as a non-success status.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        // Only owner name, shop name, address, mobile and code come from the
                        // server; the transaction, executive and amount views are filled from
                        // PreferenceSettings.
                        custname.setText(response.body().getOwnerName());
                        shopname.setText(response.body().getCustomerName());
                        address.setText(response.body().getAddress());
                        mobile.setText(response.body().getMobile());
                        custcode.setText(response.body().getCustomerCode());
                        trnsctn.setText(preferenceSettings.getTransid());
                        exename.setText(preferenceSettings.getName());
                        ramt.setText(preferenceSettings.getRcvdamt());
                        blamt.setText(preferenceSettings.getBlncamtp());

                        // Pay type 1 shows Online Payment, 2 shows Card and 3 shows Cash; any
                        // other value leaves transtype with the layout's text, which sendData then
                        // prints.
                        if (preferenceSettings.getPaytype().equalsIgnoreCase("1")) {

                            transtype.setText("Online Payment");

                        } else if (preferenceSettings.getPaytype().equalsIgnoreCase("2")) {

                            transtype.setText("Card");
                        } else if (preferenceSettings.getPaytype().equalsIgnoreCase("3")) {

                            transtype.setText("Cash");
                        }

                        // Visit type 1 shows SALES and the bill amount; 2 shows COLLECTION and
                        // hides the bill row; any other value changes neither.
                        if (preferenceSettings.getVisittype().equalsIgnoreCase("1")) {

                            visittype.setText("SALES");
                            bamt.setText(preferenceSettings.getBillamtp());

                        } else if (preferenceSettings.getVisittype().equalsIgnoreCase("2")) {

                            visittype.setText("COLLECTION");
                            billamt.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Common.dialog_dismiss();
                    Toast.makeText(getApplicationContext(), "Customer Details Unavailable", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerDetailsModel> call, Throwable t) {

                call.cancel();
                t.printStackTrace();
                // Dismissed on failure as well, matching both paths in onResponse.
                Common.dialog_dismiss();
                Toast.makeText(getApplicationContext(), "No Results", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Request code passed to requestPermissions, identifying the result of this particular
     * request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static void verifyStoragePermission(Activity activity) {
        // Only write access is checked; when it is missing, read and write are requested together
        // under code 1.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

    private void takeScreenShot(View view) {
        Date date = new Date();
        // The timestamp makes each file name unique down to the second, so two captures within the
        // same second write to the same path.
        CharSequence format = DateFormat.format("MM-dd-yyyy_hh:mm:ss", date);
        try {
            File mainDir = new File(
                    this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare");
            if (!mainDir.exists()) {
                mainDir.mkdir();
            }
            String path = mainDir + "/" + "Mecool-" + format + ".jpeg";
            view.setDrawingCacheEnabled(true);
            // createBitmap copies the cache, so the copy stays valid after the cache is disabled
            // on the next line.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            File imageFile = new File(path);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            // Flushed and closed before sharing, so the file is complete when the receiving app
            // reads it.
            outputStream.flush();
            outputStream.close();

            // Reached only after the file is written; an IOException skips sharing and is only
            // logged.
            shareScreenShot(imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void shareScreenShot(File imageFile) {
        // The authority is built from getLocalClassName(), the activity name without the app
        // package. It must equal a FileProvider authority declared in the manifest, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                this,
                "com.example.mecool." +
                        (this.getLocalClassName()) + ".provider",
                imageFile);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "Receipt For Mecool Purchase");
        // A content URI rather than a file path is passed, so the receiving app reads the image
        // through the FileProvider.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(Intent.createChooser(intent, "Share With"));
        } catch (ActivityNotFoundException e) {
            // Shown when no activity can handle the chooser intent.
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }
}
