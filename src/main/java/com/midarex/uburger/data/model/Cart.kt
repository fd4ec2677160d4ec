/*
 * Realm-stored shopping cart that holds its line items, order instructions, order type, an
 * optional promo code and an optional total price.
 */
package com.midarex.uburger.data.model

import io.realm.RealmList
import io.realm.RealmObject

open class Cart(
    var cartItems: RealmList<CartItem> = RealmList(),
    var instructions: String = "",
    var orderType: String = "",
    var promoCode: Int? = null,
    var totalPrice: Double? = null

): RealmObject() {
    companion object {
        const val ORDER_TYPE_DELIVER = "delivery"
        const val ORDER_TYPE_DINE_IN = "dine_in"
        const val ORDER_TYPE_TAKE_AWAY = "take_away"
    }

    /**
     * Counts cart entries, not units: two items of quantity 3 each give 2.
     */
    val totalQuantity: Int get() {
        return cartItems.count()
    }
}
