/*
 * Splash screen: spins the logo while a timer waits, then opens Dashboard when PreferenceSettings
 * reports a login, or the login screen otherwise, and finishes itself. The timer is created in
 * onResume and cancelled in onPause, so leaving early stops the jump and returning restarts the
 * full wait.
 */
package com.example.mecool;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.mecool.Login.login;
import com.example.mecool.Util.PreferenceSettings;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    /**
     * Wait in milliseconds; 3000 ms lets the 1200 ms flip turn about two and a half times (3000 /
     * 1200 = 2.5).
     */
    long Delay = 3000;
    PreferenceSettings preferenceSettings;
    Timer RunSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferenceSettings=new PreferenceSettings(getApplicationContext());
    }
    @Override
    public void onResume() {
        super.onResume();
        // The layout is inflated again on each resume, so the new animator works on a fresh logo
        // view.
        setContentView(R.layout.activity_main);
        ImageView imgView = findViewById(R.id.logo);
        ObjectAnimator flip = ObjectAnimator.ofFloat(imgView, "rotationY", 0, 360);
        flip.setDuration(1200);
        flip.setRepeatCount(ObjectAnimator.INFINITE);
        flip.start();
        // Timer runs the task on its own background thread; onPause cancels it and each onResume
        // schedules a new one.
        RunSplash = new Timer();
        TimerTask ShowSplash = new TimerTask() {
            @Override
            public void run() {
                if(preferenceSettings.getIsLogin()) {
                    Intent intent = new Intent(MainActivity.this, Dashboard.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(MainActivity.this, login.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        // set schedule for task...
        RunSplash.schedule(ShowSplash,Delay);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot schedule again, which is why onResume builds a new one rather
        // than reusing this.
        RunSplash.cancel();
    }
}
