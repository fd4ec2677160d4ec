/*
 * Binds one PaymentMethodViewModel to a row's radio button: the title as its text, the checked
 * state passed in by the adapter, and the enabled state from the wrapper.
 */
package com.midarex.uburger.features.checkout

import android.view.View
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.midarex.uburger.R
import com.midarex.uburger.data.model.PaymentMethodViewModel

class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: PaymentMethodViewModel, isChecked: Boolean) {
        // The button is looked up again on every bind, not cached in the holder.
        val radioButtonPaymentMethod = itemView.findViewById<View>(R.id.radioButtonPaymentMethod) as RadioButton
        radioButtonPaymentMethod.text = item.data.title
        radioButtonPaymentMethod.isChecked = isChecked
        radioButtonPaymentMethod.isEnabled = item.isEnabled
    }
}
