/*
 * Gson model of a saved custom burger. It extends Data for its errors and is open for subclasses.
 * With no @SerializedName, each JSON key must match the property name, such as "customerImage".
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.lanlera.data.model.Data

/**
 * A custom burger as the server keeps it: add-burger answers it, my-burgers lists it.
 */
open class PreviewBurgerData : Data() {
    /**
     * Every field defaults to null, so absent keys stay null.
     */
    @Expose
    var id: Int? = null
    @Expose
    var name: String? = null
    @Expose
    var image: String? = null
    @Expose
    var customerImage: String? = null
    @Expose
    var deepLinkingUrl: String? = null
    @Expose
    var description: String? = null
    @Expose
    var price: Double? = null
    @Expose
    var rank: Int? = null
    @Expose
    var totalRank: Int? = null
    @Expose
    var orderedCount: Int? = null
    @Expose
    var specialInstructions: String? = null
    @Expose
    var ingredientsList: ArrayList<Ingredient>? = null
}
