/*
 * Gson model of a single wallet transaction; amount, reason and creation time are all strings as
 * sent, returned unchanged by the getters, or null if absent.
 */
package com.lormetia.souqiakum.models.wallet;

import com.google.gson.annotations.SerializedName;

/**
 * One wallet transaction; same shape as models.Point.
 */
public class Transactions {
    @SerializedName("amount")
    private String mAmount;
    @SerializedName("reason")
    private String mReason;
    @SerializedName("created_at")
    private String mCreatedAt;

    public String getAmount() {
        return mAmount;
    }

    public String getReason() {
        return mReason;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }
}
