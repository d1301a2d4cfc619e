// Stand-in for Play services' fused location LocationCallback (the Play services host this machine lacks).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
