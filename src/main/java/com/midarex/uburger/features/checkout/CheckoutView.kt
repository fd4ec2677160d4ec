/*
 * Callbacks the checkout screen receives: payment methods, the order id after checkout, and
 * address refreshes.
 */
package com.midarex.uburger.features.checkout

import com.midarex.uburger.data.model.PaymentMethod
import com.midarex.uburger.features.base.MvpView

interface CheckoutView : MvpView {

    fun onPaymentMethodsRetrieved(paymentMethods: List<PaymentMethod>)

    fun onCheckoutSucceeded(orderId:String)

    fun refreshAddressesList()

}
