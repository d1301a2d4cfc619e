package com.lormetia.souqiakum.models.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A company as the home, product and cart replies send it. Serializable because it is passed in
 * the "company" bundle; it is also kept as Gson JSON in Hawk "company".
 */
public class Company implements Serializable {
    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("image")
    private String mImage;
    @SerializedName("min_amount")
    private Double mMinAmount;
    @SerializedName("min_delivery_amount")
    private Double mMinDeliveryAmount;
    /**
     * A number rather than a boolean, and null when absent.
     */
    @SerializedName("has_free_delivery")
    private Long mHasFreeDelivery;
    @SerializedName("delivery_price")
    private Double mDeliveryPrice;

    /**
     * Gson builds instances through this no-argument constructor and leaves fields the reply omits
     * null.
     */
    public Company() {
    }

    /**
     * Sets only id, name and image; the amounts and delivery fields stay null, so callers must
     * null-check them.
     */
    public Company(long id, String name, String image) {
        mId = id;
        mName = name;
        mImage = image;
    }

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getImage() {
        return mImage;
    }

    public Double getMinAmount() {
        return mMinAmount;
    }

    public Double getMinDeliveryAmount() {
        return mMinDeliveryAmount;
    }

    public Long getHasFreeDelivery() {
        return mHasFreeDelivery;
    }

    public Double getDeliveryPrice() {
        return mDeliveryPrice;
    }
}
