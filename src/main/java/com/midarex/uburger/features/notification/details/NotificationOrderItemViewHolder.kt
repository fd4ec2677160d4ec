/*
 * Holds one row of the order items list and fills its name, price and quantity text views from an
 * OrderItem when the adapter binds it.
 */
package com.midarex.uburger.features.notification.details

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.OrderItem

class NotificationOrderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are looked up again on every bind, and a null nested item leaves the name and price
     * text empty.
     */
    fun bind(item: OrderItem) {
        itemView.findViewById<AppCompatTextView>(R.id.textViewName).apply {
            text = item.item?.name
        }

        itemView.findViewById<AppCompatTextView>(R.id.textViewAmount).apply {
            text = item.item?.price
        }

        itemView.findViewById<AppCompatTextView>(R.id.textViewOrderCount).apply {
            text = item.quantity
        }
    }

}
