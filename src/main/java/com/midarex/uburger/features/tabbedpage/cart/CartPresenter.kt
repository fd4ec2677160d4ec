/*
 * Manages the cart screen's Realm data: it keeps one live, sorted query of cart items and redraws
 * the price and empty state whenever that query changes. Edits to quantities, name tags,
 * instructions and order type run as asynchronous Realm transactions. The view hears about most of
 * these through the list listener or an optional success callback. Promo codes are checked through
 * the data manager; a valid one is saved in `promo`, its id is written to the Cart, and
 * `getDiscountedValue` uses it to price the total. `prepareAndFetchCartItemsList` must run before
 * `detachView`, which reads the lateinit list.
 */
package com.midarex.uburger.features.tabbedpage.cart

import com.lanlera.util.Utils
import com.midarex.uburger.data.local.PreferencesHelper
import com.midarex.uburger.data.model.Cart
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.MenuItem
import com.midarex.uburger.data.model.Option
import com.midarex.uburger.data.model.Promo
import com.midarex.uburger.data.model.PromoResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import javax.inject.Inject

@ConfigPersistent
class CartPresenter @Inject
constructor(
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper
) : BasePresenter<CartView>() {

    // Assigned only by prepareAndFetchCartItemsList; it stays live, so Realm writes made elsewhere
    // in this class show up in it.
    private lateinit var cartItemsList: RealmResults<CartItem>
    // Set only after a successful validation; while null, getDiscountedValue leaves the price
    // unchanged through the percentage branch with a value of 0.
    var promo: Promo? = null


    fun prepareAndFetchCartItemsList(): RealmResults<CartItem> {
        checkViewAttached()
        cartItemsList = realm.where(CartItem::class.java).sort("localId", Sort.DESCENDING).findAll()
        // The listener ignores its result argument and passes the field instead; it fires after
        // each committed transaction that touches CartItem.
        cartItemsList.addChangeListener { result -> handleCartItemsQueryResult(cartItemsList) }
        return cartItemsList
    }

    fun prepareAndFetchCartInfo(): Cart? {
        return realm.where(Cart::class.java).findFirst()
    }

    // The price is refreshed on every change, because quantity edits and removals change the total
    // even when the list is not empty.
    private fun handleCartItemsQueryResult(cartItemsList: RealmResults<CartItem>) {
        mvpView.refreshPrice()
        if (cartItemsList.isEmpty()) {
            mvpView.showEmpty()
        } else {
            mvpView.hideEmpty()
        }
    }


    // A null argument leaves that field unchanged, and nothing is written if no Cart exists yet.
    fun updateCart(instructions: String? = null, orderType: String? = null) {
        realm.executeTransactionAsync { realm ->
            val cart = realm.where(Cart::class.java).findFirst()
            if (instructions != null && cart != null) {
                cart.instructions = instructions
            }
            if (orderType != null && cart != null) {
                cart.orderType = orderType
            }
        }
    }

    // If no item has this localId, nothing changes but onSuccess still runs.
    fun incrementQuantity(cartItemID: Int, onSuccess: () -> Unit = {}) {
        realm.executeTransactionAsync({
            var cartItem = it.where(CartItem::class.java).equalTo("localId", cartItemID).findFirst()
            var quantity: Int = cartItem?.quantity ?: 0
            cartItem?.let {
                cartItem.quantity = ++quantity
            }
        }, Realm.Transaction.OnSuccess {
            onSuccess()
        })
    }

    // Quantity stops at zero: 1 goes to 0, and a further call leaves it at 0. The item stays in
    // Realm; removing it is up to removeItem.
    fun decrementQuantity(cartItemID: Int, onSuccess: () -> Unit = {}) {
        realm.executeTransactionAsync({
            var cartItem = it.where(CartItem::class.java).equalTo("localId", cartItemID).findFirst()
            var quantity: Int = cartItem?.quantity ?: 0
            if (quantity > 0) {
                cartItem?.let {
                    cartItem.quantity = --quantity
                }
            }
        }, Realm.Transaction.OnSuccess {
            onSuccess()
        })
    }

    // Only items linked through the Cart's cartItems are deleted, then the Cart itself; with no
    // Cart, nothing is deleted.
    fun clearAllItems(onSuccess: () -> Unit = {}) {
        realm.executeTransactionAsync({
            var cart = it.where(Cart::class.java).findFirst()
            cart?.cartItems?.deleteAllFromRealm()
            cart?.deleteFromRealm()
        }, Realm.Transaction.OnSuccess {
            onSuccess()
        })
    }

    fun removeItem(cartItemId: Int, onSuccess: () -> Unit = {}) {
        realm.executeTransactionAsync({
            var cartItem = it.where(CartItem::class.java).equalTo("localId", cartItemId).findFirst()
            cartItem?.deleteFromRealm()
        }, Realm.Transaction.OnSuccess {
            onSuccess()
        })
    }

    // Replaces rather than merges: the existing tags are cleared, a list is created if none
    // exists, and then the new tags are added. Only the matching row is refreshed afterwards.
    fun updateCartItemWithNewNameTags(cartItemID: Int, nameTags: ArrayList<String>) {
        realm.executeTransactionAsync({
            var cartItem = it.where(CartItem::class.java).equalTo("localId", cartItemID).findFirst()
            cartItem?.nameTags?.deleteAllFromRealm()
            if (cartItem?.nameTags == null)
                cartItem?.nameTags = RealmList()
            cartItem?.nameTags?.addAll(nameTags)
        }, Realm.Transaction.OnSuccess {
            mvpView?.refreshCartItemRow(cartItemID)
        })
    }

    // Logged in means the Authorization header is non-empty; the value is cast to String.
    fun isLoggedIn() = (getHeaders()["Authorization"] as String).isNotEmpty()

    // Listeners are removed first so that no change after detaching reaches a view that is gone.
    override fun detachView() {
        cartItemsList.removeAllChangeListeners()
        super.detachView()
    }

    fun shouldShowAddNameTagTooltip(): Boolean = !preferencesHelper.didShowAddNameTagTooltip()

    fun setShowAddNameTagTooltipShown() {
        preferencesHelper.setAddNameTagTooltipShown()
    }

    // Updates an existing cart line and never adds one: with no match, nothing is written.
    // Quantity and instructions are overwritten, not added to.
    fun editMenuCartItem(
        item: MenuItem,
        quantity: Int,
        specialInstructions: String,
        option: Option?
    ) {
        val id = item.id
        val optionId = option?.id
        val optionPrice = option?.price

        var cartItemsQuantity = 0

        realm.executeTransactionAsync({ realm ->

            var cartItem: CartItem? = null

            // With an option, the match needs both the option id and the menu id. Without one, the
            // first item for that menu id is taken, whatever its option.
            cartItem = if (optionId != null) {
                realm.where(CartItem::class.java)
                    .equalTo("optionId", optionId)
                    .equalTo("menuItem.id", id)
                    .findFirst()
            } else {
                realm.where(CartItem::class.java)
                    .equalTo("menuItem.id", id)
                    .findFirst()
            }

            if (cartItem != null) {
                cartItem.quantity = quantity
                cartItem.itemInstructions = specialInstructions
                cartItem.optionId = optionId
                // With no option price, the stored price is kept.
                cartItem.price = optionPrice?.toDouble() ?: cartItem.price

                var cart = realm.where(Cart::class.java).findFirst()
                if (cart == null) {
                    cart = realm.createObject(Cart::class.java)
                }

                cartItemsQuantity = cart?.totalQuantity ?: 0
            }
        }, Realm.Transaction.OnSuccess {

        })
    }

    // A logged-in user sends all their auth headers; a guest sends only the device UUID under
    // x-device-uuid.
    fun validatePromoCode(promoCode: String) {
        var headers = HashMap<String, String>()
        if (isLoggedIn()) {
            headers.putAll(getHeaders())
        } else {
            val deviceUDID = Utils.newInstance().deviceUDID
            headers["x-device-uuid"] = deviceUDID
        }

        checkViewAttached()
        mvpView?.showProgress(true)

        addSubscription(
            dataManager.validatePromoCode(headers, promoCode)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
                .subscribeWith(object : CallbackWrapper<PromoResponse>(mvpView) {
                    override fun onSuccess(response: PromoResponse) {
                        mvpView?.showProgress(false)
                        // A response of "1" means valid. Otherwise the first server error is
                        // shown, falling back to the message when the errors list is null or
                        // empty.
                        if (response.response == "1") {
                            onPromoCodeValidated(response)
                        } else if (response.data?.errors != null && !response.data?.errors?.isEmpty()!!) {
                            mvpView?.onPromoCodeError(response.data?.errors?.getOrElse(0) { response.message } ?: response.message)
                        } else {
                            mvpView?.onPromoCodeError(response.message)
                        }
                    }
                })
        )
    }

    private fun onPromoCodeValidated(response: PromoResponse) {
        promo = response.data
        // Writes the promo id onto the first Cart; if there is no Cart, only the in-memory promo
        // is kept.
        realm.executeTransactionAsync( {
            realm ->
           realm.where(Cart::class.java).findFirst()?.promoCode = promo?.id
        }
        , Realm.Transaction.OnSuccess {
            mvpView?.refreshPrice()
        })
    }

    // Example with price "20": a cash promo worth 5 gives 15, a percentage promo worth 10 gives 20
    // − 2 = 18, and cash worth 25 gives −5, which is clamped to 0. An unparsable price stays null
    // throughout.
    fun getDiscountedValue(price: String) {
        var priceValue = price.toDoubleOrNull()

        // "cash" promos take off a fixed amount, any other type a percentage
        if(promo?.type == "cash") {
            priceValue = priceValue?.minus(promo?.value ?: 0.0)
        } else {
            priceValue = priceValue?.minus(priceValue.times((promo?.value ?: 0.0) /100))
        }

        if(priceValue != null && priceValue < 0) {
            priceValue = 0.0
        }


        // The result, null included, is stored as the Cart's totalPrice and then passed to the
        // view.
        realm.executeTransactionAsync( {
            realm ->
            realm.where(Cart::class.java).findFirst()?.totalPrice = priceValue
        }
        , Realm.Transaction.OnSuccess {
            mvpView?.onPromoCodeRetrieved(priceValue)
        })
    }
}
