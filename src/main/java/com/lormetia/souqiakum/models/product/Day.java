/*
 * Gson model of one delivery day: its label, its date string and the list of Time slots offered on
 * it, each returned as parsed.
 */
package com.lormetia.souqiakum.models.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A delivery day with its time slots.
 */
public class Day {
    @SerializedName("day")
    private String mDay;
    @SerializedName("date")
    private String mDate;
    @SerializedName("times")
    private List<Time> mTimes;

    public String getDay() {
        return mDay;
    }

    public String getDate() {
        return mDate;
    }

    public List<Time> getTimes() {
        return mTimes;
    }
}
