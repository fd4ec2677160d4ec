/*
 * Presenter for the credit card payment screen, built by injection with a DataManager. Its one
 * method returns the header map built by BasePresenter's getHeaders.
 */
package com.midarex.uburger.features.checkout.creditcardpayment

import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent

import javax.inject.Inject

@ConfigPersistent
class CreditCardPaymentPresenter @Inject constructor(private val dataManager: DataManager)
    : BasePresenter<CreditCardPaymentView>() {

    fun getCreditCardPaymentHeaders(): HashMap<String, String> {
        return getHeaders()
    }
}
