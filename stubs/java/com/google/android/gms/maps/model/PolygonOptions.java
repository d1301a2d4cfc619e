// Stand-in for the Google Maps SDK's PolygonOptions (the Play services host and renderer this machine lacks).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Strokes default to width 0 and colour 0 in this stub, unlike the Maps SDK's 10-pixel black
 * default.
 */
public final class PolygonOptions {
    private final List<LatLng> mPoints = new ArrayList<>();
    private float mStrokeWidth;
    private int mStrokeColor;
    private int mFillColor;

    public PolygonOptions add(LatLng point) {
        mPoints.add(point);
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getFillColor() {
        return mFillColor;
    }
}
