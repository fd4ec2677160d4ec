/*
 * Binds one notification row: its order title, its description, and an arrow shown only when the
 * notification has an order.
 */
package com.midarex.uburger.features.notification

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Notification
import kotlinx.android.synthetic.main.item_notification.view.*

class NotificationsViewHolder(itemView: View, listener: NotificationsListAdapter.OnItemClickListener) :
    RecyclerView.ViewHolder(itemView) {

    private lateinit var item: Notification

    init {
        // The listener is attached once and reads the current item when tapped, so a recycled
        // holder reports whichever notification was bound last.
        itemView.setOnClickListener { view -> listener.onItemClicked(view, item) }
        val arrowDrawable = itemView.imageViewArrow.drawable
        // Auto-mirroring flips the arrow in right-to-left layouts.
        arrowDrawable.isAutoMirrored = true
    }

    fun bind(item: Notification) {
        this.item = item
        // Only notifications linked to an order are clickable
        val hasOrder = item.order != null

        itemView.textViewName.text = itemView.context.getString(R.string.text_order, item.orderId)
        itemView.textViewDescription.text = item.description
        // INVISIBLE keeps the arrow's space, so rows with and without an order line up.
        itemView.imageViewArrow.visibility = if (hasOrder) View.VISIBLE else View.INVISIBLE

        // setOnClickListener in init makes the view clickable, so bind must reset it for rows
        // without an order.
        itemView.isClickable = hasOrder
        itemView.isFocusable = hasOrder
    }
}
