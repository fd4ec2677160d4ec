/*
 * Cart line item stored in Realm and mapped to JSON by Gson. localId is the Realm primary key, and
 * its Expose flags turn off both serialize and deserialize. ingredients and menuItem are stored in
 * Realm but carry no Gson annotations.
 */
package com.midarex.uburger.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CartItem(
    @SerializedName("id")
    @Expose
    var id: Int? = 0,

    @PrimaryKey
    @SerializedName(value = "localId")
    @Expose(serialize = false, deserialize = false)
    var localId: Int = 0,

    @SerializedName("quantity")
    @Expose
    var quantity: Int = 0,

    @SerializedName("price")
    @Expose
    var price: Double = 0.0,

    @SerializedName("description")
    @Expose
    var description: String = "",

    @SerializedName("name_tags")
    @Expose
    var nameTags: RealmList<String> = RealmList(),

    @SerializedName("has_tags")
    @Expose
    var hasTag: Boolean = true,

    @SerializedName("item_instructions")
    @Expose
    var itemInstructions: String? = "",

    @SerializedName("image")
    @Expose
    var imageUrl: String = "",

    var ingredients: RealmList<Ingredient> = RealmList(),

    var menuItem: MenuItem? = null,

    @SerializedName("option_id")
    @Expose
    var optionId: Int? = null

): RealmObject() {
    /**
     * Realm field names for queries; MENU_ITEM_ID is a dotted path into the linked MenuItem's id.
     */
    companion object {
        const val ID = "localId"
        const val MENU_ITEM_ID = "menuItem.id"
        const val OPTION_ID = "optionId"
    }

    /**
     * Line total is unit price times quantity, for example 3 × 2.5 = 7.5.
     */
    val totalPrice
        get() = quantity* price

    /**
     * Counts as a custom burger as soon as it has at least one ingredient.
     */
    val isCustomBurger
        get() = !ingredients.isEmpty()
    }
