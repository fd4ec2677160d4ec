/*
 * Data subtype that adds the order id read from JSON key id.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.Data

open class CheckoutOrderData: Data() {
    @SerializedName("id")
    @Expose
    var id: Int? = 0
}
