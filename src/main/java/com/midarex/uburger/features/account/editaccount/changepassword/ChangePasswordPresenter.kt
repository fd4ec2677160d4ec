/*
 * Sends the change-password request, reports the result to ChangePasswordView, and wipes the local
 * realm for the reset path. performChangePassword shows progress and runs the request through
 * SchedulerUtils.ioToMain. It registers the subscription with addSubscription so the base
 * presenter holds it.
 */
package com.midarex.uburger.features.account.editaccount.changepassword

import com.lanlera.data.model.BaseClass
import com.midarex.uburger.data.model.ChangePasswordResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import javax.inject.Inject

@ConfigPersistent
class ChangePasswordPresenter @Inject
constructor(
    private val dataManager: DataManager
) :
    BasePresenter<ChangePasswordView>() {
    fun performChangePassword(
        currentPassword: String,
        newPassword: String
    ) {
        val body = HashMap<String, String>().apply {
            put("current_password", currentPassword)
            put("new_password", newPassword)
        }
        checkViewAttached()
        mvpView?.showProgress(true)

        val bodyObservable = dataManager.performChangePassword(
            getHeaders(),
            body
        ).compose(SchedulerUtils.ioToMain()).toObservable()

        addSubscription(bodyObservable.subscribeWith(object : CallbackWrapper<ChangePasswordResponse>(this.mvpView) {
            override fun onSuccess(response: ChangePasswordResponse) {
                mvpView?.showProgress(false)
                // The comparison ignores case, so "success" and "Success" also count as success.
                if (response.status.equals("SUCCESS", true))
                    onConfirmPasswordResponse(response)
                else {
                    // The first entry of data.errors is shown; an empty or null list falls back to
                    // response.message, so errors = [] shows the top-level message.
                    mvpView?.showMessage(
                        response.data.errors?.getOrElse(0) { response.message } ?: response.message,
                        true
                    )
                }
            }
        }))
    }

    fun clearData() {
        checkViewAttached()
        // Deletes every object in the realm asynchronously; success needs no callback, and a
        // failure goes to showError.
        realm.executeTransactionAsync(
            {
                it.deleteAll()
            },
            {
            },
            { er ->
                mvpView?.showError(er.message)
            })
    }

    private fun onConfirmPasswordResponse(response: BaseClass) {
        mvpView.onConfirmPasswordSuccess(response.message)
    }

}
