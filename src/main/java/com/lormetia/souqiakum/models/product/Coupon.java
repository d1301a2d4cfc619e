/*
 * Holds one coupon as Gson reads it from JSON, with each private field bound to a key by
 * @SerializedName, plain getters and setters, and no logic of its own.
 */
package com.lormetia.souqiakum.models.product;

import com.google.gson.annotations.SerializedName;

public class Coupon {

    /**
     * The numeric fields are boxed Longs, so a key missing from the JSON leaves them null rather
     * than zero; callers must check before unboxing.
     */
    @SerializedName("amount")
    private Long mAmount;
    /**
     * Gson fills this field only when the JSON key matches the annotation value exactly, spelling
     * included.
     */
    @SerializedName("copoun_code")
    private String mCopounCode;
    @SerializedName("expired")
    private Long mExpired;
    @SerializedName("expires_at")
    private String mExpiresAt;
    @SerializedName("id")
    private Long mId;
    @SerializedName("max_amount")
    private Long mMaxAmount;

    public Long getAmount() {
        return mAmount;
    }

    public void setAmount(Long amount) {
        mAmount = amount;
    }

    public String getCopounCode() {
        return mCopounCode;
    }

    public void setCopounCode(String copounCode) {
        mCopounCode = copounCode;
    }

    public Long getExpired() {
        return mExpired;
    }

    public void setExpired(Long expired) {
        mExpired = expired;
    }

    public String getExpiresAt() {
        return mExpiresAt;
    }

    public void setExpiresAt(String expiresAt) {
        mExpiresAt = expiresAt;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Long getMaxAmount() {
        return mMaxAmount;
    }

    public void setMaxAmount(Long maxAmount) {
        mMaxAmount = maxAmount;
    }

}
