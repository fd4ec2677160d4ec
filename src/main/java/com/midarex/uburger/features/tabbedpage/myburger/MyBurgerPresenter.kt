/*
 * Loads the list of created burgers and uploads a new image for one of them, reporting to a
 * MyBurgerView. fetchList treats a response code of "1" as success and shows either the list or an
 * empty state; any other code shows the first server error or the message. handleChangeImage
 * labels the encoded bitmap as a JPEG data URI and sends it for the burger's id. On success it
 * calls fetchList again so the list is reloaded. A stored preference flag decides whether the
 * change-image tooltip is still due.
 */
package com.midarex.uburger.features.tabbedpage.myburger

import android.graphics.Bitmap
import com.google.gson.JsonObject
import com.midarex.uburger.data.local.PreferencesHelper
import com.midarex.uburger.data.model.AddBurgerResponse
import com.midarex.uburger.data.model.MyBurgerData
import com.midarex.uburger.data.model.MyBurgerResponse
import com.midarex.uburger.data.model.PreviewBurgerData
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.ImageUtil
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import javax.inject.Inject

@ConfigPersistent
class MyBurgerPresenter @Inject
constructor(private val dataManager: DataManager,
            private val preferencesHelper: PreferencesHelper) : BasePresenter<MyBurgerView>() {


    fun fetchList() {
        mvpView?.showProgress(true)
        mvpView?.hideConnectionError()

        val subscription = dataManager.getMyBurgersList(headers)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
                .subscribeWith(object : CallbackWrapper<MyBurgerResponse>(mvpView) {
                    override fun onSuccess(response: MyBurgerResponse) {
                        // The response code is compared as the string "1"; any other value,
                        // including null, counts as failure.
                        if (response.response == "1") {
                            onBurgersListRetrievedSuccessfully(response.data)
                        } else {
                            mvpView?.showMessage(response.data?.errors?.run { if (isNotEmpty()) get(0) else response.message }, true)
                        }
                        mvpView?.showProgress(false)
                    }
                })

        addSubscription(subscription)
    }

    // Null data, a null items list and an empty one all lead to showEmpty.
    private fun onBurgersListRetrievedSuccessfully(data: MyBurgerData?) {
        if (data?.items.isNullOrEmpty()) {
            mvpView?.showEmpty()
        } else
            mvpView?.populateList(data?.items ?: arrayListOf())
    }

    fun handleChangeImage(bitmap: Bitmap?, burger:PreviewBurgerData) {
        // With no bitmap, nothing is sent and no progress is shown.
        if (bitmap == null) return

        val jsonObject = JsonObject()
        // The base64 text from ImageUtil is prefixed with a data:image/jpeg header and sent under
        // the customer_image key.
        jsonObject.addProperty("customer_image","data:image/jpeg;base64,"+ImageUtil.getStringImage(bitmap))

        mvpView?.showProgress(true)
        val subscription = dataManager.updateCreatedBurgerImage(headers,jsonObject,burger.id.toString())
            .compose(SchedulerUtils.ioToMain())
            .toObservable()
            .subscribeWith(object : CallbackWrapper<AddBurgerResponse>(mvpView) {
                override fun onSuccess(response: AddBurgerResponse) {
                    if (response.response == "1") {
                        mvpView?.showMessage(response.message, false)
                        fetchList()
                    } else {
                        mvpView?.showMessage(response.data?.errors?.run { if (isNotEmpty()) get(0) else response.message }, true)
                    }
                    mvpView?.showProgress(false)
                }
            })

        addSubscription(subscription)
    }

    // True until setChangeImageTooltipShown has stored the flag in preferences.
    fun shouldShowChangeImageTooltip(): Boolean {
        return !preferencesHelper.didShowChangeMyBurgerImageTooltip()
    }

    fun setChangeImageTooltipShown() {
        preferencesHelper.setChangeMyBurgerImageTooltipShown()
    }
}
