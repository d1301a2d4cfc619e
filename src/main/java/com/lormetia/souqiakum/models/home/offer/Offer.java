/*
 * Gson-mapped offer carrying its product, its price and end time as raw strings, optional nested
 * companies, and a Data object. It pairs with Company, which lists offers, so the two can nest
 * inside each other.
 */
package com.lormetia.souqiakum.models.home.offer;

import com.google.gson.annotations.SerializedName;
import com.lormetia.souqiakum.models.product.Product;

import java.io.Serializable;
import java.util.List;

public class Offer implements Serializable {
    @SerializedName("admin_id")
    private Long mAdminId;
    /**
     * Filled only when the payload nests companies under the offer; otherwise it stays null.
     */
    @SerializedName("companies")
    private List<Company> mCompanies;
    @SerializedName("data")
    private Data mData;
    /**
     * end_time and price are strings, so countdowns or totals must parse them; no parsing happens
     * in this class.
     */
    @SerializedName("end_time")
    private String mEndTime;
    @SerializedName("id")
    private Long mId;
    /**
     * Holds the laravel_through_key value exactly as sent; nothing in this class uses it.
     */
    @SerializedName("laravel_through_key")
    private Long mLaravelThroughKey;
    @SerializedName("logo")
    private String mLogo;
    @SerializedName("price")
    private String mPrice;
    /**
     * product nests the full Product model while product_id holds just an id; nothing here keeps
     * the two consistent.
     */
    @SerializedName("product")
    private Product mProduct;
    @SerializedName("product_id")
    private Long mProductId;
    @SerializedName("status")
    private Long mStatus;

    public Long getAdminId() {
        return mAdminId;
    }

    public void setAdminId(Long adminId) {
        mAdminId = adminId;
    }

    public List<Company> getCompanies() {
        return mCompanies;
    }

    public void setCompanies(List<Company> companies) {
        mCompanies = companies;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public Long getLaravelThroughKey() {
        return mLaravelThroughKey;
    }

    public void setLaravelThroughKey(Long laravelThroughKey) {
        mLaravelThroughKey = laravelThroughKey;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public Product getProduct() {
        return mProduct;
    }

    public void setProduct(Product product) {
        mProduct = product;
    }

    public Long getProductId() {
        return mProductId;
    }

    public void setProductId(Long productId) {
        mProductId = productId;
    }

    public Long getStatus() {
        return mStatus;
    }

    public void setStatus(Long status) {
        mStatus = status;
    }

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }
}
