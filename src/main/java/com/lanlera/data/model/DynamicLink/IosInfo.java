/*
 * Gson model with a single string bound to the JSON key iosBundleId; it stays null if parsing
 * finds no such key.
 */
package com.lanlera.data.model.DynamicLink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IosInfo {

    @SerializedName("iosBundleId")
    @Expose
    private String iosBundleId;

    public String getIosBundleId() {
        return iosBundleId;
    }

    public void setIosBundleId(String iosBundleId) {
        this.iosBundleId = iosBundleId;
    }

}
