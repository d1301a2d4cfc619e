// Stand-in for the Google Maps SDK's Marker (the Play services host and renderer this machine lacks):
// a marker placed on the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng mPosition;

    public Marker(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
