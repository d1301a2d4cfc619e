package com.lormetia.souqiakum.models.lookup;

import com.google.gson.annotations.SerializedName;

/**
 * The privacy policy block of the lookup data.
 */
public class PrivacyPolicy {
    @SerializedName("title")
    private String mTitle;
    /**
     * Held as the server's raw string; nothing here parses it either.
     */
    @SerializedName("content")
    private String mContent;

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }
}
