// Stand-in for Play services' FusedLocationProviderClient (the Play services host this machine lacks):
// each request gets one update, on its looper, with the position set by LocationServices.setPosition
// (none while no position is set).
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    FusedLocationProviderClient() {
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        final Location position = LocationServices.position();
        if (position != null) {
            // A null looper means the main looper here; Play services uses the calling thread's
            // looper.
            new Handler(looper != null ? looper : Looper.getMainLooper())
                    .post(() -> callback.onLocationResult(new LocationResult(position)));
        }
        return Tasks.forResult(null);
    }
}
