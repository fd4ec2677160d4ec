/*
 * Loads one page of competition updates and sends the outcome to a CompetitionUpdateView.
 * fetchList shows progress and clears any connection error first. It then requests the page from
 * DataManager on an IO scheduler, with results delivered on the main thread, and registers the
 * subscription with the base presenter. onSuccess turns the response into a connection error, an
 * error message, or a list or empty state, and turns progress off at the end. The page number is
 * passed on to handleFetchListSuccess so the view learns whether this is the first page.
 */
package com.midarex.uburger.features.competition

import com.midarex.uburger.data.model.CompetitionUpdatesData
import com.midarex.uburger.data.model.CompetitionUpdatesResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import javax.inject.Inject

@ConfigPersistent
class CompetitionUpdatePresenter @Inject constructor(
    private val dataManager: DataManager
) : BasePresenter<CompetitionUpdateView>() {

    fun fetchList(page: Int) {
        mvpView?.showProgress(true)
        mvpView?.hideConnectionError()
        addSubscription(
            dataManager.getCompetitions(getHeaders(), page)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
                .subscribeWith(object : CallbackWrapper<CompetitionUpdatesResponse>(mvpView) {
                    override fun onSuccess(response: CompetitionUpdatesResponse) {
                        // The missing-items check runs before the status check, so a failed
                        // response that has no items shows the connection error rather than its
                        // message.
                        if (response.data?.items == null) {
                            mvpView?.showConnectionError()
                        } else if (response.status.equals("SUCCESS", true)) {
                            response.data?.let {
                                handleFetchListSuccess(it, page)
                            }
                        } else {
                            val errors = response.data?.errors
                            if (!errors.isNullOrEmpty()) {
                                mvpView?.showMessage(
                                    response.data?.errors?.getOrElse(0) { response.message },
                                    true
                                )
                            } else {
                                mvpView?.showMessage(response.message, true)
                            }
                        }
                        mvpView?.showProgress(false)
                    }
                })
        )
    }

    private fun handleFetchListSuccess(data: CompetitionUpdatesData, page: Int) {
        if (data.items.isEmpty()) {
            mvpView?.showEmpty()
        } else {
            mvpView?.populateList(data.items, page == 1)
        }
    }
}
