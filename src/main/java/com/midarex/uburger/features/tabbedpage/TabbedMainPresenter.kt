/*
 * Presenter for the tabbed main screen that reads the single stored Cart from Realm, reports its
 * item count to the view, posts star-and-text reviews to the server, and decides when to prompt
 * for a rating. A successful checkout starts an async cart wipe and stores a timestamp in
 * preferences. shouldShowRateExperienceDialog later measures the time since that timestamp.
 */
package com.midarex.uburger.features.tabbedpage

import com.midarex.uburger.data.local.PreferencesHelper
import com.midarex.uburger.data.model.Cart
import com.midarex.uburger.data.model.SubmitReviewResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils

import io.reactivex.Observable
import io.realm.RealmAsyncTask

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType

@ConfigPersistent
class TabbedMainPresenter @Inject constructor(private val preferencesHelper: PreferencesHelper,
                                              private val dataManager: DataManager) : BasePresenter<TabbedMainView>() {

    companion object {
        /**
         * Threshold in whole minutes; the dialog is due only when strictly more have passed, so 3
         * minutes qualifies and 2 does not.
         */
        const val TIME_TO_SHOW_RATE_YOUR_EXPERIENCE_MINUTES = 2
    }

    /**
     * Pushes the first Cart's count to the view and returns the same value; with no cart both are
     * 0.
     */
    fun fetchCartItemsNumber(): Int {
        with(realm) {
            val cart = where(Cart::class.java).findFirst()
            mvpView.onCartItemsChanged(cart?.totalQuantity ?: 0)
            return cart?.totalQuantity ?: 0
        }
    }

    private fun clearCart(): RealmAsyncTask {
        // Items are deleted before the cart because deleting a Realm object does not remove the
        // objects it links to. The success callback then resets the view's count to 0.
        return realm.executeTransactionAsync({ realm ->
            val cart = realm.where(Cart::class.java).findFirst()
            cart?.cartItems?.deleteAllFromRealm()
            cart?.deleteFromRealm()
        }, {
            mvpView.onCartItemsChanged(0)
        })
    }

    fun submitFeedback(rating: Float, feedback: String) {
        val params = HashMap<String, String>()
        params["description"] = feedback
        // The rating is truncated, not rounded, so 4.7 is sent as "4".
        params["stars"] = rating.toInt().toString()
        checkViewAttached()
        mvpView?.showProgress(true)
        val submitReviewResponse: Observable<SubmitReviewResponse> = dataManager
                .submitReview(headers, params)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
        addSubscription(submitReviewResponse.subscribeWith(object : CallbackWrapper<SubmitReviewResponse>(mvpView) {
            override fun onSuccess(submitReviewResponse: SubmitReviewResponse) {
                mvpView?.showProgress(false)
                // A response of "1" means success; otherwise the first entry of data.errors is
                // shown, falling back to message when that list is null or empty.
                if (submitReviewResponse.response == "1"){
                    mvpView?.onReviewSubmitted(submitReviewResponse.message.orEmpty())
                }else{
                    if( !submitReviewResponse.data?.errors.isNullOrEmpty()){
                        mvpView?.showMessage( submitReviewResponse.data?.errors?.getOrElse(0) { submitReviewResponse.message }, true )
                    } else{
                        mvpView?.showMessage( submitReviewResponse.message, true )
                    }
                }
            }
        }))
    }
    
    private fun putLastFinishSuccessfulCheckoutDate(){
        preferencesHelper.putLastFinishSuccessfulCheckoutDate()
    }

    fun removeLastCheckoutDate() {
        preferencesHelper.removeLastFinishSuccessfulCheckoutDate()
    }

    fun shouldShowRateExperienceDialog(): Boolean{
        val currentDate = DateTime()
        val lastFinishDate = preferencesHelper.getLastFinishedSuccessfulCheckoutDate()
        if(lastFinishDate == null) {
            return false
        } else {
            // Counts only whole minutes, so 2 minutes 59 seconds gives 2 and returns false.
            val minutes = Period(lastFinishDate, currentDate, PeriodType.minutes()).minutes
            if (minutes > TIME_TO_SHOW_RATE_YOUR_EXPERIENCE_MINUTES) {
                return true
            } else {
                return false
            }
        }
    }

    fun finishedCheckoutSuccessfully(){
        // clearCart runs asynchronously and its task is not kept, so the date is stored without
        // waiting for the wipe to finish.
        clearCart()
        putLastFinishSuccessfulCheckoutDate()
    }

    fun getCurrentOrderType(): String {
        // Without a cart, the order type defaults to "take_away".
        return realm.where(Cart::class.java).findFirst()?.orderType?: "take_away"
    }

    fun getOrderInstructions(): String {
        return realm.where(Cart::class.java).findFirst()?.instructions?: ""
    }

    fun getPromoCode(): Int{
        return realm.where(Cart::class.java).findFirst()?.promoCode?: 0
    }

    fun getCartTotalPrice(): Double {
        return realm.where(Cart::class.java).findFirst()?.totalPrice?: 0.0
    }

    fun isLoggedIn(): Boolean{
        // Login is judged only by a non-empty Authorization header value.
        return (headers["Authorization"] as String).isNotEmpty()
    }
}
