/*
 * Drives the address screen. Each public method checks that the view is attached, shows progress,
 * sends one DataManager request on the io-to-main schedulers and registers it with
 * addSubscription. A response whose response field equals "1" is written to the local Realm cache,
 * and the view is told the result only once that write finishes. Any other value shows the first
 * server error or the response message. Progress is hidden inside onSuccess on either branch,
 * which can be before the cache write completes.
 */
package com.midarex.uburger.features.addresses

import com.google.gson.JsonObject
import com.midarex.uburger.data.local.PreferencesHelper
import com.midarex.uburger.data.model.Address
import com.midarex.uburger.data.model.CreateAddressResponse
import com.midarex.uburger.data.model.CreateEditAddressResponse
import com.midarex.uburger.data.model.GetAllAddressesResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils

import javax.inject.Inject

@ConfigPersistent
class MyAddressesPresenter @Inject constructor(private val dataManager: DataManager, private val preferencesHelper: PreferencesHelper) : BasePresenter<MyAddressesView>(){

    fun fetchAddressList() {

        // Sent empty, so the list request carries no query parameters.
        val queryMaps = HashMap<String,String>()

        checkViewAttached()
        mvpView?.showProgress(true)

        // headers must be non-null here, or the !! throws before any request is sent. mvpView!!
        // likewise needs an attached view.
        addSubscription(dataManager.getAllAddresses(headers!!, queryMaps).compose(SchedulerUtils.ioToMain()).toObservable()
                .subscribeWith(object : CallbackWrapper<GetAllAddressesResponse>(mvpView!!) {
                    override fun onSuccess(getAllAddressesResponse: GetAllAddressesResponse) {
                        if (getAllAddressesResponse.response.equals("1")){
                            onAddressesListRetrievedSuccessfully(getAllAddressesResponse)
                        } else {
                            // Takes the first server error, falling back to message when the
                            // errors list has no element at index 0. When data or errors is null,
                            // the whole chain yields null.
                            mvpView?.showMessage(getAllAddressesResponse.data?.errors?.getOrElse(0) {
                                getAllAddressesResponse.message }, true)
                        }
                        // Runs on both branches, so progress is hidden even while an asynchronous
                        // Realm write from the success branch is still pending.
                        mvpView?.showProgress(false)

                    }

                }))
    }

    private fun onAddressesListRetrievedSuccessfully(getAllAddressesResponse: GetAllAddressesResponse) {
        // An empty server list clears the cached addresses in Realm and shows the empty state. A
        // null list skips this branch, clears the cache and populates an empty list.
        if(getAllAddressesResponse.data?.addressesList?.isEmpty() == true) {
            // This is a synchronous transaction on the calling thread, so showEmpty runs only
            // after the old rows are gone.
            realm.executeTransaction { it.where(Address::class.java).findAll().deleteAllFromRealm() }
            mvpView?.showEmpty()
        } else {
            // Old rows are deleted before inserting, so the cache matches the server list instead
            // of merging, since insertOrUpdate alone would keep addresses the server no longer
            // returns. The view is populated only in the success callback, as page 1.
            realm.executeTransactionAsync({ bgRealm ->
                val oldAddresses = bgRealm.where(Address::class.java).findAll()
                oldAddresses.deleteAllFromRealm()
                val newAddresses = getAllAddressesResponse.data?.addressesList
                if (newAddresses != null) {
                    bgRealm.insertOrUpdate(newAddresses)
                }
            }, {
                // Transaction was a success.
                mvpView?.populateList(getAllAddressesResponse.data?.addressesList?.toList() ?: emptyList(), 1)

            })

        }
    }


    fun removeAddress(address: Address) {
        checkViewAttached()
        mvpView?.showProgress(true)

        // The address id is sent as a string. The cached row is removed only after the server
        // answers "1".
        addSubscription(dataManager.removeAddress(headers!!,address.id.toString()).compose(SchedulerUtils.ioToMain()).toObservable()
                .subscribeWith(object : CallbackWrapper<CreateAddressResponse>(mvpView!!) {
                    override fun onSuccess(createAddressResponse: CreateAddressResponse) {
                        if (createAddressResponse.response.equals("1")){
                            onAddressRemoved(address, createAddressResponse.message)
                        } else {
                            mvpView?.showMessage(createAddressResponse.data?.errors?.getOrElse(0) {
                                createAddressResponse.message }, true)
                        }
                        mvpView?.showProgress(false)

                    }

                }))
    }

