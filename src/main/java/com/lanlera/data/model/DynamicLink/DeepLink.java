package com.lanlera.data.model.DynamicLink;

import com.google.gson.annotations.SerializedName;

/**
 * The short link answered for a long dynamic link.
 */
public class DeepLink {

    @SerializedName("shortLink")
    private String shortLink;

    public String getShortLink() {
        return shortLink;
    }
}
