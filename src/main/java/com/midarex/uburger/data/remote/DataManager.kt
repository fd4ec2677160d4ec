/*
 * Gives the rest of the app one injected object that every remote request goes through. Each
 * method hands its arguments straight to the matching IdeaService call and returns that call's
 * result unchanged, with the return type inferred from IdeaService. No state is kept besides the
 * injected service, and no call order is imposed here. Callers build the header map themselves,
 * along with the field map, page number or JsonObject body where one is used.
 */
package com.midarex.uburger.data.remote

import com.google.gson.JsonObject

import java.util.HashMap

import javax.inject.Inject
import javax.inject.Singleton

/**
 * This class acts as a central point of all live api calls / api requests.
 * It acts at Single point access to that data.
 */
@Singleton
class DataManager
@Inject constructor(private val ideaService: IdeaService)
{
    fun performLogin(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.performLogin(headerMap, fieldMap)

    fun performRegister(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.performRegister(headerMap, fieldMap)

    fun performRecoverPassword(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.performRecoverPassword(headerMap, fieldMap)

    fun performConfirmPassword(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.performConfirmPassword(headerMap, fieldMap)

    // The only request here that is sent without a header map.
    fun checkForceUpdate() =
        ideaService.checkForceUpdate()

    fun updateFirebaseToken(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.updateFirebaseToken(headerMap, fieldMap)

    fun resendVerificationCode(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.resendVerificationCode(headerMap, fieldMap)

    fun verifyAccount(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.verifyAccount(headerMap, fieldMap)

    // Forwards to IdeaService.getHome, so a search for getHomeData will not find the service
    // method.
    fun getHomeData(headersMap: HashMap<String, String>) =
        ideaService.getHome(headersMap)

    fun editProfile(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.editProfile(headerMap, fieldMap)

    // Forwards to IdeaService.changePassword.
    fun performChangePassword(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.changePassword(headerMap, fieldMap)

    // The page number is passed through untouched, with no range check here.
    fun getNotifications(headerMap: HashMap<String, String>, page: Int) =
        ideaService.getNotifications(headerMap, page)

    fun getCompetitions(headerMap: HashMap<String, String>, page: Int) =
        ideaService.getCompetitions(headerMap, page)

    fun getIngredientsList(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.getIngredientsList(headerMap, fieldMap)

    fun submitReview(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.submitReview(headerMap, fieldMap)

    // The JsonObject is passed as the caller built it and is not converted from a model class
    // here.
    fun createCustomBurger(headerMap: HashMap<String, String>, rawJsonObject: JsonObject) =
        ideaService.createCustomBurger(headerMap, rawJsonObject)

    fun editCustomBurger(id: String, headerMap: HashMap<String, String>, rawJsonObject: JsonObject) =
        ideaService.editCustomBurger(id, headerMap, rawJsonObject)

    fun checkoutOrder(headerMap: HashMap<String, String>, rawJsonObject: JsonObject) =
        ideaService.checkoutOrder(headerMap, rawJsonObject)

    // On the service side this call is named getPaymentMethods.
    fun fetchPaymentMethods(headerMap: HashMap<String, String>) =
        ideaService.getPaymentMethods(headerMap)

    // IdeaService takes burgerId first, so the arguments are reordered from this method's
    // signature.
    fun updateCreatedBurgerImage(headerMap: HashMap<String, String>, rawJsonObject: JsonObject, burgerId: String) =
        ideaService.updateCreatedBurgerImage(burgerId, headerMap, rawJsonObject)

    fun getMyBurgersList(headerMap: HashMap<String, String>) =
        ideaService.getMyBurgersList(headerMap)

    // Forwards to IdeaService.getNotInMenuItems.
    fun getNotInMenuList(headerMap: HashMap<String, String>) =
        ideaService.getNotInMenuItems(headerMap)

    // Forwards to IdeaService.getMenuItems.
    fun getMenuList(headerMap: HashMap<String, String>) =
        ideaService.getMenuItems(headerMap)

    fun getAllAddresses(headerMap: HashMap<String, String>, fieldMap: HashMap<String, String>) =
        ideaService.getAllAddresses(headerMap)

    // The addressId is sent as a plain String alongside the headers, and no body is built.
    fun removeAddress(headerMap: HashMap<String, String>, addressId: String) =
        ideaService.removeAddress(headerMap, addressId)

    fun createAddress(headerMap: HashMap<String, String>, addressToBeCreated: JsonObject) =
        ideaService.createAddress(headerMap, addressToBeCreated)

    // As with updateCreatedBurgerImage, addressId moves to the first argument for the service.
    fun updateAddress(headerMap: HashMap<String, String>, addressToBeUpdated: JsonObject, addressId: String) =
        ideaService.updateAddress(addressId, headerMap, addressToBeUpdated)

    // The promo code is forwarded as given, without trimming or case changes.
    fun validatePromoCode(headerMap: HashMap<String, String>, promoCode: String) =
        ideaService.validatePromoCode(headerMap, promoCode)

}
