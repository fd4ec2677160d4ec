/*
 * Sends an account-verification code, or asks for a new one, and passes the outcome to a
 * VerifyView. Each request carries the device UUID as a header and runs through an Rx chain that
 * does I/O off the main thread and delivers to a CallbackWrapper on the main thread. A successful
 * verification of an active user stores a token and the user in Realm before the view is told.
 * Both calls need an attached view, because the callback is built from mvpView!! when the
 * subscription is set up.
 */
package com.midarex.uburger.features.verifyaccount

import com.lanlera.data.model.Addresses
import com.lanlera.util.Utils
import com.midarex.uburger.data.model.Token
import com.midarex.uburger.data.model.UserResponse
import com.midarex.uburger.data.model.UserVerificationResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import io.realm.RealmList
import retrofit2.adapter.rxjava2.Result
import javax.inject.Inject

/**
 * With the ConfigPersistent scope, the component that owns this scope holds one shared instance of
 * the presenter.
 */
@ConfigPersistent
class VerifyPresenter @Inject constructor(private val dataManager: DataManager) : BasePresenter<VerifyView>() {


    /**
     * This method performs to verify user account.
     * params userId  the user unique Id.
     * params code  entered otp code.
     */
    fun performVerify(userId: String, code: String) {

        val headers = HashMap<String, String>()
        // Both requests send this same device header; resendVerificationCode builds it the same
        // way.
        headers["x-device-uuid"] = Utils.newInstance().deviceUDID

        val params = HashMap<String, String>()
        params["user_id"] = userId
        params["code"] = code

        // Checked before any view use, since mvpView!! below throws if no view is attached.
        checkViewAttached()
        mvpView?.showProgress(true)

        addSubscription(dataManager.verifyAccount(headers, params)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
                .subscribeWith(object : CallbackWrapper<Result<com.midarex.uburger.data.model.UserResponse>>(mvpView!!) {
                    override fun onSuccess(response: Result<UserResponse>) {
                        // Progress is hidden before branching, so both the success path and the
                        // message path clear it.
                        mvpView?.showProgress(false)
                        // Only the string "1" counts as success; any other value, a null body or a
                        // null response field leads to a message.
                        if ("1" == response.response()?.body()?.response)
                            onVerifySuccess(response)
                        else {
                            if (response.response()?.body()?.data?.errors != null)
                                // Shows the first error; if the errors list is empty, getOrElse(0)
                                // falls back to the body's message.
                                mvpView?.showMessage(response.response()?.body()?.data?.errors?.getOrElse(0) { response.response()?.body()?.message }, true)
                            else
                                mvpView?.showMessage(response.response()?.body()?.message, true)

                        }
                    }
                }))
    }


    /**
     * This method request for verification code again.
     * params userId  the account unique id.
     */
    fun resendVerificationCode(userId: String) {

        val headers = HashMap<String, String>()
        headers["x-device-uuid"] = Utils.newInstance().deviceUDID

        val params = HashMap<String, String>()
        params["user_id"] = userId

        checkViewAttached()
        mvpView?.showProgress(true)

        addSubscription(dataManager.resendVerificationCode(headers, params)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
                .subscribeWith(object : CallbackWrapper<UserVerificationResponse>(mvpView!!) {
                    override fun onSuccess(response: UserVerificationResponse) {
                        mvpView?.showProgress(false)
                        // The body arrives unwrapped here, with no Result, because no response
                        // headers are read on this path.
                        if ("1" == response.response) {
                            onResentVerificationSuccess(response)
                        } else {
                            if (response.data?.errors != null)
                                mvpView?.showMessage(response.data?.errors?.getOrElse(0) { response.message }, true)
                            else
                                mvpView?.showMessage(response.message, true)

                        }
                    }
                }))
    }


    private fun onVerifySuccess(loginResponse: Result<UserResponse>) {
        // An inactive user, or a missing user, is not stored; the view gets the body's message
        // through showError instead.
        if (loginResponse.response()?.body()?.data?.user?.active == 1) {
            // A token is written only when none is stored yet, so an existing Token row is left
            // unchanged.
            if (realm.where(Token::class.java).findFirst() == null) {
                val token = Token()
                token.token = loginResponse.response()?.body()?.data?.token.toString()
                // The device id comes from the response headers, which is why the verify call is
                // wrapped in Result.
                token.xDeviceId = loginResponse.response()?.headers()?.get("x-device-id").toString()
                realm.executeTransaction { it.copyToRealmOrUpdate(token) }
            }
            // The verified user is signed in, as after a log-in.
            loginResponse.response()?.body()?.data?.user?.let { user -> realm.executeTransaction { it.copyToRealmOrUpdate(user) } }

            // The view is notified only when the body, its data and its user are all non-null.
            if (loginResponse.response()?.body() != null && loginResponse.response()?.body()?.data != null && loginResponse.response()?.body()?.data?.user != null) {
                mvpView!!.onVerifySuccess()
            }
        } else {
            mvpView!!.showError(loginResponse.response()?.body()?.message)
        }

    }


    private fun onResentVerificationSuccess(response: UserVerificationResponse) {
        // The resend button is hidden after a successful resend, and the server message is shown
        // with false, where failures pass true.
        mvpView?.hideResentButton()
        mvpView?.showMessage(response.message, false)
    }

    /**
     * Save user address to database.
     * @param addresses [Addresses]
     */
    private fun saveUserAddress(addresses: RealmList<Addresses>?) {
        // The transaction is opened even for null addresses; in that case nothing is written.
        realm.executeTransaction { realm ->
            if (addresses != null)
                realm.insertOrUpdate(addresses)
        }
    }
}
