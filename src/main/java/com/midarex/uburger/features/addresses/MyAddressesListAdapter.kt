/*
 * Feeds a RecyclerView with address rows. Each row is inflated from item_address and wrapped in a
 * MyAddressesViewHolder that shares the one click listener. The holder is then filled by bind with
 * the AddressViewModel at its position. Assigning a new itemsList redraws every row.
 */
package com.midarex.uburger.features.addresses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.midarex.uburger.R
import com.midarex.uburger.data.model.Address
import com.midarex.uburger.data.model.AddressViewModel

class MyAddressesListAdapter(private val listener:  OnItemClickListener) : RecyclerView.Adapter<MyAddressesViewHolder>() {

    /**
     * Only assigning a new list triggers the full refresh. Adding to or removing from the current
     * ArrayList in place does not notify the RecyclerView.
     */
    var itemsList : ArrayList<AddressViewModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    interface OnItemClickListener {

        fun onEditCardClicked(view: View, address: Address, position: Int)

        fun onDeleteCardClicked(view: View, address: Address, position: Int)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAddressesViewHolder {

        var viewItem = LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false)

        return MyAddressesViewHolder(viewItem, listener)
    }

    override fun getItemCount(): Int {
       return itemsList.size
    }

    override fun onBindViewHolder(viewHolder: MyAddressesViewHolder, position: Int) {
        val item = itemsList[position]
        viewHolder.bind(item)
    }

}
