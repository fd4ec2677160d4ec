package com.midarex.uburger.features.checkout.creditcardpayment

import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent

import javax.inject.Inject

@ConfigPersistent
class CreditCardPaymentPresenter @Inject constructor(private val dataManager: DataManager)
    : BasePresenter<CreditCardPaymentView>() {

    /**
     * Only the HashMap type is checked at runtime. Key and value types are not, so a wrong entry
     * fails later, where it is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCreditCardPaymentHeaders(): HashMap<String, String> {
        return getHeaders() as HashMap<String, String>
    }
}
