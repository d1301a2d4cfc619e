// Stand-in for the Google Maps SDK's UiSettings (the Play services host and renderer this machine lacks).
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    /**
     * Ignored in this stub, unlike the SDK.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
