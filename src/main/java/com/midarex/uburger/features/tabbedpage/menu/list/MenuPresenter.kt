/*
 * Loads the menu for a view and adds menu items to the locally stored cart. fetchList picks one of
 * two remote lists by its flag, sorts the items and hands them to the view, or turns missing data
 * or a failed status into a connection error or a message. addToCart either adds a quantity to a
 * matching cart row or creates a new row inside an asynchronous Realm transaction. Once that
 * transaction commits, it reports success and a cart quantity to the view.
 */
package com.midarex.uburger.features.tabbedpage.menu.list

import android.util.Log
import com.midarex.uburger.data.model.Cart
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.GetMenuResponse
import com.midarex.uburger.data.model.MenuItem
import com.midarex.uburger.data.model.Option
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import io.realm.Realm
import javax.inject.Inject

@ConfigPersistent
class MenuPresenter @Inject
constructor(private val dataManager: DataManager) : BasePresenter<MenuView>() {

    // isInMenu chooses between the menu list and the not-in-menu list, and both responses go
    // through the same handling below.
    fun fetchList(isInMenu:Boolean) {
        checkViewAttached()
        mvpView?.showProgress(true)
        mvpView?.hideConnectionError()

        val subscription = (if (isInMenu) dataManager.getMenuList(headers) else dataManager.getNotInMenuList(headers))
            .compose(SchedulerUtils.ioToMain())
            .toObservable()
            .subscribeWith(object : CallbackWrapper<GetMenuResponse>(mvpView) {
                override fun onSuccess(response: GetMenuResponse) {
                    // A missing items list is treated as a connection error before the status is
                    // checked, so a failed status with no items shows no message.
                    if (response.data?.items == null) {
                        mvpView?.showConnectionError()
                    } else if (response.status.equals("SUCCESS", true)) {
                        response.data?.let { data ->
                            data.items.apply {
                                // Sorts in place by ascending orderValue, e.g. values 3, 1, 2
                                // become 1, 2, 3; lists of zero or one item are left as they are.
                                if (size > 1) sortBy { it.orderValue }
                            }
                            mvpView?.populateList(data.items)
                        }
                    } else {
                        // On a failed status, the first server error is shown when there is one,
                        // otherwise the response message.
                        if (response.data?.errors.isNullOrEmpty()){
                            mvpView?.showMessage(response.message,true)
                        } else {
                            mvpView?.showMessage(response.data?.errors?.run { if (isNotEmpty()) get(0) else response.message },true)
                        }
                    }
                    // Progress is hidden after whichever branch ran.
                    mvpView?.showProgress(false)
                }
            })

        addSubscription(subscription)
    }

    fun addToCart(menuItem: MenuItem, quantity: Int, specialInstructions: String, option: Option?) {
        // A managed object belongs to the Realm instance that loaded it, so a detached copy is
        // taken for use inside the asynchronous transaction; an unmanaged item is used as it is.
        val toAdd = if (menuItem.isValid && menuItem.isManaged) getRealm().copyFromRealm(menuItem) else menuItem
        val optionId = option?.id
        val optionPriceIfAny = option?.price

        // Written inside the transaction block and read in the success callback, which runs only
        // after the commit.
        var cartItemsQuantity = 0;
        // With no option, only a cart row for this menu item with no option matches. With an
        // option, both the option and the menu item must match.
        getRealm().executeTransactionAsync({ realm: Realm ->
            var cartItem = if(optionId==null) realm.where(CartItem::class.java).equalTo("menuItem.id", toAdd.id).equalTo("optionId", null as Int?).findFirst() else
                realm.where(CartItem::class.java).equalTo("optionId", optionId).equalTo("menuItem.id", toAdd.id).findFirst()
            if (cartItem != null) {
                // Adds to the existing row rather than creating a second one, e.g. 2 already in
                // the cart plus 3 gives 5.
                cartItem.quantity = cartItem.quantity + quantity
                val cart = realm.where(Cart::class.java).findFirst() ?: realm.createObject(Cart::class.java)
                cartItemsQuantity = (cart?.totalQuantity ?: 0)
            } else {
                Log.d("extension", CartItem::class.java.simpleName)

                // Local ids start at 0 and grow by one from the current maximum
                val nextLocalId = realm.where(CartItem::class.java).max("localId")?.toInt()?.plus(1) ?: 0
                // The new id is the row's primary key; e.g. with local ids 0 to 4 stored, the new
                // row gets 5.
                realm.createObject(CartItem::class.java, nextLocalId.toLong()).apply {
                    // A null menu item id is stored as 0.
                    id = toAdd.id?.toInt() ?: 0
                    hasTag = toAdd.hasTag
                    itemInstructions = specialInstructions
                    description = toAdd.name ?: ""
                    this.optionId = optionId
                    // The option price replaces the item price when present. If neither is set,
                    // or it is not a number, the price is 0.0.
                    price = (optionPriceIfAny ?: toAdd.price)?.toDoubleOrNull() ?: 0.0
                    imageUrl = toAdd.appropriateImage
                    this.quantity = quantity
                    // Stores the menu item, inserting it or overwriting the stored one with the
                    // same key, and links the row to that managed copy.
                    this.menuItem = realm.copyToRealmOrUpdate(toAdd)
                    val cart = realm.where(Cart::class.java).findFirst() ?: realm.createObject(Cart::class.java)
                    realm.insertOrUpdate(cart)
                    // Attaches the new row to the single cart, creating the cart first if none
                    // exists yet, then reads the cart's totalQuantity after the row is added.
                    cart?.cartItems?.add(this)
                    cartItemsQuantity = (cart?.totalQuantity ?: 0)
                }
            }
        }, {
            // Runs only when the transaction succeeds; no callback is given for a failed one.
            mvpView?.onItemAddedToCartSuccessfully()
            mvpView?.refreshCartQuantity(cartItemsQuantity)
        })
    }
}
