/*
 * Takes a one-time location snapshot when constructed. It checks which providers are on, then
 * reads a cached fix, trying GPS first and the network provider only if GPS gave nothing. No
 * updates are requested, so the values never change afterwards. Callers check canGetLocation, then
 * read latitude and longitude or call showSettingsAlert to send the user to the location settings.
 */
package com.example.mecool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known position: from GPS, else from the network provider.
 */
public class GPSTracker {
    private final Context mContext;
    private boolean canGetLocation;
    private double latitude, longitude;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either provider is enabled even if neither has a cached fix, so canGetLocation
        // can be true while both coordinates are still 0.0.
        canGetLocation = isGPSEnabled || isNetworkEnabled;
        try {
            Location location = isGPSEnabled ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (location == null && isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to switch location on and offers the location settings.
     */
    public void showSettingsAlert() {
        // An AlertDialog needs an Activity context to show, and Sales builds the tracker with its
        // own activity.
        new AlertDialog.Builder(mContext)
                .setTitle("GPS is settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
