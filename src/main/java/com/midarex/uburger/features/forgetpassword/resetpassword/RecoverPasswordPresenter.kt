/*
 * Sends a password recovery request for an email or phone number and maps the result onto
 * RecoverPasswordView. The request carries the device id as a header and the input as "username".
 * It runs on an IO scheduler, and results are delivered on the main thread.
 */
package com.midarex.uburger.features.forgetpassword.resetpassword

import com.lanlera.util.Utils
import com.midarex.uburger.data.model.RecoverPasswordResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import javax.inject.Inject

@ConfigPersistent
class RecoverPasswordPresenter @Inject constructor(
    private val dataManager: DataManager
): BasePresenter<RecoverPasswordView>() {

    fun performRecoverPassword(email: String) {
        val header = hashMapOf("x-device-uuid" to Utils.newInstance().getDeviceUDID())
        val body = hashMapOf("username" to email)

        // Checks that a view is attached before the progress dialog is shown.
        checkViewAttached()
        mvpView?.showProgress(true)

        addSubscription(dataManager.performRecoverPassword(header, body)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                mvpView?.showProgress(false)
                onRecoverPasswordResponse(email, it)
            }, {
                mvpView?.showProgress(false)
                mvpView?.showError(it.toString())
            })
        )
    }

    private fun onRecoverPasswordResponse(emailOrPhone: String, response: RecoverPasswordResponse) {
        // Only the response code "1" counts as success. Otherwise the message shown is the first
        // server error, falling back to the response message and then to an empty string.
        if (response.response == "1") {
            mvpView?.onRecoverPasswordSuccess(emailOrPhone, response.message)
        } else {
            mvpView?.showMessage(response.data?.errors?.let { errors ->
                if (errors.isNotEmpty()) {
                    errors[0]
                } else {
                    response.message
                }
            } ?: response.message ?: "", true)
        }
    }
}
