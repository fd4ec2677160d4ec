/*
 * Declares the backend HTTP endpoints as a Retrofit interface whose calls each return an RxJava2
 * Single, so nothing is sent until the Single is subscribed. Every method except checkForceUpdate
 * takes a header map that the caller fills, so authentication and other per-request headers come
 * from outside this interface. Register, login, verify and the profile-image upload wrap their
 * model in Result, which delivers HTTP and network failures as a value instead of an error signal;
 * the other calls emit onError on a non-2xx status. Request bodies take three forms: url-encoded
 * fields, raw Gson JsonObject bodies, and one multipart part.
 */
package com.midarex.uburger.data.remote

import com.google.gson.JsonObject
import com.lanlera.data.model.AppVersion
import com.lanlera.data.model.BaseClass
import com.midarex.uburger.data.model.AddBurgerResponse
import com.midarex.uburger.data.model.ChangePasswordResponse
import com.midarex.uburger.data.model.CheckoutOrderResponse
import com.midarex.uburger.data.model.CompetitionUpdatesResponse
import com.midarex.uburger.data.model.CreateAddressResponse
import com.midarex.uburger.data.model.CreateEditAddressResponse
import com.midarex.uburger.data.model.GetAllAddressesResponse
import com.midarex.uburger.data.model.GetMenuResponse
import com.midarex.uburger.data.model.IngredientResponse
import com.midarex.uburger.data.model.MyBurgerResponse
import com.midarex.uburger.data.model.NotificationResponse
import com.midarex.uburger.data.model.PaymentMethodResponse
import com.midarex.uburger.data.model.PromoResponse
import com.midarex.uburger.data.model.RecoverPasswordResponse
import com.midarex.uburger.data.model.RestaurantDetailsResponse
import com.midarex.uburger.data.model.SubmitReviewResponse
import com.midarex.uburger.data.model.UserResponse
import com.midarex.uburger.data.model.UserVerificationResponse
import io.reactivex.Single
import java.util.HashMap
import okhttp3.MultipartBody
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths starting with '/' resolve against the host root and drop any path segment in the base URL,
 * while paths without it, such as auth/login, resolve relative to the base URL's path.
 */
interface IdeaService {

    /**
     * It is the only call here with no header map, so it goes out with no caller-supplied headers.
     */
    @GET("/mobile_version.json")
    fun checkForceUpdate(): Single<AppVersion>

    /**
     * Each field-map entry becomes one url-encoded form parameter, and each header-map entry
     * becomes one request header.
     */
    @FormUrlEncoded
    @POST("/app-user/change-password")
    fun changePassword(
            @HeaderMap headerMap: HashMap<String, String>,
            @FieldMap fieldMap: HashMap<String, String>
    ): Single<ChangePasswordResponse>

    /**
     * Result does not call onError for an HTTP or I/O failure, so the caller must check isError()
     * and the response code before reading the UserResponse body.
     */
    @FormUrlEncoded
    @POST("auth/register")
    fun performRegister(
            @HeaderMap headerMap: HashMap<String, String>,
            @FieldMap fieldMap: HashMap<String, String>
    ): Single<Result<UserResponse>>

    /**
     * This has the same Result contract as performRegister: a rejected login arrives as a normal
     * emission whose response is not successful.
     */
    @FormUrlEncoded
    @POST("auth/login")
    fun performLogin(
            @HeaderMap headerMap: HashMap<String, String>,
            @FieldMap fieldMap: HashMap<String, String>
    ): Single<Result<UserResponse>>

    /**
     * The path is absolute, so unlike auth/login it would not pick up a path prefix from the base
     * URL.
     */
    @FormUrlEncoded
    @POST("/auth/verify")
    fun verifyAccount(
            @HeaderMap headerMap: HashMap<String, String>,
            @FieldMap fieldMap: HashMap<String, String>
    ): Single<Result<UserResponse>>

    /**
     * It returns a bare Single, so unlike verifyAccount an error status surfaces through onError.
     */
    @FormUrlEncoded
    @POST("/auth/resend-verification-code")
    fun resendVerificationCode(
            @HeaderMap headerMap: HashMap<String, String>,
            @FieldMap fieldMap: HashMap<String, String>
    ): Single<UserVerificationResponse>

    @FormUrlEncoded
    @POST("auth/reset-password")
    fun performRecoverPassword(
            @HeaderMap headerMap: HashMap<String, String>,
            @FieldMap fieldMap: HashMap<String, String>
    ): Single<RecoverPasswordResponse>

    @FormUrlEncoded
    @POST("auth/confirm-password")
    fun performConfirmPassword(
            @HeaderMap headerMap: HashMap<String, String>,
            @FieldMap fieldMap: HashMap<String, String>
    ): Single<RecoverPasswordResponse>

    /**
     * Despite its name, fieldMap is a single MultipartBody.Part, so the caller sets the form-data
     * name and content type when building it.
     */
    @Multipart
    @POST("user/update_image")
    fun uploadUserProfileImage(
            @HeaderMap headerMap: HashMap<String, String>,
            @Part fieldMap: MultipartBody.Part?
    ): Single<Result<UserResponse>>

    /**
     * This Cache-Control value lets a response cache answer with a copy up to 600 seconds old, and
     * up to 600 seconds beyond that once it is stale.
     */
    @GET("/app-user/addresses")
    @Headers("Cache-Control: private, max-age=600, max-stale=600")
    fun getAllAddresses(@HeaderMap headerMap: HashMap<String, String>): Single<GetAllAddressesResponse>

