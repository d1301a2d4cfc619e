/*
 * Pairs a stair number with a cost and has an explicit constructor for building entries in code.
 * The cost stays a string, so totals need parsing.
 */
package com.lormetia.souqiakum.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StairCost implements Serializable {

    @SerializedName("id")
    private int mId;

    @SerializedName("stair_no")
    private int mStairNo;

    @SerializedName("cost")
    private String mCost;

    /**
     * No no-argument constructor exists, so new StairCost() does not compile; every instance
     * created in code must supply all three values.
     */
    public StairCost(int id, int stairNo, String cost) {
        mId = id;
        mStairNo = stairNo;
        mCost = cost;
    }

    public String getCost() {
        return mCost;
    }

    public void setCost(String cost) {
        mCost = cost;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getStairNo() {
        return mStairNo;
    }

    public void setStairNo(int stairNo) {
        mStairNo = stairNo;
    }
}
