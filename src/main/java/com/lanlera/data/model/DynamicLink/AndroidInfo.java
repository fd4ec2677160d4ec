/*
 * Gson model with one string mapped to the JSON key androidPackageName; @Expose keeps it when Gson
 * is set to include only exposed fields.
 */
package com.lanlera.data.model.DynamicLink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AndroidInfo {

    @SerializedName("androidPackageName")
    @Expose
    private String androidPackageName;

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public void setAndroidPackageName(String androidPackageName) {
        this.androidPackageName = androidPackageName;
    }

}