    private fun onAddressRemoved(address: Address, message: String) {
        // The background transaction captures only the id, while the Address itself is handed back
        // to the view afterwards.
        val id = address.id
        realm.executeTransactionAsync({ bgRealm ->
            val row = bgRealm.where(Address::class.java).equalTo("id", id).findFirst()
            // When no cached row has this id, findFirst gives null and nothing is deleted, yet the
            // view is still told the removal succeeded.
            row?.deleteFromRealm()
        }, {
            // Transaction was a success.
            mvpView?.onAddressRemovedSuccessfully(address, message)

        })
    }

    fun createNewAddress(name:String, lat: Double, lng: Double, tag: String, building: String, direction: String) {

        // lat and lng go into the body as JSON numbers and the other four fields as strings.
        val requestModel = JsonObject()

        requestModel.addProperty("name",name)
        requestModel.addProperty("lat",lat)
        requestModel.addProperty("lng",lng)
        requestModel.addProperty("tag",tag)
        requestModel.addProperty("building",building)
        requestModel.addProperty("direction",direction)
        checkViewAttached()
        mvpView?.showProgress(true)

        // Reuses the headers and attached-view requirements of the list request. The new address
        // reaches Realm through onAddressCreated only on a "1" response.
        addSubscription(dataManager.createAddress(headers!!,requestModel).compose(SchedulerUtils.ioToMain()).toObservable()
                .subscribeWith(object : CallbackWrapper<CreateEditAddressResponse>(mvpView!!) {
                    override fun onSuccess(response: CreateEditAddressResponse) {
                        if (response.response.equals("1")){
                            onAddressCreated(response)
                        } else {
                            mvpView?.showMessage(response.data?.errors?.getOrElse(0) {
                                response.message }, true)
                        }
                        mvpView?.showProgress(false)

                    }

                }))

    }

    private fun onAddressCreated(response: CreateEditAddressResponse) {

        // If the response has no data, nothing is cached and the view gets no created callback,
        // although the caller still hides progress.
        val data = response.data
        if (data != null) {
            // toAddressObject is called once for the Realm write and again for the view, so the
            // view receives a separately converted object.
            realm.executeTransactionAsync({ bgRealm ->
                bgRealm.insertOrUpdate(response.data?.toAddressObject())
            }, {
                // Transaction was a success.
                mvpView?.onAddressCreatedSuccessfully(data.toAddressObject())
            })
        }

    }


    /**
     * Mirrors onAddressCreated but reports through onAddressEditedSuccessfully. A null data again
     * means no cache write and no view callback.
     */
    private fun onAddressEdited(response: CreateEditAddressResponse) {

        val data = response.data
        if (data != null) {
            realm.executeTransactionAsync({ bgRealm ->
                bgRealm.insertOrUpdate(response.data?.toAddressObject())
            }, {
                // Transaction was a success.
                mvpView?.onAddressEditedSuccessfully(data.toAddressObject())
            })
        }

    }

    /**
     * Sends the same body fields as createNewAddress, with addressId passed separately to
     * updateAddress as a string. The cache changes only after a "1" response.
     */
    fun editAddress(addressId:Int, name:String, lat: Double, lng: Double, tag: String, building: String, direction: String) {

        val requestModel = JsonObject()

        requestModel.addProperty("name",name)
        requestModel.addProperty("lat",lat)
        requestModel.addProperty("lng",lng)
        requestModel.addProperty("tag",tag)
        requestModel.addProperty("building",building)
        requestModel.addProperty("direction",direction)
        checkViewAttached()
        mvpView?.showProgress(true)

        addSubscription(dataManager.updateAddress(headers!!,requestModel,addressId.toString()).compose(SchedulerUtils.ioToMain()).toObservable()
                .subscribeWith(object : CallbackWrapper<CreateEditAddressResponse>(mvpView!!) {
                    override fun onSuccess(response: CreateEditAddressResponse) {
                        if (response.response.equals("1")){
                            onAddressEdited(response)

                        } else {
                            mvpView?.showMessage(response.data?.errors?.getOrElse(0) {
                                response.message }, true)
                        }
                        mvpView?.showProgress(false)

                    }

                }))

    }
}
