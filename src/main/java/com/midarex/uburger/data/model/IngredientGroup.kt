/*
 * Maps one ingredient group from JSON: its id, order_value, deleted_at, name and nested list of
 * Ingredient objects. Every property has a default, so keys missing from the JSON keep these
 * values.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

class IngredientGroup(
    @SerializedName("id")
    @Expose
    @PrimaryKey
    var id: Int? = 0,

    @SerializedName("order_value")
    @Expose
    var orderValue: Int? = 0,


    @SerializedName("deleted_at")
    @Expose
    var deletedAt: String? = null,

    @SerializedName("ingredients")
    @Expose
    var ingredients: ArrayList<Ingredient>? = arrayListOf(),

    @SerializedName("name")
    @Expose
    var name: String? = null
) {
    companion object {
        const val BUN_GROUP_ID = 1
        const val PATTY_GROUP_ID = 2
    }
}
