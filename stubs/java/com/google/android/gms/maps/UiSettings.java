// Stand-in for the Google Maps library's UiSettings, with only the members this app calls.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {}

    /** The plain map shows no location button. */
    public void setMyLocationButtonEnabled(boolean enabled) {}
}
