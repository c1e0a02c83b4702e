// Stand-in for the Google Maps library's OnMapReadyCallback, with only the members this app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
