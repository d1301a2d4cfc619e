package com.lormetia.souqiakum.models.product;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery time slot; its id is sent as delivery_time.
 */
public class Time {
    /**
     * Boxed, so a slot without an id stays null.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("time")
    private String mTime;

    public Long getId() {
        return mId;
    }

    public String getTime() {
        return mTime;
    }
}
