/*
 * Gson target for an order-totals response. It holds a status flag and message, a single cashback
 * number, lists of Total entries for prices and cashback values, and the wallet balance as a
 * string.
 */
package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderTotalsResponse implements Serializable {

    /**
     * The JSON key is matched exactly as written, so the annotation string must stay casback_value
     * even though the field can be renamed freely.
     */
    @SerializedName("casback_value")
    private double casbackValue;

    @SerializedName("total_prices")
    private List<Total> totalPrices;

    /**
     * The blank line between annotation and field is harmless; the annotation still binds to
     * casbackValues.
     */
    @SerializedName("casback_values")

    private List<Total> casbackValues;

    @SerializedName("wallet_balance")
    private String walletBalance;

    @SerializedName("message")
    private String message;

    /**
     * Primitive boolean, so a missing status key reads as false, indistinguishable from an
     * explicit failure.
     */
    @SerializedName("status")
    private boolean status;

    public void setCasbackValue(double casbackValue) {
        this.casbackValue = casbackValue;
    }

    public double getCasbackValue() {
        return casbackValue;
    }

    public void setTotalPrices(List<Total> totalPrices) {
        this.totalPrices = totalPrices;
    }

    public List<Total> getTotalPrices() {
        return totalPrices;
    }

    public void setCasbackValues(List<Total> casbackValues) {
        this.casbackValues = casbackValues;
    }

    public List<Total> getCasbackValues() {
        return casbackValues;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }
}
