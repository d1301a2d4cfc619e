// Stand-in for Play services' LocationServices (the Play services host this machine lacks): the fused
// provider's position is the one a test or a run sets with setPosition (none until then).
package com.google.android.gms.location;

import android.app.Activity;
import android.location.Location;

public final class LocationServices {
    private static Location sPosition;

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient();
    }

    /** Test and run hook: the device's position from now on. */
    public static synchronized void setPosition(double latitude, double longitude) {
        sPosition = new Location("fused");
        sPosition.setLatitude(latitude);
        sPosition.setLongitude(longitude);
    }

    static synchronized Location position() {
        return sPosition == null ? null : new Location(sPosition);
    }
}
