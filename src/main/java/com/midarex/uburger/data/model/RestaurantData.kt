/*
 * Describes a restaurant as a Realm object keyed by id, holding social links, coordinates, images,
 * contacts and text fields. Gson maps the snake_case keys about_us, type_description and
 * opening_hours onto the camelCase properties.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RestaurantData : RealmObject() {

    /**
     * The String id is the Realm primary key, so each id identifies one stored restaurant.
     */
    @Expose
    @PrimaryKey
    var id: String? = ""
    @Expose
    var phonesList : RealmList<String>? = RealmList()
    @Expose
    var url: String? = ""
    @Expose
    var twitter: String? = ""
    @Expose
    var instagram: String? = ""
    @Expose
    var facebook: String? = ""
    @Expose
    var snapchat: String? = ""
    @Expose
    var address: String? = ""
    /**
     * Coordinates start at 0.0 rather than null and keep that value unless set.
     */
    @Expose
    var lat: Double? = 0.0
    @Expose
    var lng: Double? = 0.0
    @Expose
    var rating: String? = ""
    /**
     * Unlike the nullable phonesList, images and contacts are non-nullable and start as empty
     * lists.
     */
    @Expose
    var images : RealmList<Image> = RealmList()
    @Expose
    var contacts : RealmList<Contact> = RealmList()
    @Expose
    var name : String? = ""
    @Expose
    @SerializedName("about_us")
    var aboutUs: String? = ""
    @Expose
    @SerializedName("type_description")
    var typeDescription: String? = ""
    @Expose
    @SerializedName("opening_hours")
    var openingHours: String? = ""
    @Expose
    var facilities : String? = ""
    @Expose
    var errors: RealmList<String> = RealmList()
}
