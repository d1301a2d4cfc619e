/*
 * Gson model of the wallet screen's balance and its transaction list.
 */
package com.lormetia.souqiakum.models.wallet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The wallet balance and its latest transactions.
 */
public class MyWallet {
    /**
     * The balance stays a String as sent, so it is shown as is and never parsed here.
     */
    @SerializedName("total")
    private String mTotal;
    @SerializedName("transactions")
    private List<Transactions> mTransactions;

    public String getTotal() {
        return mTotal;
    }

    public List<Transactions> getTransactions() {
        return mTransactions;
    }
}
