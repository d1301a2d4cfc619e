package com.lormetia.souqiakum.models.points;

import com.google.gson.annotations.SerializedName;
import com.lormetia.souqiakum.models.Point;

import java.util.List;

/**
 * The points screen's data: the total, the packages on offer and the points history.
 */
public class PointResponse {
    /**
     * Total is boxed and may be null; the lists are null, not empty, when omitted.
     */
    @SerializedName("total")
    private Long mTotal;
    @SerializedName("packages")
    private List<PointPackage> mPointPackages;
    @SerializedName("points")
    private List<Point> mPoints;

    public Long getTotal() {
        return mTotal;
    }

    public List<PointPackage> getPointPackages() {
        return mPointPackages;
    }

    public List<Point> getPoints() {
        return mPoints;
    }
}
