/*
 * Shows one notification's order on a detail screen. It reads the Notification passed in the
 * intent under the NOTIFICATION key and puts the order id in the toolbar title. The order's
 * instructions and total go into text views, and the order's items go to
 * NotificationOrderItemsListAdapter for the list.
 */
package com.midarex.uburger.features.notification.details

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Notification
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.common.toolbar.ToolbarView

class NotificationDetailsActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key under which callers put the Parcelable Notification before starting
         * this activity.
         */
        const val NOTIFICATION = "notification"
    }

    override val layout: Int = R.layout.activity_notification_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val notification = intent.getParcelableExtra<Notification>(NOTIFICATION)

        findViewById<ToolbarView>(R.id.toolbarView).apply {
            title = getString(R.string.text_order, notification.orderId)
        }

        findViewById<AppCompatTextView>(R.id.textViewSpecialInstructions).apply {
            text = notification.order?.instructions
        }

        findViewById<AppCompatTextView>(R.id.textViewTotalPriceValue).apply {
            text = notification.order?.total.toString()
        }

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Fixed size is off, so the list may change its size as its contents change.
            setHasFixedSize(false)
            ViewCompat.setNestedScrollingEnabled(this, true)

            // A missing order or item list falls back to an empty list, so the adapter shows zero
            // rows instead of receiving null.
            this.adapter = NotificationOrderItemsListAdapter(
                notification.order?.items ?: ArrayList()
            )
        }
    }
}
