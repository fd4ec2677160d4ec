/*
 * Login payload extending Data, carrying the token, marked as primary key, plus the user's Info
 * and User.
 */
package com.lanlera.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.annotations.PrimaryKey

open class UserData  : Data() {

    @Expose
    @SerializedName("token")
    @PrimaryKey
    var token: String? = null

    @Expose
    @SerializedName("info")
    var info: Info? = null

    @Expose
    @SerializedName("user")
    var user: User? = null

}
