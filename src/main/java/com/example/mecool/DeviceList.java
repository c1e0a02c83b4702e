package com.example.mecool;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DeviceList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_list2);


    }
}
