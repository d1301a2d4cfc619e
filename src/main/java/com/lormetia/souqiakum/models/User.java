/*
 * Read-only Gson model of the user's profile; each getter returns its parsed field, or null when
 * the reply lacks that key.
 */
package com.lormetia.souqiakum.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, parsed from the "data" of login/profile replies and from Hawk "user_data".
 */
public class User {
    @SerializedName("name")
    private String mName;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("image")
    private String mImage;
    /**
     * is_active and total_points are boxed Longs, so a missing or null value stays null rather
     * than reading as 0.
     */
    @SerializedName("is_active")
    private Long mIsActive;
    @SerializedName("total_points")
    private Long mTotalPoints;

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getImage() {
        return mImage;
    }

    public Long getIsActive() {
        return mIsActive;
    }

    public Long getTotalPoints() {
        return mTotalPoints;
    }
}
