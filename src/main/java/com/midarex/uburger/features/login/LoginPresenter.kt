/*
 * Sends the username and password with a device identifier header through DataManager and routes
 * the reply. A response flag of "1" goes on to onLoginResponse; anything else shows a server error
 * or message. onLoginResponse builds a Token from the body and the reply's x-device-id header,
 * sends unverified users to verification, and otherwise saves user and token in one async Realm
 * transaction before telling the view. Progress is shown before the request and hidden once the
 * success callback arrives.
 */
package com.midarex.uburger.features.login

import com.lanlera.util.Utils
import com.midarex.uburger.data.model.Token
import com.midarex.uburger.data.model.UserResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils

import io.realm.Realm

import javax.inject.Inject

import retrofit2.adapter.rxjava2.Result

/**
 * Presenter for the [LoginView].
 */
@ConfigPersistent
class LoginPresenter @Inject
constructor(private val dataManager: DataManager) : BasePresenter<LoginView>() {

    /**
     * Login and access this app
     */
    fun performLogin(username: String, password: String) {
        val headers = HashMap<String, String>()
        // The request sends the device id under x-device-uuid, while the reply's id is read back
        // later from a different header, x-device-id.
        headers["x-device-uuid"] = Utils.newInstance().deviceUDID

        val body = HashMap<String, String>()
        body["username"] = username
        body["password"] = password
        checkViewAttached()
        mvpView?.showProgress(true)
        addSubscription(
            dataManager.performLogin(headers, body)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
                .subscribeWith(object : CallbackWrapper<Result<UserResponse>>(mvpView) {
                    override fun onSuccess(response: Result<UserResponse>) {
                        mvpView?.showProgress(false)
                        // The flag is compared as the string "1". If the Retrofit Result holds a
                        // network error, response() is null, every chain here yields null, and
                        // control lands in the last branch.
                        if (response.response()?.body()?.response == "1") {
                            onLoginResponse(response)
                        } else if ((response.response()?.body()?.data != null) && !response.response()?.body()?.data?.errors.isNullOrEmpty()) {
                            // The errors list is non-empty here, so its first entry is always
                            // shown, e.g. errors ["Wrong password"] shows "Wrong password". The
                            // message fallback would only apply to an empty list.
                            mvpView?.showMessage(response.response()?.body()?.data?.errors?.getOrElse(0)
                            { response.response()?.body()?.message } , true)
                        } else {
                            mvpView?.showMessage(response.response()?.body()?.message, true)
                        }
                    }
                })
        )
    }

    /**
     * Login response handling
     */
    private fun onLoginResponse(loginResponse: Result<UserResponse>) {
        val token = Token().apply {
            /*put data into token object*/
            this.token = loginResponse.response()?.body()?.data?.token.toString()
            this.xDeviceId =
                loginResponse.response()?.headers()?.get("x-device-id").toString()
        }
        // With no user in the data nothing further happens, so the view gets neither a message nor
        // a success call after progress was hidden.
        loginResponse.response()?.body()?.data?.user?.let {
            // An account that is not verified yet (active is not 1) verifies its code first.
            if (it.active != 1) {
                mvpView?.redirectToVerification(it.id ?: 0)
                return
            }
            /* store data user into local storage */
            realm.executeTransactionAsync(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    realm.copyToRealmOrUpdate(it)
                    realm.copyToRealmOrUpdate(token)
                }
            }, object : Realm.Transaction.OnSuccess {
                override fun onSuccess() {
                    mvpView?.onLoginSuccess()
                }

            })
        }
    }
}
