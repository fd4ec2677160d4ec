/*
 * Holds the payment-method payload read from the JSON key "data", extending BaseClass with it.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass

open class PaymentMethodResponse : BaseClass(){
    @SerializedName("data")
    @Expose
    var data: PaymentMethodData? = PaymentMethodData()
}
