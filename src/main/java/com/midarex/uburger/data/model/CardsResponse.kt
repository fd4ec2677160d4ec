/*
 * Gson response wrapper whose "data" value holds a CardsData, which starts out empty.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass

open class CardsResponse : BaseClass() {
    @SerializedName("data")
    var data: CardsData? = CardsData()
}
