/*
 * BaseClass response whose data holds a CheckoutOrderData, non-null by default though nullable.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass

open class CheckoutOrderResponse: BaseClass() {
    @SerializedName("data")
    @Expose
    var data: CheckoutOrderData? = CheckoutOrderData()
}
