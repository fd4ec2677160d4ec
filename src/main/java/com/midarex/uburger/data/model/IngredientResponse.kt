/*
 * Top-level response whose "data" key becomes IngredientData; it starts as an empty
 * IngredientData, so an absent key leaves no null.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanlera.data.model.BaseClass

open class IngredientResponse : BaseClass() {

    @SerializedName("data")
    @Expose
    var data: IngredientData? = IngredientData()
}
