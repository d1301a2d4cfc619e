/*
 * Gson-mapped cancel reason, Serializable so it can travel inside an Order.
 */
package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelReason implements Serializable {


    /**
     * Primitive int, so a missing id reads as 0, which callers cannot tell apart from a real id of
     * 0.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("reason")
    private String mReason;

    @SerializedName("type")
    private String mType;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
