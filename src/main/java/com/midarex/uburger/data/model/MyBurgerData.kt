/*
 * Holds a response's data, with Gson filling the "items" list with PreviewBurgerData entries.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.Data

open class MyBurgerData:Data() {

    @Expose
    @SerializedName("items")
    var items: ArrayList<PreviewBurgerData>? = ArrayList()
}
