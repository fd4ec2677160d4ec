/*
 * Three follower and media counters parsed by Gson, each 0 when its key is absent. The followed_by
 * key maps to followedBy, and only getters are offered.
 */
package com.midarex.uburger.data.model.social

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Count
{
    @Expose
    private var media: Int = 0

    @Expose
    private var follows: Int = 0

    @Expose
    @SerializedName("followed_by")
    private var followedBy: Int = 0

    fun getMedia(): Int
    {
        return media
    }

    fun getFollows(): Int
    {
        return follows
    }

    fun getFollowedBy(): Int
    {
        return followedBy
    }
}
