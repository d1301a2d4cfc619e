package com.lormetia.souqiakum.models.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One characteristic of a product (e.g. a salinity ratio). Serializable because Product is.
 */
public class Characteristic implements Serializable {
    @SerializedName("name")
    private String mName;
    /**
     * Value stays text whatever it holds; nothing here parses it.
     */
    @SerializedName("value")
    private String mValue;

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
