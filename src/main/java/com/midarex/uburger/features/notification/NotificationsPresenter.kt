/*
 * Loads one page of notifications per call and routes the response to NotificationsView. fetchList
 * shows progress and clears the connection error. It then subscribes to the DataManager request on
 * the I/O scheduler, with results delivered on the main thread, and registers the subscription
 * with the base presenter. The success callback picks which view method to call and then hides
 * progress.
 */
package com.midarex.uburger.features.notification

import com.midarex.uburger.data.model.NotificationData
import com.midarex.uburger.data.model.NotificationResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import javax.inject.Inject

@ConfigPersistent
class NotificationsPresenter
@Inject constructor(
    private val dataManager: DataManager
) : BasePresenter<NotificationsView>() {

    fun fetchList(page: Int) {
        mvpView?.showProgress(true)
        mvpView?.hideConnectionError()

        val headers = getHeaders()
        val observable = dataManager.getNotifications(headers, page)
            .compose(SchedulerUtils.ioToMain())
            .toObservable()
        addSubscription(observable.subscribeWith(object : CallbackWrapper<NotificationResponse>(mvpView) {
            override fun onSuccess(response: NotificationResponse) {
                val data = response.data
                // Branch order matters: a response with no item list is shown as a connection
                // error even when its status is SUCCESS. Only after that is the status checked. A
                // failed response shows its first error or, if there are none, the response
                // message.
                when {
                    data?.items == null -> mvpView?.showConnectionError()
                    response.status.equals("SUCCESS", ignoreCase = true) -> {
                        data?.let { handleFetchListSuccess(it, page) }
                    }
                    data?.errors?.isNotEmpty() == true -> {
                        mvpView?.showMessage(data?.errors?.getOrElse(0) { response.message }, true)
                    }
                    else -> mvpView?.showMessage(response.message, true)
                }
                mvpView?.showProgress(false)
            }
        }))
    }

    private fun handleFetchListSuccess(data: NotificationData, page: Int) {
        // An empty page only reports emptiness; the view decides whether rows are already listed.
        if (data.items.isEmpty()) {
            mvpView?.showEmpty()
        } else {
            // Only page 1 counts as a first page, which makes the adapter replace its rows; every
            // other page is appended.
            mvpView?.populateList(data.items, page == 1)
        }
    }
}
