/*
 * Gson wrapper whose only field maps the JSON object under dynamicLinkInfo onto a DynamicLinkInfo;
 * the getter returns null when that key is absent.
 */
package com.lanlera.data.model.DynamicLink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicLink {

    @SerializedName("dynamicLinkInfo")
    @Expose
    private DynamicLinkInfo dynamicLinkInfo;

    public DynamicLinkInfo getDynamicLinkInfo() {
        return dynamicLinkInfo;
    }

    public void setDynamicLinkInfo(DynamicLinkInfo dynamicLinkInfo) {
        this.dynamicLinkInfo = dynamicLinkInfo;
    }

}
