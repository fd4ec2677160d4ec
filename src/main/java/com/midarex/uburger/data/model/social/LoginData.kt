/*
 * Carries a social account's profile as parsed by Gson, with snake_case JSON keys mapped to
 * camelCase fields by SerializedName. Missing keys keep the empty-string, false or empty Count
 * defaults, and most fields are private and read through getters.
 */
package com.midarex.uburger.data.model.social

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginData
{
    @Expose
    private val id: String = ""

    @Expose
    val username: String = ""

    @Expose
    @SerializedName("full_name")
    val fullName: String = ""

    @Expose
    @SerializedName("profile_picture")
    private val profilePicture: String = ""

    @Expose
    private val bio: String = ""

    @Expose
    private val website: String = ""

    // Because this property is private, it generates no getter, so on the JVM it does not clash
    // with the isBusiness() function below.
    @Expose
    @SerializedName("is_business")
    private var isBusiness: Boolean = false

    @Expose
    private val counts = Count()

    fun getId(): String
    {
        return id
    }

    fun getProfilePicture(): String
    {
        return profilePicture
    }

    fun getBio(): String
    {
        return bio
    }

    fun getWebsite(): String
    {
        return website
    }

    fun isBusiness(): Boolean
    {
        return isBusiness
    }

    fun getCounts(): Count
    {
        return counts
    }
}
