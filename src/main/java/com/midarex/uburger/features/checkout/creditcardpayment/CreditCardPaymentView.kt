/*
 * Contract for the credit card payment screen that adds nothing to MvpView.
 */
package com.midarex.uburger.features.checkout.creditcardpayment

import com.midarex.uburger.features.base.MvpView

interface CreditCardPaymentView : MvpView {

}
