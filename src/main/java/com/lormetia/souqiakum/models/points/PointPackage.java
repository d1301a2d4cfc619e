package com.lormetia.souqiakum.models.points;

import com.google.gson.annotations.SerializedName;

/**
 * A package the user can exchange points for. The id is an int, as exchangePoints takes it.
 */
public class PointPackage {
    /**
     * Primitive: a missing id reads as 0, and that 0 is what exchangePoints would then get.
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    /**
     * Boxed, so it is null when absent.
     */
    @SerializedName("points_amount")
    private Long mPointsAmount;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Long getPointsAmount() {
        return mPointsAmount;
    }
}
