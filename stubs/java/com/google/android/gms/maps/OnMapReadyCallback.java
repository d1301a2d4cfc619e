// Stand-in for the Google Maps SDK (the Play services host and renderer this machine lacks).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
