/*
 * Holds one page of notifications from JSON: the total count, the page size, the page number under
 * "page", and the items list, which starts empty.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.Data

open class NotificationData : Data() {
    @Expose
    @SerializedName("total")
    var total: Int? = 0

    @Expose
    @SerializedName("per_page")
    var perPage: Int? = 0

    @Expose
    @SerializedName("page")
    var currentPage: Int? = 0

    @Expose
    @SerializedName("items")
    var items: ArrayList<Notification> = ArrayList()
}
