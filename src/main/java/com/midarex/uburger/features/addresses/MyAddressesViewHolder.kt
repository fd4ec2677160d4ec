/*
 * Shows one saved address in a list row and sends taps on its delete and edit buttons to the
 * adapter's listener, along with the bound address and the row's current adapter position.
 */
package com.midarex.uburger.features.addresses

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.midarex.uburger.R
import com.midarex.uburger.data.model.AddressViewModel

class MyAddressesViewHolder(itemView: View, listener: MyAddressesListAdapter.OnItemClickListener?) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by bind, so a button tap before the first bind would reach an uninitialized
     * lateinit.
     */
    private lateinit var item: AddressViewModel

    init {
        itemView.findViewById<MaterialButton>(R.id.buttonDeleteAddress).setOnClickListener {
            listener?.onDeleteCardClicked(it, item.address, adapterPosition)
        }
        itemView.findViewById<MaterialButton>(R.id.buttonEditAddress).setOnClickListener {
            listener?.onEditCardClicked(it, item.address, adapterPosition)
        }

    }

    fun bind(item: AddressViewModel) {
        this.item = item
        // Uses the name only when tag is null; an empty tag string is still shown.
        itemView.findViewById<AppCompatTextView>(R.id.textViewTitle).text = item.address.tag ?: item.address.name
        itemView.findViewById<AppCompatTextView>(R.id.textViewDescription).text = item.address.building ?: item.address.direction
    }

}
