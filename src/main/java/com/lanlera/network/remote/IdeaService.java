/*
 * Declares the HTTP endpoints Retrofit implements for the non-auth service. Each method takes its
 * full address through @Url, except checkAppVersion, which uses a fixed path under the base URL.
 * Every call yields an RxJava 2 Observable of a Response, so both the HTTP status and the body can
 * be read.
 */
package com.lanlera.network.remote;

import com.lanlera.data.model.AppVersion;
import com.lanlera.data.model.BaseClass;
import com.lanlera.data.model.DynamicLink.DeepLink;
import com.lanlera.data.model.Login;
import com.lanlera.data.model.Notification.Notification;
import com.lanlera.data.model.Notification.NotificationCount;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface IdeaService {

    @POST // url: /user/unread_notifications_count
    Observable<Response<NotificationCount>> getUnreadNotificationCount(@Url String url
            , @HeaderMap Map<String, String> headerMap);

    /**
     * Sends one form field and takes no header map, so this request carries no caller-supplied
     * headers.
     */
    @POST
    @FormUrlEncoded
    Observable<Response<DeepLink>> generateDynamicLink(@Url String url, @Field("longDynamicLink") String longDynamicLink);

    @POST // url: /user/notifications
    @FormUrlEncoded
    Observable<Response<Notification>> getNotification(@Url String path, @HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> field);

    /**
     * Not form-encoded and has no body parameter, so only the URL and headers vary between calls.
     */
    @POST // url: /user/notifications_mark_as_read
    Observable<Response<BaseClass>> markNotificationsRead(@Url String path, @HeaderMap Map<String, String> headerMap);

    @POST // url: user/profile_by_id
    @FormUrlEncoded
    Observable<Response<Login>> getUserDetails(@Url String url, @HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> field);

    @POST // url: auth/check-username
    @FormUrlEncoded
    Observable<Response<BaseClass>> checkUserName(@Url String url, @HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> field);

    /**
     * The part has no name in its annotation, so its form name must already be set inside the
     * MultipartBody.Part.
     */
    @Multipart
    @POST // url: user/update_image
    Observable<Response<BaseClass>> updateUserProfilePicture(
            @Url String url,
            @HeaderMap Map<String, String> headerMap,
            @Part MultipartBody.Part file
    );

    @GET("mobile_version.json")
    Observable<Response<AppVersion>> checkAppVersion();

}
