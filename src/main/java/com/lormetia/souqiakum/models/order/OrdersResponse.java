package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of orders. "from" is a primitive int, so an empty page's null reads as 0.
 */
public class OrdersResponse {
    /**
     * Null if the reply omits data; an empty page gives an empty list.
     */
    @SerializedName("data")
    private List<Order> mData;
    @SerializedName("from")
    private int mFrom;
    /**
     * Boxed, unlike from: absent page numbers stay null and must be checked before unboxing.
     */
    @SerializedName("current_page")
    private Long mCurrentPage;
    @SerializedName("last_page")
    private Long mLastPage;
    @SerializedName("next_page_url")
    private String mNextPageUrl;

    public List<Order> getData() {
        return mData;
    }

    public int getFrom() {
        return mFrom;
    }

    public Long getCurrentPage() {
        return mCurrentPage;
    }

    public Long getLastPage() {
        return mLastPage;
    }

    public String getNextPageUrl() {
        return mNextPageUrl;
    }
}
