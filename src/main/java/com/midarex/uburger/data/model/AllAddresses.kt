/*
 * Reply payload listing the saved addresses under the JSON key "items", as an empty list until
 * Gson fills it.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.Data

class AllAddresses : Data() {
    @Expose
    @SerializedName("items")
    var addressesList: ArrayList<Address>? = ArrayList()
}
