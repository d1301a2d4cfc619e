// Stand-in for the Google Maps SDK's Polygon (the Play services host and renderer this machine lacks):
// a polygon drawn on the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<LatLng> mPoints;
    private final float mStrokeWidth;
    private final int mStrokeColor;
    private final int mFillColor;

    public Polygon(List<LatLng> points, float strokeWidth, int strokeColor, int fillColor) {
        mPoints = new ArrayList<>(points);
        mStrokeWidth = strokeWidth;
        mStrokeColor = strokeColor;
        mFillColor = fillColor;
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
