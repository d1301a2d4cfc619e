/*
 * Gson-mapped company record used by offers. It nests a list of Offer objects, while Offer in turn
 * holds a list of Company, so a deserialised graph can go several levels deep. Serializable lets
 * the whole graph travel through Java serialization, which requires every nested field type to be
 * serializable as well.
 */
package com.lormetia.souqiakum.models.home.offer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Company implements Serializable {
    /**
     * Money amounts here are whole-number Longs, unlike the Double amounts in the order package's
     * Company, and Gson rejects a fractional JSON value for a Long field.
     */
    @SerializedName("delivery_price")
    private Long mDeliveryPrice;
    /**
     * has_free_delivery, is_self_managed and is_special are numeric Longs, not booleans; a missing
     * key leaves null, so compare with a null-safe check before unboxing.
     */
    @SerializedName("has_free_delivery")
    private Long mHasFreeDelivery;
    @SerializedName("id")
    private Long mId;
    @SerializedName("image")
    private String mImage;
    @SerializedName("is_self_managed")
    private Long mIsSelfManaged;
    @SerializedName("is_special")
    private Long mIsSpecial;
    @SerializedName("min_amount")
    private Long mMinAmount;
    @SerializedName("min_delivery_amount")
    private Long mMinDeliveryAmount;
    @SerializedName("name")
    private String mName;
    @SerializedName("offers")
    private List<Offer> mOffers;
    @SerializedName("phone")
    private String mPhone;
    /**
     * The slug is stored as received; this class neither builds nor checks it.
     */
    @SerializedName("slug")
    private String mSlug;

    public Long getDeliveryPrice() {
        return mDeliveryPrice;
    }

    public void setDeliveryPrice(Long deliveryPrice) {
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

    public Long getIsSelfManaged() {
        return mIsSelfManaged;
    }

    public void setIsSelfManaged(Long isSelfManaged) {
        mIsSelfManaged = isSelfManaged;
    }

    public Long getIsSpecial() {
        return mIsSpecial;
    }

    public void setIsSpecial(Long isSpecial) {
        mIsSpecial = isSpecial;
    }

    public Long getMinAmount() {
        return mMinAmount;
    }

    public void setMinAmount(Long minAmount) {
        mMinAmount = minAmount;
    }

    public Long getMinDeliveryAmount() {
        return mMinDeliveryAmount;
    }

    public void setMinDeliveryAmount(Long minDeliveryAmount) {
        mMinDeliveryAmount = minDeliveryAmount;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<Offer> getOffers() {
        return mOffers;
    }

    public void setOffers(List<Offer> offers) {
        mOffers = offers;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getSlug() {
        return mSlug;
    }

    public void setSlug(String slug) {
        mSlug = slug;
    }
}
