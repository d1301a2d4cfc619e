package com.lormetia.souqiakum.models.cart;

import com.google.gson.annotations.SerializedName;
import com.lormetia.souqiakum.models.home.Company;

/**
 * One line of the user's cart. Its id is the product's id: callers key carts by it, send it back
 * as product_id and compare it with Product.getPId().
 */
public class Cart {
    @SerializedName("product_id")
    private Long mId;
    @SerializedName("product_name")
    private String mProductName;
    @SerializedName("product_image")
    private String mProductImage;
    /**
     * Primitives: a missing price or quantity reads as 0, not null.
     */
    @SerializedName("price")
    private double mPrice;
    @SerializedName("quantity")
    private int mQuantity;
    @SerializedName("reward")
    private String mReward;
    @SerializedName("company")
    private Company mCompany;

    public Long getId() {
        return mId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductImage() {
        return mProductImage;
    }

    public double getPrice() {
        return mPrice;
    }

    public int getQuantity() {
        return mQuantity;
    }

    /**
     * Changes only this object; nothing here sends the new quantity to the server.
     */
    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    public String getReward() {
        return mReward;
    }

    /**
     * Like setQuantity, it only changes this local copy.
     */
    public void setReward(String reward) {
        mReward = reward;
    }

    /**
     * Null when the reply has no company object.
     */
    public Company getCompany() {
        return mCompany;
    }
}
