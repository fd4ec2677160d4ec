/*
 * Carries a Promo payload under data, starting as an empty Promo.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.BaseClass

open class PromoResponse : BaseClass(){
    @Expose
    var data: Promo? = Promo()
}
