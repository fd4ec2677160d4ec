/*
 * Gives a RecyclerView a fixed list of OrderItem rows, inflating one item_notification_order view
 * per holder and binding the item at each position to it.
 */
package com.midarex.uburger.features.notification.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.OrderItem

class NotificationOrderItemsListAdapter(private var itemsList: ArrayList<OrderItem>) :
    RecyclerView.Adapter<NotificationOrderItemViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NotificationOrderItemViewHolder {
        return NotificationOrderItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notification_order, parent, false)
        )
    }

    /**
     * An empty list yields zero rows.
     */
    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(viewHolder: NotificationOrderItemViewHolder, position: Int) {
        viewHolder.bind(itemsList[position])
    }
}
