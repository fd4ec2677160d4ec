/*
 * Carries one page of competition updates as a Data payload, with the paging counts read from the
 * JSON keys total, per_page and page.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.Data

open class CompetitionUpdatesData : Data() {

    @SerializedName("total")
    @Expose
    var total: Int? = 0

    @SerializedName("per_page")
    @Expose
    var perPage: Int? = 0

    @SerializedName("page")
    @Expose
    var currentPage: Int? = 0

    /**
     * Starts as an empty list, not null.
     */
    @SerializedName("items")
    @Expose
    var items: ArrayList<CompetitionUpdate> = ArrayList()
}
