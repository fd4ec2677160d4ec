/*
 * Gives callers one injected entry point for Instagram linking. Link and unlink go to
 * SocialMediaService with the caller's headers, while profile fetches go to InstagramService with
 * only an access token. Each method returns the service's stream unchanged, so subscription and
 * threading stay with the caller.
 */
package com.midarex.uburger.data.remote

import com.midarex.uburger.data.model.UserResponse
import com.midarex.uburger.data.model.social.InstagramLoginResponse
import com.midarex.uburger.data.remote.services.InstagramService
import com.midarex.uburger.data.remote.services.SocialMediaService
import io.reactivex.Observable
import io.reactivex.Single
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SocialMediaDataManager @Inject constructor(private val service: SocialMediaService,
                                                 private val instagramService: InstagramService) {


    fun linkInstagram(headerMap: HashMap<String, String>, instagramHandle: String): Single<UserResponse> {
        return service.linkInstagram(headerMap, instagramHandle)

    }

    fun unLinkInstagram(headerMap: HashMap<String, String>): Single<UserResponse> {
        return service.unLinkInstagram(headerMap)
    }

    /**
     * It returns an Observable rather than a Single because it passes the service's type through.
     */
    fun performFetchInstagramProfileApiCall(accessToken: String): Observable<InstagramLoginResponse> {
        return instagramService.fetchProfile(accessToken)
    }

}
