package com.lormetia.souqiakum.models.wallet;

import com.google.gson.annotations.SerializedName;

/**
 * The "result" object of the HyperPay checkout reply. Nothing reads it yet.
 */
public class Result {
    /**
     * Gson fills these fields by reflection, keyed by the names shown.
     */
    @SerializedName("code")
    private String mCode;
    @SerializedName("description")
    private String mDescription;
}
