/*
 * Runs the email registration screen: it can prefill the name fields from an Instagram profile,
 * then submits the form and stores the returned user and token. registerWithInstagram sets a
 * listener on instagramLoginListener before asking the view to connect, so the token callback
 * fetches the profile, splits the full name and keeps the handle. performRegister sends the form
 * fields with a device UUID header and adds the kept handle. A "1" response goes to
 * onRegisterResponse; any other shows an error or message. onRegisterResponse writes the user and
 * token in one async Realm transaction and tells the view only after it commits.
 */
package com.midarex.uburger.features.register.email

import com.lanlera.util.Utils
import com.midarex.uburger.data.model.Token
import com.midarex.uburger.data.model.UserResponse
import com.midarex.uburger.data.model.social.InstagramLoginResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.data.remote.SocialMediaDataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.features.social.instagram.InstagramCallbackManager
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import io.reactivex.functions.Consumer
import io.realm.Realm
import retrofit2.adapter.rxjava2.Result
import javax.inject.Inject

@ConfigPersistent
class RegisterPresenter @Inject constructor(
    private val socialMediaDataManager: SocialMediaDataManager, private val dataManager: DataManager

) : BasePresenter<RegisterView>() {

    /**
     * Set only by a successful profile fetch and kept until replaced, so any later performRegister
     * sends it as instagram_handle.
     */
    var instagramUserName: String? = null
    val instagramLoginListener = InstagramCallbackManager()


    fun registerWithInstagram() {
        // Assigned before connectToInstagram so callbacks from that login reach this presenter;
        // each call replaces the previous listener.
        instagramLoginListener.listener = (object : InstagramCallbackManager.OnAccessTokenReceivedListener {

            override fun onAccessTokenReceived(accessToken: String) {
                addSubscription(socialMediaDataManager.performFetchInstagramProfileApiCall(accessToken)
                    .compose(SchedulerUtils.ioToMain<InstagramLoginResponse>())
                    .subscribe(Consumer { response ->
                        mvpView?.showProgress(false)
                        val data = response.data

                        var firstName: String
                        var lastName = ""
                        // Only the first two space-separated words are used: "A B C" gives first
                        // "A" and last "B". A name without a space keeps lastName empty.
                        if (data.fullName.contains(" ")) {
                            firstName = data.fullName.split(" ")[0]
                            lastName = data.fullName.split(" ")[1]
                        } else {
                            firstName = data.fullName
                        }

                        mvpView?.fillNames(firstName, lastName)

                        instagramUserName = data.username
                    }, Consumer {
                        mvpView?.showProgress(false)
                        mvpView?.showError(it.message)
                    }))

            }

            override fun onLoginCanceled() {
                mvpView?.showError("Cancelled")
            }

            override fun onLoginError() {
                mvpView?.showError("Instagram login has failed")
            }

        })

        mvpView?.connectToInstagram()

    }


    fun performRegister(fieldMap: HashMap<String, String>) {

        var headerMap: HashMap<String, String> = HashMap()


        // Set Device UDID
        val deviceUDID = Utils.newInstance().deviceUDID
        headerMap.put("x-device-uuid", deviceUDID)

        // Written into the caller's map, only when a handle was fetched.
        instagramUserName?.let { fieldMap.put("instagram_handle", it) }



        checkViewAttached()

        mvpView?.showProgress(true)

        val observable = dataManager.performRegister(headerMap, fieldMap)
                .compose(SchedulerUtils.ioToMain<Result<UserResponse>>()).toObservable()

        addSubscription(observable.subscribeWith(object : CallbackWrapper<Result<UserResponse>>(mvpView) {

            override fun onSuccess(response: Result<UserResponse>) {

                mvpView?.showProgress(false)


                // If any link in this chain is null, equals returns false, so a missing body goes
                // to the error branch.
                if (response.response()?.body()?.response.equals("1")) {
                    onRegisterResponse(response)
                } else {

                    // With a non-empty error list the first entry is shown, falling back to the
                    // body message when that entry is null.
                    if (response.response()?.body()?.data?.errors != null
                            &&
                            !response.response()?.body()?.data?.errors?.isEmpty()!!) {

                        mvpView?.showMessage(

                                response.response()?.body()?.data?.errors?.get(0) ?:
                                response.response()?.body()?.message,
                                true)
                    }
                    // no error list, fall back to the response message
                    else {
                        mvpView?.showMessage(response.response()?.body()?.message, true)
                    }

                }
            }


        }))


    }

    private fun onRegisterResponse(loginResponse: Result<UserResponse>) {
        var token: Token = Token()
        token.token = loginResponse?.response()?.body()?.data?.token.toString()
        token.xDeviceId = loginResponse?.response()?.headers()?.get("x-device-id").toString()

        // Nothing is stored and onRegisterSuccess is not called unless both data and user are
        // present.
        if (loginResponse.response()?.body()?.data != null && loginResponse.response()!!.body()?.data?.user != null) {

            val userData = loginResponse.response()!!.body()!!.data!!

            userData.user?.let { savedUser ->
                realm.executeTransactionAsync(object : Realm.Transaction {

                    // Both writes share one transaction, so the user and token are committed
                    // together.
                    override fun execute(realm: Realm) {
                        realm.copyToRealmOrUpdate(savedUser!!)
                        realm.copyToRealmOrUpdate(token)
                    }
                }, object : Realm.Transaction.OnSuccess {
                    // Runs only after the async transaction commits, so the view moves on once
                    // both records are saved.
                    override fun onSuccess() {
                        mvpView?.onRegisterSuccess()
                    }
                })
            }
        }
    }

}
