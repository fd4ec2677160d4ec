/*
 * Shows payment methods as a single-choice radio list in a RecyclerView, with the selection held
 * as one index. Assigning paymentMethods wraps each method in a PaymentMethodViewModel, clears the
 * selection and redraws every row. A radio click calls selectItem, which refreshes the old and new
 * rows, and then notifies the listener. onBindViewHolder works out each row's checked state from
 * that index alone, so no radio button keeps its own state. The credit and cash helpers find rows
 * by a case-insensitive substring of the slug.
 */
package com.midarex.uburger.features.checkout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.midarex.uburger.R
import com.midarex.uburger.data.model.PaymentMethod
import com.midarex.uburger.data.model.PaymentMethodViewModel

class PaymentMethodListAdapter : RecyclerView.Adapter<PaymentMethodViewHolder>() {

    var onPaymentMethodSelectedListener: OnPaymentMethodSelectedListener? = null
    private var itemsList: List<PaymentMethodViewModel> = listOf()
    /**
     * -1 means nothing is selected, and every read checks for a value of at least 0 before
     * indexing itemsList.
     */
    private var itemSelectedIndex: Int = -1

    /**
     * Stays valid across list changes because the paymentMethods setter resets the index before
     * any new rows are bound.
     */
    val selectedPaymentMethod: PaymentMethod?
            get() = if (itemSelectedIndex >= 0) itemsList[itemSelectedIndex].data
             else null

    /**
     * The getter returns a new list unwrapped from the current wrappers, so changing it does not
     * change the adapter.
     */
    var paymentMethods: List<PaymentMethod>
        get() = itemsList.map { one ->
            one.data
        }
        set(methods) {
            // New wrappers are built for every item, so isEnabled changes made on the old list are
            // not carried over, nor is the selection.
            itemsList = methods.map {
                PaymentMethodViewModel(it)
            }
            itemSelectedIndex = -1
            // Every row is replaced, so no narrower notify call would cover the change.
            notifyDataSetChanged()
        }


    interface OnPaymentMethodSelectedListener {
        fun onPaymentItemSelected(view: View, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method, parent, false)

        val viewHolder = PaymentMethodViewHolder(view)

        val radioButton = view.findViewById<View>(R.id.radioButtonPaymentMethod) as RadioButton

        // The click handler is attached once per holder, and it reads adapterPosition when
        // clicked, so a recycled holder reports the row it shows now. A RecyclerView.NO_POSITION
        // of -1 clears the selection.
        radioButton.setOnClickListener { clickedView ->
            selectItem(viewHolder.adapterPosition)

            // By this point itemSelectedIndex holds the clicked row, so the listener gets the new
            // position.
            onPaymentMethodSelectedListener?.onPaymentItemSelected(clickedView, itemSelectedIndex)
        }

        return viewHolder
    }


    /**
     * Only the rows that change are rebound. For example, going from 2 to 4 refreshes rows 2 and
     * 4, while going from 2 to -1 refreshes only row 2.
     */
    fun selectItem(position: Int) {
        val previousIndex = itemSelectedIndex
        itemSelectedIndex = position

        if(previousIndex >= 0) {
            notifyItemChanged(previousIndex)
        }
        if(itemSelectedIndex >= 0) {
            notifyItemChanged(itemSelectedIndex)
        }
    }

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        val item = itemsList[position]

        val isChecked = (itemSelectedIndex >= 0 && itemSelectedIndex == position)

        holder.bind(item, isChecked)
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    /**
     * Each item whose slug contains "credit" in any case is marked disabled and rebound, and a
     * null slug never matches. The current selection is left as it is.
     */
    fun disableCreditCartPayment() {

        itemsList.forEachIndexed { index, paymentMethodViewModel ->
            if(
                paymentMethodViewModel.data.slug?.toLowerCase()
                    ?.contains("credit".toLowerCase()) == true
            ) {
                paymentMethodViewModel.isEnabled = false
                notifyItemChanged(index)
            }
        }

    }

    /**
     * Only the first slug containing "cash" is selected.
     */
    fun selectCashPayment() {
        // -1 when no cash method exists, which clears the selection
        val indexOfCash = itemsList.indexOfFirst { paymentMethodViewModel ->
            paymentMethodViewModel.data.slug?.toLowerCase()
                ?.contains("cash".toLowerCase()) == true

        }

        selectItem(indexOfCash)
    }


}
