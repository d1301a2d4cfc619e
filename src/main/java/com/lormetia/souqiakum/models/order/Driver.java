package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The order's driver. Serializable because Order is.
 */
public class Driver implements Serializable {
    /**
     * Null when the reply has no phone; check it before dialing.
     */
    @SerializedName("phone")
    private String mPhone;

    public String getPhone() {
        return mPhone;
    }
}
