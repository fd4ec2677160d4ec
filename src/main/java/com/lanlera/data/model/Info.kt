/*
 * Realm-stored counts and saved addresses for a user, filled by Gson, with most fields carrying
 * Expose so that they are kept when Gson serializes only exposed fields.
 */
package com.lanlera.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject

open class Info : RealmObject() {

    @Expose
    @SerializedName("followers_total")
    var followersTotal: Int? = null

    @Expose
    @SerializedName("following_total")
    var followingTotal: Int? = null

    @Expose
    @SerializedName("i_follow_count")
    private var iFollowCount: Int? = null

    @Expose
    @SerializedName("i_notify_count")
    private var iNotifyCount: Int? = null

    @Expose
    @SerializedName("posts_total")
    var postsTotal: Int? = null

    @Expose
    @SerializedName("unread_notifications_count")
    var unreadNotificationsCount: Int? = null

    /**
     * Has no Expose, so a Gson set to exposed-only fields skips it.
     */
    @SerializedName("addresses")
    var addresses: RealmList<Addresses>? = null

}
