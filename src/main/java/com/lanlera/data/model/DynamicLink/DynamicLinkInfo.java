/*
 * Gson shape of a dynamic link: its target link plus Android and iOS parameter objects, with no
 * accessors declared.
 */
package com.lanlera.data.model.DynamicLink;

import com.google.gson.annotations.SerializedName;

public class DynamicLinkInfo {

    @SerializedName("link")
    private String link;

    @SerializedName("androidInfo")
    private AndroidInfo androidInfo;

    @SerializedName("iosInfo")
    private IosInfo iosInfo;
}
