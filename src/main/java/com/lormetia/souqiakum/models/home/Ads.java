/*
 * Gson-mapped image entry with an action type; HomeData uses this type for both its sliders and
 * advertisments lists.
 */
package com.lormetia.souqiakum.models.home;

import com.google.gson.annotations.SerializedName;

public class Ads {

    /**
     * action_type is kept as the raw server string alongside type_id; the class itself interprets
     * neither.
     */
    @SerializedName("action_type")
    private String mActionType;
    @SerializedName("id")
    private Long mId;
    @SerializedName("image")
    private String mImage;
    /**
     * is_active arrives as a number, not a boolean, and is null when the key is absent, so
     * unboxing needs a null check first.
     */
    @SerializedName("is_active")
    private Long mIsActive;
    @SerializedName("type_id")
    private Long mTypeId;

    public String getActionType() {
        return mActionType;
    }

    public void setActionType(String actionType) {
        mActionType = actionType;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public Long getIsActive() {
        return mIsActive;
    }

    public void setIsActive(Long isActive) {
        mIsActive = isActive;
    }

    public Long getTypeId() {
        return mTypeId;
    }

    public void setTypeId(Long typeId) {
        mTypeId = typeId;
    }

}
