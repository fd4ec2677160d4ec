/*
 * Screen callbacks used by the address presenter and list: filling the list, handling card clicks
 * and confirming each create, edit or removal.
 */
package com.midarex.uburger.features.addresses

import android.view.View

import com.midarex.uburger.data.model.Address
import com.midarex.uburger.features.base.MvpView

interface MyAddressesView : MvpView {

    /**
     * The presenter in this package always passes 1 as pageNumber.
     */
    fun populateList(items : List<Address>, pageNumber: Int)

    /**
     * These two click callbacks share the signatures of the adapter's OnItemClickListener.
     */
    fun onEditCardClicked(view: View, address: Address, position: Int)

    fun onDeleteCardClicked(view: View, address: Address, position: Int)

    fun onAddressRemovedSuccessfully(address: Address, successMessage: String)

    fun onAddressCreatedSuccessfully(address: Address)

    fun onAddressEditedSuccessfully(address: Address)
}
