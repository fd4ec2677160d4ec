/*
 * Realm-stored user profile filled by Gson from the JSON keys named in each SerializedName, with
 * id as the primary key so that saving a user whose id is already stored refers to the same row.
 * Flags such as active and verified are kept as nullable Int, as sent.
 */
package com.lanlera.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class User: RealmObject() {

    @Expose
    @SerializedName("active")
    open var active: Int? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("first_name")
    var firstName: String? = null

    /**
     * A nullable Int primary key lets Realm hold at most one User with a null id.
     */
    @PrimaryKey
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("last_name")
    var lastName: String? = null

    @Expose
    @SerializedName("phone")
    var phone: String? = null

    @Expose
    @SerializedName("stripe_customer_id")
    var stripeCustomerId: String? = null

    @Expose
    @SerializedName("user_full_name")
    var userFullName: String? = null

    @Expose
    @SerializedName("user_profile_picture")
    var userProfilePicture: String? = null

    @Expose
    @SerializedName("username")
    var username: String? = null

    @Expose
    @SerializedName("verified")
    var verified: Int? = null

}
