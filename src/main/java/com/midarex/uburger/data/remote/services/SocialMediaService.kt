/*
 * Declares Retrofit POST calls that link or unlink an Instagram handle on the user's account; each
 * sends caller-built headers and emits one UserResponse through a Single.
 */
package com.midarex.uburger.data.remote.services

import com.midarex.uburger.data.model.UserResponse

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface SocialMediaService {

    /**
     * Needed because the handle is sent as a form field; the leading slash makes Retrofit resolve
     * the path from the host root.
     */
    @FormUrlEncoded
    @POST("/app-user/link-instagram")
    fun linkInstagram(@HeaderMap headerMap: HashMap<String, String>,
                      @Field("instagram_handle") instagramHandle: String): Single<UserResponse>

    @POST("/app-user/unlink-instagram")
    fun unLinkInstagram(@HeaderMap headerMap: HashMap<String, String>): Single<UserResponse>
}
