/*
 * Screen contract the presenter drives, adding list delivery and clearing of the connection error
 * to the base MvpView calls.
 */
package com.midarex.uburger.features.notification

import com.midarex.uburger.data.model.Notification
import com.midarex.uburger.features.base.MvpView

interface NotificationsView : MvpView {

    fun populateList(list: MutableList<Notification>, firstPage: Boolean)

    fun hideConnectionError()
}
