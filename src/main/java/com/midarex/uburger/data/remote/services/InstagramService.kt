/*
 * Declares Retrofit GET calls to the Instagram API; each sends the access token as a query
 * parameter and emits the parsed response through an RxJava Observable.
 */
package com.midarex.uburger.data.remote.services

import com.midarex.uburger.data.model.social.InstagramLoginResponse
import com.midarex.uburger.data.model.social.InstagramMediaResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * GETs association with instagram API
 */
interface InstagramService {

    @GET("v1/users/self")
    fun fetchProfile(@Query("access_token") accessToken: String): Observable<InstagramLoginResponse>

    /**
     * Paths here lack a leading slash, so Retrofit resolves them under the base URL's path.
     */
    @GET("v1/users/self/media/recent/")
    fun fetchUserPosts(@Query("access_token") accessToken: String,
                       @Query("count") count: Int): Observable<InstagramMediaResponse>
}
