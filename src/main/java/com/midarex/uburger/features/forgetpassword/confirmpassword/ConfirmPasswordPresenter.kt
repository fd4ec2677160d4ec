/*
 * Sends a password-reset confirmation to the data manager. The request carries the device id as a
 * header and the email, code and new password as body fields. The result is delivered on the main
 * thread. The progress indicator is turned on before the call and turned off on both the success
 * path and the error path. The response then becomes either a success callback or a message on the
 * view.
 */
package com.midarex.uburger.features.forgetpassword.confirmpassword

import com.lanlera.util.Utils
import com.midarex.uburger.data.model.RecoverPasswordResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils

import java.util.HashMap

import javax.inject.Inject

@ConfigPersistent
class ConfirmPasswordPresenter
@Inject
constructor(private val dataManager: DataManager) : BasePresenter<ConfirmPasswordView>() {

    fun performConfirmPassword(email: String, code: String, newPassword:String) {

        // create map holding the device UUID
        val map = HashMap<String, String>()
        map["x-device-uuid"] = Utils.newInstance().deviceUDID

        // create map to insert body parameter values
        val bodyParameters = HashMap<String, String>()
        bodyParameters["username"] = email
        bodyParameters["code"] = code
        bodyParameters["new_password"] = newPassword


        // The attachment check runs before the view is first used and before any request is made.
        checkViewAttached()
        mvpView?.showProgress(true)
        val observable = dataManager.performConfirmPassword(map, bodyParameters)
                .compose(SchedulerUtils.ioToMain()).toObservable()

        // The subscription is registered through addSubscription. The wrapper receives the view so
        // it can report failures.
        addSubscription(observable.subscribeWith(object : CallbackWrapper<RecoverPasswordResponse>(mvpView) {
            override fun onSuccess(response: RecoverPasswordResponse) {
                mvpView?.showProgress(false)
                onConfirmPasswordResponse(response)
            }

            override
            fun onError(e: Throwable) {
                mvpView?.showProgress(false)
                // Progress is hidden first, then the wrapper's own error handling runs.
                super.onError(e)
            }
        }))
    }

    private fun onConfirmPasswordResponse(response: RecoverPasswordResponse) {

            // Only "1" counts as success. Otherwise the first server error is shown, or the
            // message when the list is empty or missing.
            if (response.response == "1") {
                mvpView?.onConfirmPasswordSuccess()
            } else {
                // For example, errors of ["Invalid code"] show "Invalid code".
                mvpView?.showMessage(response.data?.errors?.let {
                    if (it.isNotEmpty()) it.get(0) else
                        response.message
                } ?: response.message, true)
            }
    }
}
