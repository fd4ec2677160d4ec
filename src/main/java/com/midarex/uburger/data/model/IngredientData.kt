/*
 * Wraps the "items" array as a list of IngredientGroup, which starts as an empty list when the key
 * is absent.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.Data

open class IngredientData : Data() {

    @SerializedName("items")
    @Expose
    var ingredientGroupsList: ArrayList<IngredientGroup>? = arrayListOf()

}
