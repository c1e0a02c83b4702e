/*
 * Shows the result screen after a save. Its one button goes to Printer when the stored success
 * source is "enquiry" and the visit type is "1" or "2". In every other case it returns to
 * Dashboard as a fresh task.
 */
package com.example.mecool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mecool.Util.PreferenceSettings;

public class Success extends AppCompatActivity {
    TextView message;
    Button btnok;
    PreferenceSettings preferenceSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        message = findViewById(R.id.message);
        btnok = findViewById(R.id.btnok);
        // The stored flags are read inside the click handler, so they hold whatever the previous
        // screen stored before opening this one.
        preferenceSettings = new PreferenceSettings(getApplicationContext());

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // a sale or collection goes on to the receipt
                if (preferenceSettings.getSuccessfrom().equals("enquiry")
                        && (preferenceSettings.getVisittype().equals("1") || preferenceSettings.getVisittype().equals("2"))) {
                    // Printer is started with no flags, so it stacks on top of this screen and
                    // back returns here.
                    Intent intent = new Intent(Success.this, Printer.class);
                    startActivity(intent);
                } else {
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task before
                    // Dashboard starts, so back from Dashboard cannot reach this screen or the
                    // form that opened it.
                    Intent intent = new Intent(Success.this, Dashboard.class);
                    // set the new task and clear flags
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }
}
