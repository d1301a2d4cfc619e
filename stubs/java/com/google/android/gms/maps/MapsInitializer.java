// Stand-in for the Google Maps SDK (the Play services host and renderer this machine lacks):
// MapsInitializer has nothing to set up and reports success (0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
