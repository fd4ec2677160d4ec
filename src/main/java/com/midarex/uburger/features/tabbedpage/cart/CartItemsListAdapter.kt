/*
 * Shows Realm query results of cart items as rows, inflating a holder for each and binding it by
 * position. The three listeners are copied into each holder in onCreateViewHolder, so they must be
 * set before holders are created; a later change reaches only holders created afterward. indexOf
 * maps an item's local id back to its row.
 */
package com.midarex.uburger.features.tabbedpage.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.midarex.uburger.R
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.util.RealmRecyclerViewAdapter

import io.realm.RealmResults

class CartItemsListAdapter(data: RealmResults<CartItem>)
    : RealmRecyclerViewAdapter<CartItem, CartItemViewHolder>(data, true) {

    var quantityControlListener: QuantityControlListener? = null
    var addEditNameTagsListener: AddEditNameTagsListener? = null
    var onCartItemImageClicked: OnCartItemImageClicked? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_in_cart, parent, false)
        val viewHolderCartItem = CartItemViewHolder(view)
        viewHolderCartItem.quantityControlListener = quantityControlListener
        viewHolderCartItem.addEditNameTagsListener = addEditNameTagsListener
        viewHolderCartItem.onCartItemImageClicked = onCartItemImageClicked
        return viewHolderCartItem
    }

    override fun onBindViewHolder(viewHolderCartItem: CartItemViewHolder, position: Int) {
        // With null data, or no item at that position, the holder is left unbound.
        val cartItem = data?.get(position)
        cartItem?.let {
            viewHolderCartItem.bind(it)
        }
    }

    /**
     * Returns -1 when no item matches and null when data is null; for local ids [5, 9], asking for
     * 9 gives 1.
     */
    fun indexOf(cartItemID : Int) : Int? {
        return data?.indexOfFirst { item ->
            item.localId == cartItemID
        }
    }

    interface QuantityControlListener {
        fun onAddMoreQuantity(view: View, position: Int)
        fun onSubtractQuantity(view: View, position: Int)
    }

    interface AddEditNameTagsListener {
        /**
         * nameTags is a separate list built by the holder, and cartItemID is 0 when no item was
         * bound.
         */
        fun onAddEditNameTagButtonClicked(view: View, position: Int, nameTags: ArrayList<String>, cartItemID: Int)
        fun onEditClicked(view: View, position: Int, cartItem: CartItem?)
    }

    interface OnCartItemImageClicked {
        fun onImageClicked(view: View, position: Int)
    }
}
