package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A labelled amount of an order's totals. Serializable because Order is.
 */
public class Total implements Serializable {
    @SerializedName("text")
    private String mText;
    /**
     * The amount is text as received; parse it before any arithmetic.
     */
    @SerializedName("value")
    private String mValue;

    public String getText() {
        return mText;
    }

    public String getValue() {
        return mValue;
    }
}
