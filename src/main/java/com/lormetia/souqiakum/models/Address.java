package com.lormetia.souqiakum.models;

import com.google.gson.annotations.SerializedName;

/**
 * A saved delivery address of the user. The coordinates are strings, as the add-address request
 * sends them under "lat" and "lng".
 */
public class Address {
    /**
     * Boxed, so a reply without an id leaves it null rather than 0.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    /**
     * A number rather than a boolean, so a JSON true or false here would not parse into this Long.
     */
    @SerializedName("is_default")
    private Long mIsDefault;
    @SerializedName("lat")
    private String mLatitude;
    @SerializedName("lng")
    private String mLongitude;

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public Long getIsDefault() {
        return mIsDefault;
    }

    /**
     * Text as received; parse it before any map math.
     */
    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }
}
