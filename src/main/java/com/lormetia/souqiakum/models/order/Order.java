/*
 * Gson-mapped order as returned by the server, covering the address, company, driver, products,
 * status history, money figures, ratings and notes. Nested types Address, Driver, Product, Status
 * and Total are not imported, so they come from this same package, as do Company and CancelReason.
 * Serializable lets the whole order, with every nested object, pass through Java serialization,
 * which needs each nested type to be serializable too. The class computes nothing: every value is
 * whatever the JSON supplied, and any absent key leaves its boxed field null.
 */
package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {

    /**
     * Delivery address of the order, null when the key is absent.
     */
    @SerializedName("address")
    private Address mAddress;
    /**
     * Null whenever the payload has no cancel_reason object, so display code must check before
     * reading its reason.
     */
    @SerializedName("cancel_reason")
    private CancelReason mCancelReason;
    @SerializedName("company")
    private Company mCompany;
    /**
     * created_at, delivery_date and delivery_time are unparsed strings; any date formatting or
     * sorting has to parse them first.
     */
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("delivery_date")
    private String mDeliveryDate;
    /**
     * price, delivery_price, discount, total_price and vat are separate figures from the server.
     * This class does not derive total_price from the others, so setting one leaves the rest
     * unchanged.
     */
    @SerializedName("price")
    private Double mPrice;
    @SerializedName("delivery_price")
    private Double mDeliveryPrice;
    @SerializedName("delivery_time")
    private String mDeliveryTime;
    @SerializedName("discount")
    private Double mDiscount;
    /**
     * Driver details, null while the payload carries no driver object.
     */
    @SerializedName("driver")
    private Driver mDriver;
    @SerializedName("driver_feedback")
    private String mDriverFeedback;
    /**
     * driver_rate and its four sub-ratings are boxed Doubles, each null when its key is absent.
     */
    @SerializedName("driver_rate")
    private Double mDriverRate;
    @SerializedName("driver_rate_accessibility")
    private Double mDriverRateAccessibility;
    @SerializedName("driver_rate_attitude")
    private Double mDriverRateAttitude;
    @SerializedName("driver_rate_payment")
    private Double mDriverRatePayment;
    @SerializedName("driver_rate_respond")
    private Double mDriverRateRespond;
    @SerializedName("id")
    private Long mId;
    /**
     * The payment method is a raw string; no set of allowed values is enforced here.
     */
    @SerializedName("payment_method")
    private String mPaymentMethod;
    @SerializedName("total_price")
    private Double mTotalPrice;
    /**
     * Products resolve to this package's Product type, not the product package's model.
     */
    @SerializedName("products")
    private List<Product> mProducts;
    @SerializedName("slug")
    private String mSlug;
    /**
     * quantity is a whole-number Long, and Gson rejects a fractional value for it; its unit is a
     * separate string.
     */
    @SerializedName("quantity")
    private Long mQuantity;
    @SerializedName("quantity_unit")
    private String mQuantityUnit;
    @SerializedName("recipient_name")
    private String mRecipientName;
    @SerializedName("recipient_phone")
    private String mRecipientPhone;
    /**
     * status holds the current status string while statuses holds the list of Status entries; the
     * class does not keep them in step.
     */
    @SerializedName("status")
    private String mStatus;
    /**
     * checkout_id is kept as an opaque string; nothing here interprets it.
     */
    @SerializedName("checkout_id")
    private String mCheckoutId;
    @SerializedName("statuses")
    private List<Status> mStatuses;
    /**
     * user_feedback and user_notes are free-text strings, null when absent.
     */
    @SerializedName("user_feedback")
    private String mUserFeedback;
    @SerializedName("user_notes")
    private String mUserNotes;
    /**
     * user_rate and its driver and service parts are boxed Doubles, null when the key is absent.
     */
    @SerializedName("user_rate")
    private Double mUserRate;
    @SerializedName("user_rate_driver")
    private Double mUserRateDriver;
    @SerializedName("user_rate_service")
    private Double mUserRateService;
    @SerializedName("vat")
    private Double mVat;
    /**
     * price_details uses a concrete ArrayList, so Gson creates an ArrayList here, and the getter
     * and setter expose that concrete type.
     */
    @SerializedName("price_details")
    private ArrayList<Total> mPriceDetails;

    public String getSlug() {
        return mSlug;
    }

    public void setSlug(String slug) {
        mSlug = slug;
    }

    public Address getAddress() {
        return mAddress;
    }

    public void setAddress(Address address) {
        mAddress = address;
    }

    public CancelReason getCancelReason() {
        return mCancelReason;
    }

    public void setCancelReason(CancelReason cancelReason) {
        mCancelReason = cancelReason;
    }

    public Company getCompany() {
        return mCompany;
    }

    public void setCompany(Company company) {
        mCompany = company;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        mDeliveryDate = deliveryDate;
    }

    public Double getDeliveryPrice() {
        return mDeliveryPrice;
    }

    public void setDeliveryPrice(Double deliveryPrice) {
        mDeliveryPrice = deliveryPrice;
    }

    public String getDeliveryTime() {
        return mDeliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        mDeliveryTime = deliveryTime;
    }

    public Double getDiscount() {
        return mDiscount;
    }

    public void setDiscount(Double discount) {
        mDiscount = discount;
    }

    public Driver getDriver() {
        return mDriver;
    }

    public void setDriver(Driver driver) {
        mDriver = driver;
    }

    public String getDriverFeedback() {
        return mDriverFeedback;
    }

    public void setDriverFeedback(String driverFeedback) {
        mDriverFeedback = driverFeedback;
    }

    public Double getDriverRate() {
        return mDriverRate;
    }

    public void setDriverRate(Double driverRate) {
        mDriverRate = driverRate;
    }

    /**
     * Returns the stored Double typed as Object, so callers need a cast to read it as a number.
     */
    public Object getDriverRateAccessibility() {
        return mDriverRateAccessibility;
    }

    public void setDriverRateAccessibility(Double driverRateAccessibility) {
        mDriverRateAccessibility = driverRateAccessibility;
    }

    public Double getDriverRateAttitude() {
        return mDriverRateAttitude;
    }

    public void setDriverRateAttitude(Double driverRateAttitude) {
        mDriverRateAttitude = driverRateAttitude;
    }

    public Double getDriverRatePayment() {
        return mDriverRatePayment;
    }

    public void setDriverRatePayment(Double driverRatePayment) {
        mDriverRatePayment = driverRatePayment;
    }

    public Double getDriverRateRespond() {
        return mDriverRateRespond;
    }

    public void setDriverRateRespond(Double driverRateRespond) {
        mDriverRateRespond = driverRateRespond;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getPaymentMethod() {
        return mPaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        mPaymentMethod = paymentMethod;
    }

    public Double getPrice() {
        return mPrice;
    }

    public void setPrice(Double price) {
        mPrice = price;
    }

    public List<Product> getProducts() {
        return mProducts;
    }

    public void setProducts(List<Product> products) {
        mProducts = products;
    }

    public Long getQuantity() {
        return mQuantity;
    }

    public void setQuantity(Long quantity) {
        mQuantity = quantity;
    }

    public String getQuantityUnit() {
        return mQuantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        mQuantityUnit = quantityUnit;
    }

    public String getRecipientName() {
        return mRecipientName;
    }

    public void setRecipientName(String recipientName) {
        mRecipientName = recipientName;
    }

    public String getRecipientPhone() {
        return mRecipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        mRecipientPhone = recipientPhone;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public List<Status> getStatuses() {
        return mStatuses;
    }

    public void setStatuses(List<Status> statuses) {
        mStatuses = statuses;
    }

    public Double getTotalPrice() {
        return mTotalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        mTotalPrice = totalPrice;
    }

    public String getCheckoutId() {
        return mCheckoutId;
    }

    public void setCheckoutId(String checkoutId) {
        mCheckoutId = checkoutId;
    }

    public String getUserFeedback() {
        return mUserFeedback;
    }

    public void setUserFeedback(String userFeedback) {
        mUserFeedback = userFeedback;
    }

    public String getUserNotes() {
        return mUserNotes;
    }

    public void setUserNotes(String userNotes) {
        mUserNotes = userNotes;
    }

    public Double getUserRate() {
        return mUserRate;
    }

    public void setUserRate(Double userRate) {
        mUserRate = userRate;
    }

    public Double getUserRateDriver() {
        return mUserRateDriver;
    }

    public void setUserRateDriver(Double userRateDriver) {
        mUserRateDriver = userRateDriver;
    }

    public Double getUserRateService() {
        return mUserRateService;
    }

    public void setUserRateService(Double userRateService) {
        mUserRateService = userRateService;
    }

    public Double getVat() {
        return mVat;
    }

    public void setVat(Double vat) {
        mVat = vat;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this order.
     */
    public ArrayList<Total> getPriceDetails() {
        return mPriceDetails;
    }

    public void setPriceDetails(ArrayList<Total> priceDetails) {
        this.mPriceDetails = priceDetails;
    }
}
