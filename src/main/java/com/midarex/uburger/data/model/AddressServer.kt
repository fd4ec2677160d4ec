/*
 * Gson payload of one address returned by the server. It extends Data for its errors and becomes
 * the app's Address through toAddressObject.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.Data

/**
 * A created or edited address as the server answers it.
 */
class AddressServer : Data() {
    @Expose
    var id: Int = 0
    @Expose
    @SerializedName("user_id")
    var userId: String? = ""
    @Expose
    var name: String? = ""
    @Expose
    var description: String? = ""
    @Expose
    var building: String? = ""
    @Expose
    var direction: String? = ""
    @Expose
    var lat: Double? = 0.0
    @Expose
    var lng: Double? = 0.0
    @Expose
    var tag: String? = ""
    /**
     * An Int, so a missing key leaves 0 rather than null.
     */
    @Expose
    var default: Int = 0

    /**
     * Fields are passed by position in this order, so reordering Address's parameters needs a
     * matching change here.
     */
    fun toAddressObject() = Address(id, userId, name, description, building, direction, lat, lng, tag, default)
}
