/*
 * Gson-mapped record of one points entry. Each field is filled from the JSON key named in its
 * annotation. Amount and created_at stay as raw strings, so any arithmetic or date handling must
 * parse them first.
 */
package com.lormetia.souqiakum.models;

import com.google.gson.annotations.SerializedName;

public class Point {
    @SerializedName("amount")
    private String mAmount;
    @SerializedName("created_at")
    private String mCreatedAt;
    /**
     * Boxed Long, so a missing id key leaves it null rather than zero; unbox only after a null
     * check.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("reason")
    private String mReason;
    @SerializedName("user_id")
    private Long mUserId;

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public Long getUserId() {
        return mUserId;
    }

    public void setUserId(Long userId) {
        mUserId = userId;
    }
}
