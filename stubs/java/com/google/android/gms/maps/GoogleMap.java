// Stand-in for the Google Maps SDK's GoogleMap (the Play services host and renderer this machine lacks):
// keeps the camera, markers and polygons; a camera move reports onCameraIdle on the main looper once
// it ends, as the real map does. getMarkers/getPolygons are test hooks (the real map has no such getters).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private OnCameraIdleListener mIdleListener;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once here. The real map animates, so its getCameraPosition reaches
        // the target only at the end.
        mCamera = update.mPosition;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mIdleListener != null) {
                mIdleListener.onCameraIdle();
            }
        });
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mIdleListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        mMarkers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options.getPoints(), options.getStrokeWidth(), options.getStrokeColor(), options.getFillColor());
        mPolygons.add(polygon);
        return polygon;
    }

    public void clear() {
        mMarkers.clear();
        mPolygons.clear();
    }

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public List<Polygon> getPolygons() {
        return mPolygons;
    }
}
