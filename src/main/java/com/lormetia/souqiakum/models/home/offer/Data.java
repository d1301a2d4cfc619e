/*
 * Gson model of the offers card: a title string and a list of inner text lines, one string each;
 * either getter returns null when its key is absent.
 */
package com.lormetia.souqiakum.models.home.offer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The offers card's texts. Serializable because Offer is.
 */
public class Data implements Serializable {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("inner_text")
    private List<String> mInnerText;

    public String getTitle() {
        return mTitle;
    }

    public List<String> getInnerText() {
        return mInnerText;
    }
}
