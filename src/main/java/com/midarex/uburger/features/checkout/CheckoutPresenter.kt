/*
 * Drives the checkout screen: it loads payment methods, keeps a local address cache, and turns the
 * stored cart into an order request. Each network call shows progress on the view, runs through
 * SchedulerUtils.ioToMain and is registered with addSubscription. Results come back through
 * CheckoutView callbacks or showMessage. The cart, its items and the addresses are read from and
 * written to the inherited realm, so checkout needs a stored Cart before it sends anything.
 * Addresses are fetched only when the cache is empty; a successful fetch replaces the cache and
 * asks the view to refresh, after which getAddressesList returns copies.
 */
package com.midarex.uburger.features.checkout

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.midarex.uburger.data.model.Address
import com.midarex.uburger.data.model.Cart
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.CheckoutOrderResponse
import com.midarex.uburger.data.model.GetAllAddressesResponse
import com.midarex.uburger.data.model.PaymentMethodResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import io.realm.Realm
import io.realm.Sort
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

@ConfigPersistent
class CheckoutPresenter @Inject constructor(private val dataManager: DataManager) : BasePresenter<CheckoutView>() {

    fun fetchPaymentMethods() {
        checkViewAttached()
        mvpView.showProgress(true)
        addSubscription(dataManager.fetchPaymentMethods(headers)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
                .subscribeWith(object : CallbackWrapper<PaymentMethodResponse>(mvpView) {

                    override fun onSuccess(response: PaymentMethodResponse) {
                        mvpView?.showProgress(false)

                        // Status is matched against "SUCCESS" ignoring case. On any other status
                        // the first validation error is shown, or the response message when there
                        // are no errors.
                        if (response.status.equals("SUCCESS", ignoreCase = true)) {
                            onPaymentMethodsRetrievedSuccessfully(response)
                        } else {
                            // Handle Validation errors
                            if (response.data?.errors != null && !response.data?.errors.isNullOrEmpty()) {
                                // getOrElse falls back to the message only when index 0 is absent,
                                // which the check above already rules out.
                                mvpView?.showMessage(response.data?.errors?.getOrElse(0) { response.message }, true)
                            } else {
                                mvpView?.showMessage(response.message, true)
                            }
                        }
                    }
                }))
    }

    private fun onPaymentMethodsRetrievedSuccessfully(response: PaymentMethodResponse) {
        // A missing item list becomes an empty one, so the view always receives a list.
        val paymentMethods = response.data?.items ?: ArrayList()
        mvpView.onPaymentMethodsRetrieved(paymentMethods)
    }

    fun isLoggedIn(): Boolean {
        // A missing or empty Authorization header counts as logged out.
        val authToken = headers["Authorization"] ?: return false
        return authToken.isNotEmpty()
    }

    /**
     * Precondition: a Cart row must already be stored; without one the view gets an error,
     * progress is hidden and no request is sent. Instructions and order type are saved onto the
     * cart before the request, so they stay stored even if the order later fails.
     */
    fun checkout(type: String, carNumber: String, tableNumber: String, address: Address?, instructions: String,
                 orderDateTime: Calendar, paymentMethodId: Int, promoId: Int?) {
        checkViewAttached()

        mvpView?.showProgress(true)

        val cart = realm.where(Cart::class.java).findFirst() ?: run {
            mvpView?.showError("Something wrong happened!")
            mvpView?.showProgress(false)

            return
        }

        realm.beginTransaction()

        cart.instructions = instructions
        cart.orderType = type

        realm.commitTransaction()

        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)

        // Car number, table number and instructions are sent only when non-empty, and address_id
        // is sent only when an address is given.
        if (!TextUtils.isEmpty(carNumber)) {
            jsonObject.addProperty("car_number", carNumber)
        }
        if (!TextUtils.isEmpty(tableNumber)) {
            jsonObject.addProperty("table_number", tableNumber)
        }

        address?.let {
            jsonObject.addProperty("address_id", it.id)
        }

        if (!TextUtils.isEmpty(instructions)) {
            jsonObject.addProperty("instructions", instructions)
        }

        // A voucher is attached only for a positive id, so null and 0 both mean no voucher.
        if (promoId != null && promoId > 0) {
            jsonObject.addProperty("voucher_id", promoId)
        }

        jsonObject.addProperty("payment_method_id", paymentMethodId)

