/*
 * Gson model of one product page: the products list plus the paging fields current_page, last_page
 * and next_page_url.
 */
package com.lormetia.souqiakum.models.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a company's products.
 */
public class ProductsResponse {
    @SerializedName("data")
    private List<Product> mData;
    /**
     * The paging numbers are boxed Longs, unlike OrdersResponse's int "from", so an absent value
     * reads as null rather than 0.
     */
    @SerializedName("current_page")
    private Long mCurrentPage;
    @SerializedName("last_page")
    private Long mLastPage;
    @SerializedName("next_page_url")
    private String mNextPageUrl;

    public List<Product> getData() {
        return mData;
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
