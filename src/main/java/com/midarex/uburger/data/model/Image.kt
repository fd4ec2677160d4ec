/*
 * Stores a restaurant image in Realm keyed by id; restaurantId is read from the JSON key
 * restaurant_id.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Image(
    @PrimaryKey
    @Expose
    var id: String? = "",
    @SerializedName("restaurant_id")
    @Expose
    var restaurantId: String? = "",
    @Expose
    var image: String? = ""
) : RealmObject()
