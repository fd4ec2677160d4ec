/*
 * Gson response wrapper whose "data" value is read into a PreviewBurgerData, which starts out
 * empty.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass

open class AddBurgerResponse : BaseClass() {
    @Expose
    @SerializedName("data")
    var data: PreviewBurgerData? = PreviewBurgerData()
}
