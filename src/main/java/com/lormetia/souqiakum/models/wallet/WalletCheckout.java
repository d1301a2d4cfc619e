/*
 * Holds a JSON reply as Gson maps it: a nested Result plus the reply's id, ndc, buildNumber and
 * timestamp as strings. It has plain accessors and no logic.
 */
package com.lormetia.souqiakum.models.wallet;

import com.google.gson.annotations.SerializedName;

public class WalletCheckout {

    @SerializedName("result")
    private Result result;
    @SerializedName("id")
    private String id;
    @SerializedName("ndc")
    private String ndc;
    /**
     * This key is camelCase, and Gson fills the field only when the JSON key matches the
     * annotation value exactly.
     */
    @SerializedName("buildNumber")
    private String buildNumber;
    @SerializedName("timestamp")
    private String timestamp;

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setNdc(String ndc) {
        this.ndc = ndc;
    }

    public String getNdc() {
        return ndc;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

}
