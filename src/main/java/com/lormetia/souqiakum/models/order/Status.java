package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of an order's status history. Serializable because Order is.
 */
public class Status implements Serializable {
    @SerializedName("status")
    private String mStatus;
    /**
     * A number rather than a boolean; null when the reply leaves it out.
     */
    @SerializedName("is_active")
    private Long mIsActive;

    public String getStatus() {
        return mStatus;
    }

    public Long getIsActive() {
        return mIsActive;
    }
}
