package com.lormetia.souqiakum.models;

import com.google.gson.annotations.SerializedName;

/**
 * One point of a company's delivery area polygon.
 */
public class Location {
    /**
     * Text, so callers parse it before any map math.
     */
    @SerializedName("lat")
    private String mLat;
    @SerializedName("lng")
    private String mLng;

    public String getLat() {
        return mLat;
    }

    public String getLng() {
        return mLng;
    }
}
