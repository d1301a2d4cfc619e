/*
 * Gson model of one ordered product's name, image, price and quantity, read back through plain
 * getters.
 */
package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product line of an order. Serializable because Order is.
 */
public class Product implements Serializable {
    @SerializedName("name")
    private String mName;
    @SerializedName("image")
    private String mImage;
    /**
     * Price and quantity are boxed, so an absent or null value gives null, not 0, and callers
     * doing arithmetic must check first.
     */
    @SerializedName("price")
    private Double mPrice;
    @SerializedName("quantity")
    private Long mQuantity;

    public String getName() {
        return mName;
    }

    public String getImage() {
        return mImage;
    }

    public Double getPrice() {
        return mPrice;
    }

    public Long getQuantity() {
        return mQuantity;
    }
}
