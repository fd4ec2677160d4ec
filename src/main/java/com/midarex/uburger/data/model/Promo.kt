package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.Data

/**
 * A validated promo code: "cash" takes value off the total, any other type takes value percent.
 */
class Promo : Data() {
    @Expose
    var id: Int? = null
    @Expose
    var type: String? = null
    @Expose
    var value: Double? = null
}