        // Locale.US keeps the output in ASCII digits whatever the device locale. The 24-hour
        // pattern writes 3:05 PM as 15:05:00 after the date.
        jsonObject.addProperty("order_datetime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(orderDateTime.time))

        val items = JsonArray()

        // Items are sent in descending localId order.
        val cartItems = realm.where(CartItem::class.java).sort("localId", Sort.DESCENDING).findAll()
        cartItems.forEach { cartItem ->
            val cartItemJson = JsonObject()

            cartItemJson.addProperty("item_id", cartItem.id)
            cartItemJson.addProperty("special_instructions", cartItem.itemInstructions)
            cartItemJson.addProperty("quantity", cartItem.quantity)

            cartItem.optionId?.let {
                cartItemJson.addProperty("option_id", it)
            }

            // Tags are joined by single spaces, so ["spicy","large"] becomes "spicy large" and an
            // empty list becomes an empty string.
            cartItemJson.addProperty("tags", cartItem.nameTags.joinToString(" "))

            items.add(cartItemJson)
        }

        jsonObject.add("items", items)

        addSubscription(dataManager.checkoutOrder(headers, jsonObject)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
                .subscribeWith(object : CallbackWrapper<CheckoutOrderResponse>(mvpView) {

                    // Progress is hidden before the status is checked, so it clears on both
                    // success and validation failure.
                    override fun onSuccess(response: CheckoutOrderResponse) {
                        mvpView?.showProgress(false)

                        if (response.status.equals("SUCCESS", ignoreCase = true)) {
                            onCheckoutOrderSucceeded(response)
                        } else {
                            // Handle Validation errors
                            if (response.data?.errors != null && !response.data?.errors.isNullOrEmpty()) {
                                mvpView?.showMessage(response.data?.errors?.getOrElse(0) { response.message }, true)
                            } else {
                                mvpView?.showMessage(response.message, true)
                            }
                        }
                    }
                }))
    }

    private fun onCheckoutOrderSucceeded(response: CheckoutOrderResponse) {
        mvpView?.onCheckoutSucceeded(response.data?.id.toString())
    }

    /**
     * The cart is cleared in an asynchronous Realm transaction. Items are deleted before the cart
     * because, once the cart is deleted, its cartItems list can no longer be read. With no cart
     * stored, nothing is deleted.
     */
    fun clearCart() {
        realm.executeTransactionAsync({
            val cart = it.where(Cart::class.java).findFirst()
            cart?.cartItems?.deleteAllFromRealm()
            cart?.deleteFromRealm()
        }, Realm.Transaction.OnSuccess {

        })
    }

    fun getAddressesList(): ArrayList<Address> {
        // copyFromRealm returns unmanaged copies, so the list does not change when the stored
        // addresses are later replaced.
        return ArrayList(realm.copyFromRealm(realm.where(Address::class.java).findAll()))
    }

    /**
     * The fetch runs only when no address is cached. A non-empty cache is never refreshed by this
     * method.
     */
    fun fetchAddressesListIfNeeded() {
        val addresses = realm.where(Address::class.java).findAll()
        if (addresses.isEmpty()) {
            fetchAddressList()
        }
    }

    private fun fetchAddressList() {
        // The request is sent with no query parameters.
        val params = HashMap<String, String>()

        checkViewAttached()
        mvpView?.showProgress(true)
        addSubscription(dataManager.getAllAddresses(headers, params)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
                .subscribeWith(object : CallbackWrapper<GetAllAddressesResponse>(mvpView) {

                    override fun onSuccess(response: GetAllAddressesResponse) {
                        // Unlike the other calls, success here is a response field equal to "1".
                        // Progress is hidden after either branch.
                        if (response.response == "1") {
                            onAddressesListRetrievedSuccessfully(response)
                        } else {
                            mvpView?.showMessage(response.data?.errors?.getOrElse(0) { response.message }, true)
                        }
                        mvpView?.showProgress(false)
                    }

                }))
    }

    private fun onAddressesListRetrievedSuccessfully(response: GetAllAddressesResponse) {
        // An explicit empty list shows the empty state and leaves the cache unchanged. A null list
        // falls to the else branch, which clears the cache and inserts nothing.
        if (response.data?.addressesList != null && response.data?.addressesList?.isEmpty() == true) {
            mvpView?.showEmpty()
        } else {
            realm.executeTransactionAsync({
                // Deleting and inserting in one transaction replaces the cache as a whole, so
                // addresses the server no longer returns are dropped.
                it.where(Address::class.java).findAll().deleteAllFromRealm()
                if (response.data?.addressesList != null) {
                    it.insertOrUpdate(response.data?.addressesList!!)
                }
            }, Realm.Transaction.OnSuccess {
                // This runs after the asynchronous transaction commits, so the view reads the new
                // addresses.
                mvpView?.refreshAddressesList()
            })
        }
    }

}
