/*
 * Company as it appears inside an Order, with money fields as Doubles so fractional prices survive
 * parsing. It is a separate type from the offer package's Company, and the two are not
 * interchangeable.
 */
package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable {


    /**
     * delivery_price, min_amount and min_delivery_amount are boxed Doubles that stay null when the
     * server omits them, so arithmetic on them needs a null check.
     */
    @SerializedName("delivery_price")
    private Double mDeliveryPrice;
    /**
     * has_free_delivery and is_special are numeric flags, not booleans; this class does not turn
     * them into true or false.
     */
    @SerializedName("has_free_delivery")
    private Long mHasFreeDelivery;
    @SerializedName("id")
    private Long mId;
    @SerializedName("image")
    private String mImage;
    @SerializedName("is_special")
    private Long mIsSpecial;
    @SerializedName("min_amount")
    private Double mMinAmount;
    @SerializedName("min_delivery_amount")
    private Double mMinDeliveryAmount;
    @SerializedName("name")
    private String mName;
    /**
     * The phone is kept as a string exactly as received, with no formatting or validation.
     */
    @SerializedName("phone")
    private String mPhone;

    public Double getDeliveryPrice() {
        return mDeliveryPrice;
    }

    public void setDeliveryPrice(Double deliveryPrice) {
        mDeliveryPrice = deliveryPrice;
    }

    public Long getHasFreeDelivery() {
        return mHasFreeDelivery;
    }

    public void setHasFreeDelivery(Long hasFreeDelivery) {
        mHasFreeDelivery = hasFreeDelivery;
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

    public Long getIsSpecial() {
        return mIsSpecial;
    }

    public void setIsSpecial(Long isSpecial) {
        mIsSpecial = isSpecial;
    }

    public Double getMinAmount() {
        return mMinAmount;
    }

    public void setMinAmount(Double minAmount) {
        mMinAmount = minAmount;
    }

    public Double getMinDeliveryAmount() {
        return mMinDeliveryAmount;
    }

    public void setMinDeliveryAmount(Double minDeliveryAmount) {
        mMinDeliveryAmount = minDeliveryAmount;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }
}
