/*
 * Screen callbacks for promo code results, single-row and price refreshes, and hiding the empty
 * state.
 */
package com.midarex.uburger.features.tabbedpage.cart

import com.midarex.uburger.features.base.MvpView

interface CartView : MvpView {
    fun onPromoCodeRetrieved(priceValue: Double?)
    fun onPromoCodeError(message : String)
    fun refreshCartItemRow(cartItemID : Int)
    fun refreshPrice()
    fun hideEmpty()

}
