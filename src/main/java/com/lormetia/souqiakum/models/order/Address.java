package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The delivery address inside an order; same keys as models.Address. Serializable because Order is.
 */
public class Address implements Serializable {
    @SerializedName("name")
    private String mName;
    /**
     * Coordinates stay text, as in models.Address; parse them before building a map position.
     */
    @SerializedName("lat")
    private String mLatitude;
    @SerializedName("lng")
    private String mLongitude;

    public String getName() {
        return mName;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }
}
