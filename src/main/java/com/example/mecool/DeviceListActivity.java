/*
 * Lists the phone's paired Bluetooth devices and lets the user pick one. A tap stores that
 * device's hardware address through PreferenceSettings.setBtaddress and closes the screen. Without
 * a Bluetooth adapter it shows a toast and returns before any list is set up.
 */
package com.example.mecool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mecool.Util.PreferenceSettings;

import java.util.ArrayList;
import java.util.Set;

public class DeviceListActivity extends AppCompatActivity {
    ListView paired_devices;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Filled in step with the names list, so a row's position indexes straight into the address of
     * the same device.
     */
    ArrayList<String> addresses = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_list2);

        paired_devices = findViewById(R.id.paired_devices);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), "Bluetooth not available", Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<String> names = new ArrayList<String>();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            // Each row shows the device name above its address on two lines, while only the
            // address goes into addresses.
            names.add(device.getName() + "\n" + device.getAddress());
            addresses.add(device.getAddress());
        }
        // With nothing paired the adapter still gets the empty list, so an empty list shows after
        // the toast.
        if (names.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No paired devices", Toast.LENGTH_SHORT).show();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DeviceListActivity.this, android.R.layout.simple_list_item_1, names);
        paired_devices.setAdapter(adapter);

        paired_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new PreferenceSettings(getApplicationContext()).setBtaddress(addresses.get(position));
                finish();
            }
        });
    }
}
