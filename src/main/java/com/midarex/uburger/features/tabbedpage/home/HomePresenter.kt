/*
 * Loads restaurant details from the network into Realm and pushes the stored record to the
 * attached view. attachView queries all RestaurantData, shows any cached record at once and
 * registers a change listener. getRestaurantData writes a successful response into Realm
 * asynchronously, which fires that listener and renders again. Before each render the first record
 * is copied out of Realm, and fixed contacts and phone numbers are appended to the copy.
 * detachView needs attachView to have run first, since it uses the lateinit query.
 */
package com.midarex.uburger.features.tabbedpage.home

import com.midarex.uburger.data.model.Contact
import com.midarex.uburger.data.model.RestaurantData
import com.midarex.uburger.data.model.RestaurantDetailsResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils

import io.realm.RealmChangeListener
import io.realm.RealmResults

import javax.inject.Inject

@ConfigPersistent
class HomePresenter @Inject constructor(private val dataManager: DataManager): BasePresenter<HomeView>() {

    /**
     * Live query that holds the change listener; it is assigned in attachView.
     */
    private lateinit var restaurantData: RealmResults<RestaurantData>

    override fun attachView(mvpView: HomeView?) {
        super.attachView(mvpView)

        restaurantData = getRealm().where(RestaurantData::class.java).findAll()
        restaurantData.addChangeListener(object : RealmChangeListener<RealmResults<RestaurantData>> {
            override fun onChange(results: RealmResults<RestaurantData>) {
                // copyFromRealm returns a detached object, so the appended entries change only
                // this copy and are never written back. Only the first result is shown.
                val data = if (!results.isEmpty()) getRealm().copyFromRealm(results[0]) else null

                // Fixed contacts and phone numbers are appended to the stored data
                data?.contacts?.addAll(arrayListOf(Contact("1","Sample Person One",
                        "sample.handle.one"),
                        Contact("2","Sample Person Two","sample.handle.two")))

                data?.phonesList?.addAll(listOf("+000 00 00 00 01", "+000 00 00 00 02",
                        "+000 00 00 00 03"))

                data?.let { mvpView?.showRestaurantDetails(it) }
            }
        })

        // Shows already cached data straight away, with the same appended entries as onChange.
        var data = if (!restaurantData.isEmpty()) getRealm().copyFromRealm(restaurantData[0]) else null

        // Fixed contacts and phone numbers are appended to the stored data
        data?.contacts?.addAll(arrayListOf(Contact("1","Sample Person One",
                "sample.handle.one"),
                Contact("2","Sample Person Two","sample.handle.two")))

        data?.phonesList?.addAll(listOf("+000 00 00 00 01", "+000 00 00 00 02",
                "+000 00 00 00 03"))

        data?.let { mvpView?.showRestaurantDetails(it) }
    }

    fun getRestaurantData() {
        getMvpView()?.showProgress(true)
        // The fetch runs on the io scheduler and delivers on the main thread. getMvpView()!!
        // throws if no view is attached when this is called.
        val homeApi = dataManager.getHomeData(headers)
                .compose(SchedulerUtils.ioToMain()).toObservable()
        addSubscription(homeApi.subscribeWith(object :
                CallbackWrapper<RestaurantDetailsResponse>(getMvpView()!!) {
            override fun onSuccess(response: RestaurantDetailsResponse) {
                getMvpView()?.showProgress(false)

                // The status comparison ignores case. On success the view is not updated directly:
                // the async write fires the listener from attachView, which renders.
                if (response.status.equals("SUCCESS", true)) {
                    getRealm().executeTransactionAsync { realm ->
                        response.data?.let { data -> realm.copyToRealmOrUpdate(data) }
                    }
                } else {
                    if (response.data?.errors != null && getMvpView() != null)
                        // Shows the first server error, or the response message when the error
                        // list is empty.
                        getMvpView()?.showMessage(response.data?.errors?.getOrElse(0) { response.message }, true)
                    else
                        getMvpView()?.showMessage(response.message, true)
                }

            }
        }))
    }

    override fun detachView() {
        // Removes the listener before the base detach, so no render reaches a detached view.
        restaurantData.removeAllChangeListeners()
        super.detachView()
    }
}
