/*
 * Holds a paged card list from JSON: total count, page size, the current page number stored under
 * "page", and the card items.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.Data

open class CardsData : Data() {
    @SerializedName("total")
    var total: Int? = 0
    @SerializedName("per_page")
    var perPage: Int? = 0
    @SerializedName("page")
    var currentPage: Int? = 0
    @SerializedName("items")
    var items = arrayListOf<Card>()
}
