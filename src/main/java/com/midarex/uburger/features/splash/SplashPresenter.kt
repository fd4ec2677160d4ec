/*
 * Drives the splash screen: it registers the device's push token with the backend, and on success
 * checks the published app version to either force an update or move on to the main page. Calls go
 * through DataManager, are switched from IO to the main thread and are tracked with
 * addSubscription. Progress is shown before each call. Stored user details are read from Realm.
 */
package com.midarex.uburger.features.splash

import com.lanlera.data.model.AppVersion
import com.lanlera.data.model.BaseClass
import com.lanlera.util.version.VersionHelper
import com.midarex.uburger.data.model.User
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.features.base.MvpView
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils

import javax.inject.Inject

@ConfigPersistent
class SplashPresenter @Inject constructor(private val dataManager: DataManager) :
    BasePresenter<SplashView>() {

    /**
     * Runs only after a successful token update. An error hides progress and shows the throwable's
     * message, which becomes the text "null" when there is none.
     */
    private fun checkForceUpdate() {
        checkViewAttached()
        getMvpView()?.showProgress(true)

        addSubscription(
            dataManager.checkForceUpdate()
                .compose(SchedulerUtils.ioToMain())
                .subscribe(
                    { appVersionResponse: AppVersion? ->
                        getMvpView()?.showProgress(false)
                        onAppVersionResponse(appVersionResponse!!)
                    },
                    { throwable: Throwable? ->
                        run {
                            getMvpView()?.showProgress(false)
                            getMvpView()?.showError(throwable?.message.toString())
                        }
                    }
                )
        )
    }

    /**
     * A missing UUID header yields the text "null" rather than null.
     */
    fun getUserIdentifier(): String {
        return getHeaders()["x-device-uuid"].toString()
    }

    /**
     * Takes the first stored User, so it returns null when none is saved; fetchEmail uses the same
     * lookup.
     */
    fun fetchUserName(): String? {
        val realm = getRealm()
        val realmQuery = realm.where(User::class.java)
        val user = realmQuery.findFirst()
        return user?.username
    }

    fun fetchEmail(): String? {
        val realm = getRealm()
        val realmQuery = realm.where(User::class.java)
        val user = realmQuery.findFirst()
        return user?.email
    }

    private fun onAppVersionResponse(appVersionResponse: AppVersion) {
        val version = VersionHelper.compare(
            appVersionResponse.androidVersion,
            "1.4.4".replace("v", "")
        )
        // A compare result of 1 shows the forced update; any other result proceeds, treating a
        // non-empty Authorization header as logged in.
        if (version == 1) {
            getMvpView()?.showForceUpdate(true)
        } else {
            getMvpView()?.proceedToMainPage((getHeaders()["Authorization"] as String).isNotEmpty())
        }
    }

    /**
     * Merges the shared headers into the caller's map, overwriting equal keys; a null token is
     * sent as the text "null".
     */
    fun updateFirebaseToken(deviceToken: String?, headerMap: HashMap<String, String>) {
        val postMap = HashMap<String, String>()
        postMap["deviceToken"] = deviceToken.toString()
        headerMap.putAll(getHeaders())
        checkViewAttached()
        getMvpView()?.showProgress(true)
        val defaultResponseObservable =
            dataManager.updateFirebaseToken(headerMap, postMap).compose(SchedulerUtils.ioToMain())
                .toObservable()
        addSubscription(
            defaultResponseObservable.subscribeWith(object :
                CallbackWrapper<BaseClass>(getMvpView()!!) {
                override fun onSuccess(response: BaseClass) {
                    getMvpView()?.showProgress(false)
                    // Only a response code of "1" moves on to the version check; otherwise the
                    // server message is shown.
                    if (response.response == "1") {
                        checkForceUpdate()

                    } else {
                        getMvpView()?.showMessage(response.message, true)
                    }
                }

            })
        )
    }
}