    /**
     * The Gson converter serializes the JsonObject as the raw request body.
     */
    @POST("app-user/addresses")
    fun createAddress(
            @HeaderMap headerMap: HashMap<String, String>,
            @Body jsonObject: JsonObject
    ): Single<CreateEditAddressResponse>

    /**
     * encoded = true inserts addressId into the path unescaped, so the caller must pass an
     * already-encoded id, and a '/' in it would add a path segment.
     */
    @POST("app-user/addresses/{id}")
    fun updateAddress(
            @Path("id", encoded = true) addressId: String,
            @HeaderMap headerMap: HashMap<String, String>,
            @Body jsonObject: JsonObject
    ): Single<CreateEditAddressResponse>

    /**
     * It returns CreateAddressResponse rather than the model used by create and update, and the id
     * follows the same unescaped rule as updateAddress.
     */
    @DELETE("app-user/addresses/{id}")
    fun removeAddress(@HeaderMap headerMap: HashMap<String, String>, @Path("id", encoded = true) addressId: String): Single<CreateAddressResponse>

    @FormUrlEncoded
    @POST("/app-user/update-profile")
    fun editProfile(
            @HeaderMap headerMap: HashMap<String, String>,
            @FieldMap fieldMap: HashMap<String, String>
    ): Single<UserResponse>

    /**
     * page is an Int, so the call always sends it as the page query parameter.
     */
    @GET("/general/notifications")
    fun getNotifications(@HeaderMap headerMap: HashMap<String, String>, @Query("page") page: Int): Single<NotificationResponse>

    @GET("/general/home")
    fun getHome(@HeaderMap headerMap: HashMap<String, String>): Single<RestaurantDetailsResponse>

    @POST("device/update_token")
    @FormUrlEncoded
    fun updateFirebaseToken(@HeaderMap headerMap: HashMap<String, String>,
                            @FieldMap fieldMap: HashMap<String, String>,
    ): Single<BaseClass>

    /**
     * The whole order is a caller-built JsonObject, so its field layout is decided where the body
     * is assembled.
     */
    @POST("/app-pos/order-checkout")
    fun checkoutOrder(@HeaderMap headerMap: HashMap<String, String>,
                      @Body rawJson: JsonObject): Single<CheckoutOrderResponse>

    /**
     * This uses the same 600-second cache allowance as getAllAddresses, and getNotInMenuItems
     * parses into the same GetMenuResponse model.
     */
    @Headers("Cache-Control: private, max-age=600, max-stale=600")
    @GET("/app-pos/menu-items")
    fun getMenuItems(@HeaderMap headerMap: HashMap<String, String>): Single<GetMenuResponse>

    /**
     * Here the map entries become URL query parameters rather than form fields, so each distinct
     * set of parameters forms a different request URL.
     */
    @Headers("Cache-Control: private, max-age=600, max-stale=600")
    @GET("/app-pos/ingredients-by-groups")
    fun getIngredientsList(@HeaderMap headerMap: HashMap<String, String>,
                           @QueryMap fieldMap: HashMap<String, String>): Single<IngredientResponse>

    @Headers("Cache-Control: private, max-age=600, max-stale=600")
    @GET("/general/payment_methods")
    fun getPaymentMethods(@HeaderMap headerMap: HashMap<String, String>): Single<PaymentMethodResponse>

    @Headers("Cache-Control: private, max-age=600, max-stale=600")
    @GET("/app-uburger/not-in-menu-items")
    fun getNotInMenuItems(@HeaderMap headerMap: HashMap<String, String>): Single<GetMenuResponse>

    @Headers("Cache-Control: private, max-age=600, max-stale=600")
    @GET("/app-uburger/my-burgers")
    fun getMyBurgersList(@HeaderMap headerMap: HashMap<String, String>): Single<MyBurgerResponse>

    @POST("/app-uburger/add-burger")
    fun createCustomBurger(@HeaderMap headerMap: HashMap<String, String>,
                           @Body rawJson: JsonObject): Single<AddBurgerResponse>

    /**
     * The id is appended to the add-burger path, and encoded = true inserts burgerId unescaped.
     */
    @POST("/app-uburger/add-burger/{burgerId}")
    fun editCustomBurger(@Path("burgerId", encoded = true) burgerId: String,
                         @HeaderMap headerMap: HashMap<String, String>,
                         @Body rawJson: JsonObject): Single<AddBurgerResponse>

    /**
     * The image is sent in a JSON body, not as multipart like the profile image.
     */
    @POST("/app-uburger/update-image/{burger_id}")
    fun updateCreatedBurgerImage(@Path("burger_id", encoded = true) burgerId: String,
                                 @HeaderMap headerMap: HashMap<String, String>,
                                 @Body rawJson: JsonObject): Single<AddBurgerResponse>

    @FormUrlEncoded
    @POST("/general/submit-review")
    fun submitReview(@HeaderMap headerMap: HashMap<String, String>,
                     @FieldMap fieldMap: HashMap<String, String>): Single<SubmitReviewResponse>

    /**
     * It sends a single form field, promo_code, instead of a field map.
     */
    @FormUrlEncoded
    @POST("/app-vouchers/validate-promo-code")
    fun validatePromoCode(@HeaderMap headerMap: HashMap<String, String>,
                          @Field("promo_code") promoCode: String): Single<PromoResponse>

    /**
     * It is paged through the page query parameter in the same way as getNotifications.
     */
    @GET("/general/competition-stats")
    fun getCompetitions(@HeaderMap headerMap: HashMap<String, String>, @Query("page") page: Int): Single<CompetitionUpdatesResponse>
}
