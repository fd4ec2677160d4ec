/*
 * Declares the account-related HTTP endpoints that Retrofit turns into requests, each taking its
 * full address through @Url plus a header map. Most send their data as form-encoded fields.
 * registerUser alone is multipart so it can carry a file, and updateToken sends a single named
 * field.
 */
package com.lanlera.network.remote;

import com.lanlera.data.model.BaseClass;
import com.lanlera.data.model.Login;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface IdeaServiceAuth {

    @POST // url: auth/fb-login
    @FormUrlEncoded
    Observable<Response<Login>> loginUserByFacebook(@Url String url, @HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> field);

    @POST // url: auth/verify-email
    @FormUrlEncoded
    Observable<Response<BaseClass>> verifyEmail(@Url String url, @HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> field);


    @POST // url: auth/login
    @FormUrlEncoded
    Observable<Response<Login>> loginUser(@Url String url, @HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> field);

    /**
     * Each map entry becomes its own part named by its key, with the value converted by the
     * converter set on the Retrofit instance; the file part follows them.
     */
    @Multipart
    @POST // url: auth/register
    Observable<Response<Login>> registerUser(
            @Url String url,
            @HeaderMap Map<String, String> headerMap,
            @PartMap Map<String, String> field,
            @Part MultipartBody.Part file
    );

    @POST // url: auth/reset-password
    @FormUrlEncoded
    Observable<Response<BaseClass>> requestResetPassword(@Url String url,
            @HeaderMap Map<String, String> headerMap,
            @FieldMap Map<String, String> field);

    @POST // url: auth/confirm-password
    @FormUrlEncoded
    Observable<Response<BaseClass>> changePassword(@Url String url,
            @HeaderMap Map<String, String> headerMap,
            @FieldMap Map<String, String> field);

    /**
     * The server receives the field name deviceToken; renaming the Java parameter does not change
     * it.
     */
    @POST // url: device/update_token
    @FormUrlEncoded
    Observable<Response<BaseClass>> updateToken(@Url String url,
            @HeaderMap Map<String, String> headerMap,
            @Field("deviceToken") String field);

}
