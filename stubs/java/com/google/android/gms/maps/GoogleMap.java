// Stand-in for the Google Maps library's GoogleMap, with only the members this app calls.
// moveCamera sets the camera at once and reports idle on the main looper afterwards.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 2f);
    private OnCameraIdleListener idleListener;

    GoogleMap() {}

    /** The plain map shows no location layer. */
    public void setMyLocationEnabled(boolean enabled) {}

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return position; }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { idleListener = listener; }

    public void moveCamera(CameraUpdate update) {
        position = new CameraPosition(update.target, update.zoom);
        new Handler(Looper.getMainLooper()).post(() -> {
            OnCameraIdleListener l = idleListener;
            if (l != null) l.onCameraIdle();
        });
    }
}
