/*
 * Holds the loaded notifications for the RecyclerView and turns each one into a
 * NotificationsViewHolder wired to the click listener. setItems either replaces or appends rows
 * and sends the matching change notification.
 */
package com.midarex.uburger.features.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Notification

class NotificationsListAdapter(private val listener: OnItemClickListener) :
    RecyclerView.Adapter<NotificationsViewHolder>() {

    /**
     * Read by the activity to decide whether the empty state may show.
     */
    var itemsList: ArrayList<Notification> = arrayListOf()

    interface OnItemClickListener {
        fun onItemClicked(view: View, notification: Notification)
    }

    fun setItems(items: MutableList<Notification>, firstPage: Boolean) {
        // Captured before clearing so it tells whether rows existed. With 10 old rows and a first
        // page of 5, position is 10 and a full refresh is sent. Appending 5 to 10 rows inserts
        // range (10, 5), and a first page into an empty list inserts (0, n).
        val position = itemsList.size

        if (firstPage) {
            itemsList.clear()
        }

        itemsList.addAll(items)

        if (firstPage && position > 0) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(position, items.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return NotificationsViewHolder(view, listener)
    }

    override fun getItemCount(): Int = itemsList.size

    override fun onBindViewHolder(viewHolder: NotificationsViewHolder, position: Int) {
        viewHolder.bind(itemsList[position])
    }
}
