/*
 * Gson-mapped payment method with id, slug and title; SLUG_VALUE holds the credit card slug as a
 * constant.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PaymentMethod(@Expose var id: Int = 0,
                         @SerializedName("slug") @Expose var slug: String? = "",
                         @SerializedName("title") @Expose var title: String? = "") {

    companion object{
        const val SLUG_VALUE = "credit_card"
    }
}
