// Stand-in for Play services' fused location LocationRequest (the Play services host this machine lacks).
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public LocationRequest setPriority(int priority) {
        return this;
    }

    /**
     * The count is ignored: every request gets one update whatever is set, unlike Play services.
     */
    public LocationRequest setNumUpdates(int numUpdates) {
        return this;
    }
}
