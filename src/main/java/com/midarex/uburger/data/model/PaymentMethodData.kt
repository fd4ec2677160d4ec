/*
 * Holds the payment methods Gson reads from the JSON items key, with an empty list by default.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.Data

data class PaymentMethodData(
    @SerializedName("items")
    @Expose
    val items: ArrayList<PaymentMethod>? = ArrayList()
) : Data()
