package com.lormetia.souqiakum.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the notifications list.
 */
public class Notification {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("body")
    private String mBody;
    /**
     * Gson model of one notification; the title, body and creation time stay the strings the reply
     * sends, and each getter returns its field unchanged, or null when the key is absent.
     */
    @SerializedName("created_at")
    private String mCreatedAt;

    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }
}
