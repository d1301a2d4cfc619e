/*
 * Models a product as Gson reads it from JSON, including its company, its characteristics and a
 * nested list of featured products of the same type. Most fields are bound to keys by
 * @SerializedName and exposed through plain accessors, with no logic beyond two constructors. It
 * implements Serializable, so Java serialization of a product also needs every object it
 * references to be serializable, including Company, each Characteristic and each nested Product.
 */
package com.lormetia.souqiakum.models.product;

import com.google.gson.annotations.SerializedName;
import com.lormetia.souqiakum.models.home.Company;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable{

    @SerializedName("available")
    private Long mAvailable;
    @SerializedName("company")
    private Company mCompany;
    @SerializedName("company_id")
    private Long mCompanyId;
    @SerializedName("delivery_price")
    private Double mDeliveryPrice;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("id")
    private Long mId;
    @SerializedName("image")
    private String mImage;
    @SerializedName("name")
    private String mName;
    /**
     * This is a primitive double, so a missing "price" key leaves it at 0.0, while mNewPrice and
     * the other Double fields stay null.
     */
    @SerializedName("price")
    private double mPrice;
    @SerializedName("rate")
    private Double mRate;
    @SerializedName("size")
    private String mSize;
    @SerializedName("unit")
    private String mUnit;
    @SerializedName("new_price")
    private Double mNewPrice;
    @SerializedName("characteristics")
    private List<Characteristic> mCharacteristics;
    /**
     * Each featured item is itself a Product with its own featured list, so a response can carry
     * nested levels. Any of these lists may be null when its key is absent.
     */
    @SerializedName("featured_products")
    private ArrayList<Product> mFeaturedProducts;
    /**
     * Without an annotation, Gson reads and writes this field under its own name, "amount". As an
     * int, it defaults to 0.
     */
    private int amount;

    /**
     * The mPrice argument is unboxed into the primitive field, so passing null for it throws
     * NullPointerException. A null mNewPrice is stored as is.
     */
    public Product(Double mPrice, Double mNewPrice) {

        this.mNewPrice = mNewPrice;
        this.mPrice = mPrice;
    }

    /**
     * Leaves every reference field null, mPrice at 0.0 and amount at 0 until Gson or the setters
     * fill them.
     */
    public Product(){

    }
    public Long getAvailable() {
        return mAvailable;
    }

    public void setAvailable(Long available) {
        mAvailable = available;
    }

    public Company getCompany() {
        return mCompany;
    }

    public void setCompany(Company company) {
        mCompany = company;
    }

    public Long getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(Long companyId) {
        mCompanyId = companyId;
    }

    public Double getDeliveryPrice() {
        return mDeliveryPrice;
    }

    public void setDeliveryPrice(Double deliveryPrice) {
        mDeliveryPrice = deliveryPrice;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * The accessors for the "id" key are named getPId and setPId.
     */
    public Long getPId() {
        return mId;
    }

    public void setPId(Long id) {
        mId = id;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns 0.0 when no price was given, so a missing price can't be told apart from a zero
     * price.
     */
    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public Double getRate() {
        return mRate;
    }

    public void setRate(Double rate) {
        mRate = rate;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    /**
     * Returns null when the JSON had no "new_price". Unlike getPrice, the result must be checked
     * before it is used as a double.
     */
    public Double getNewPrice() {
        return mNewPrice;
    }

    public void setNewPrice(Double mNewPrice) {
        this.mNewPrice = mNewPrice;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
    public List<Characteristic> getCharacteristics() {
        return mCharacteristics;
    }

    public void setCharacteristics(List<Characteristic> characteristics) {
        mCharacteristics = characteristics;
    }

    public ArrayList<Product> getFeaturedProducts() {
        return mFeaturedProducts;
    }

    public void setFeaturedProducts(ArrayList<Product> featuredProducts) {
        mFeaturedProducts = featuredProducts;
    }

}
