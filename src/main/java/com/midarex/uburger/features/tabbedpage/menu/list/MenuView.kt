/*
 * Callbacks the menu presenter drives: the sorted item list, hiding the connection error, and
 * cart-add results with a quantity.
 */
package com.midarex.uburger.features.tabbedpage.menu.list

import com.midarex.uburger.data.model.CategoryMenuItem
import com.midarex.uburger.features.base.MvpView

interface MenuView : MvpView {

    fun populateList(list: List<CategoryMenuItem>)

    fun hideConnectionError()

    fun onItemAddedToCartSuccessfully()

    fun refreshCartQuantity(cartItemsQuantity:Int)
}
