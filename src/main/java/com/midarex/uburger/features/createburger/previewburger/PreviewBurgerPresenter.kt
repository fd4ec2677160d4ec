/*
 * Sends a previewed custom burger to the server and then records the result in the local Realm
 * cart. The caller first stores the ingredient list with setOriginalIngredients.
 * submitPreviewIngredientListToBurger then builds a JSON body from those ingredient ids, the name,
 * the instructions and a base64 JPEG image, and picks create or edit from the cart item id. A
 * reply of "1" goes through onBurgerAdded into addItemToCart or editItemCart. Those write a
 * CartItem inside an async Realm transaction and notify the view after it commits. The ingredient
 * list is the only field the class keeps between calls.
 */
package com.midarex.uburger.features.createburger.previewburger

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.midarex.uburger.data.model.AddBurgerResponse
import com.midarex.uburger.data.model.Cart
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.Ingredient
import com.midarex.uburger.data.model.PreviewBurgerData
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmList
import javax.inject.Inject

@ConfigPersistent
class PreviewBurgerPresenter @Inject constructor(private val dataManager: DataManager) : BasePresenter<PreviewBurgerView>() {

    /**
     * Its ids form the request body; until setOriginalIngredients is called it stays empty, so an
     * empty ingredients array is sent.
     */
    private var ingredients: List<Ingredient> = ArrayList()

    fun submitPreviewIngredientListToBurger(cartItemId: Int? = null, coolBurgerName: String, specialInstructions: String, currentBurgerQuantity: Int, encodedImage: String) {

        checkViewAttached()
        val json = JsonObject()
        val ingredientIds = JsonArray()
        ingredients.forEach { ingredient ->
            ingredientIds.add(ingredient.id)
        }

        json.addProperty("name", coolBurgerName)
        json.add("ingredients", ingredientIds)
        json.addProperty("special_instructions", specialInstructions)
        // The image goes out as a data URI, so encodedImage must be bare base64 JPEG without a
        // prefix of its own.
        json.addProperty("image", "data:image/jpeg;base64,$encodedImage")


        // Progress is cleared only at the end of the onSuccess override below.
        mvpView?.showProgress(true)

        // A null id maps to -1 and creates a new burger, while any id from 0 up edits one. For an
        // edit, the server id is read from the local CartItem whose localId matches; with that row
        // gone, a new burger is created.
        val single: Single<AddBurgerResponse> = when (cartItemId ?: -1) {
            in 0..Int.MAX_VALUE ->
                realm.where(CartItem::class.java).equalTo("localId", cartItemId).findFirst()?.id
                        ?.let { dataManager.editCustomBurger(it.toString(), headers, json) }
                        ?: dataManager.createCustomBurger(headers, json)
            else ->
                dataManager.createCustomBurger(headers, json)
        }

        // The Single is turned into an Observable so it can be subscribed with CallbackWrapper and
        // tracked through addSubscription.
        addSubscription(single.compose(SchedulerUtils.ioToMain()).toObservable().subscribeWith(

                object : CallbackWrapper<AddBurgerResponse>(mvpView) {

                    override fun onSuccess(response: AddBurgerResponse) {
                        // Only the exact string "1" counts as success; any other value shows a
                        // message and leaves the cart untouched.
                        if (response.response == "1") {
                            onBurgerAdded(response.data, currentBurgerQuantity, cartItemId, specialInstructions)
                        } else {
                            // The message is the first server error when the list has entries,
                            // else response.message; when data or errors is null, the message
                            // passed is null.
                            mvpView?.showMessage(
                                    response.data?.let { data ->
                                        data.errors?.let { errors ->
                                            if (errors.lastIndex >= 0) {
                                                errors[0]
                                            } else {
                                                response.message
                                            }
                                        }
                                    },
                                    true
                            )
                        }
                        // This runs on both branches, while the cart write started by
                        // onBurgerAdded may still be pending in its async transaction.
                        mvpView?.showProgress(false)
                    }

                }
        ))
    }

    /**
     * Applies the same id rule as the request, so an edit request updates a cart row and a create
     * request adds one. When data is null the fallbacks are an empty list, an empty string or 0.
     */
    private fun onBurgerAdded(data: PreviewBurgerData?, quantity: Int, cartItemId: Int? = null, specialInstructions: String) {
        var instructions = specialInstructions
        data?.let {
            // Instructions returned by the server replace the submitted ones only when non-blank,
            // so a blank reply keeps the user's text.
            if (!data.specialInstructions.isNullOrBlank()) {
                instructions = data.specialInstructions ?: instructions
            }
        }

        when (cartItemId ?: -1) {
            in 0..Int.MAX_VALUE -> {
                // cartItemId cannot be null in this branch because only values from 0 up reach it,
                // so its 0 fallback is never used.
                editItemCart(cartItemId
                        ?: 0, data?.ingredientsList
                        ?: mutableListOf(), data?.name ?: "", quantity, instructions, data?.image
                        ?: "", data?.id ?: 0)
            }
            else -> {
                addItemToCart(data?.ingredientsList
                        ?: mutableListOf(), data?.name ?: "", quantity, instructions, data?.image
                        ?: "", data?.id ?: 0)
            }
        }
    }

    private fun onIngredientCreatedSuccessfully() = mvpView?.onIngredientCreatedSuccessfully()

    /**
     * Adds a new CartItem to the single Cart and creates that Cart first if none exists.
     */
    private fun addItemToCart(ingredients: List<Ingredient>, coolBurgerName: String, currentBurgerQuantity: Int, itemInstructions: String, imageUrl: String, serverItemId: Int) {
        realm.executeTransactionAsync({ realm ->
            RealmList<Ingredient>().let {
                it.addAll(ingredients)
            }

            var cart = realm.where(Cart::class.java).findFirst()
            if (cart == null) {
                cart = realm.createObject(Cart::class.java)
            }
            cart?.let {

                Log.d("extension", "${CartItem::class.java.simpleName}")
                // A new localId is one past the current maximum, or 0 when the table is empty; for
                // example, existing ids 0 and 3 give 4.
                var id = realm.where(CartItem::class.java).max("localId")?.toInt()
                id = if (id == null) {
                    0
                } else {
                    (id ?: 0) + 1
                }

                // localId is passed as the primary key value to createObject.
                realm.createObject(CartItem::class.java, id?.toLong())?.let { cartItem ->

                    cartItem.id = serverItemId
                    // Price is the sum of ingredient prices, with a null price counted as 0; for
                    // example, 2.5, null and 1.0 give 3.5.
                    cartItem.price = ingredients.sumByDouble { it.price ?: 0.0 }
                    cartItem.itemInstructions = itemInstructions
                    // Clearing and then refilling leaves the managed list holding exactly the
                    // given ingredients.
                    cartItem.ingredients?.let {
                        it.clear()
                        it.addAll(ingredients)
                    }
                    cartItem.imageUrl = imageUrl
                    cartItem.quantity = currentBurgerQuantity
                    cartItem.description = coolBurgerName

                    // Linking the item into cartItems is what makes it show up in the cart.
                    it.cartItems.add(cartItem)
                }
            }
        },
                {
                    // This runs only after the transaction commits, so the view is told once the
                    // item is stored.
                    onIngredientCreatedSuccessfully()
                }
        )

    }

    /**
     * Updates the row whose localId matches in place. When no such row exists, a new one is made
     * with a fresh localId, and a negative id goes to addItemToCart.
     */
    private fun editItemCart(cartItemId: Int, ingredients: List<Ingredient>, coolBurgerName: String, currentBurgerQuantity: Int, itemInstructions: String, imageUrl: String, serverItemId: Int) {
        if (cartItemId < 0) {
            addItemToCart(ingredients, coolBurgerName, currentBurgerQuantity, itemInstructions, imageUrl, serverItemId)
        } else {
            realm.executeTransactionAsync(Realm.Transaction {
                var cart = it.where(Cart::class.java).findFirst()
                if (cart == null) {
                    cart = it.createObject(Cart::class.java)
                }
                cart?.let { currentCart ->
                    var cartItem = it.where(CartItem::class.java).equalTo("localId", cartItemId).findFirst()
                    if (cartItem == null) {

                        Log.d("extension", "${CartItem::class.java.simpleName}")
                        var id = it.where(CartItem::class.java).max("localId")?.toInt()
                        id = if (id == null) {
                            0
                        } else {
                            (id ?: 0) + 1
                        }

                        // The new row takes max+1 as its localId, not cartItemId, so it will not
                        // match the id that was looked up.
                        cartItem = it.createObject(CartItem::class.java, id?.toLong())
                        currentCart.cartItems.add(cartItem)
                    }
                    // Fields are overwritten rather than merged, so the quantity and ingredients
                    // replace the old ones.
                    cartItem.let {
                        it.id = serverItemId
                        it.price = ingredients.sumByDouble { it.price ?: 0.0 }
                        it.ingredients?.let {
                            it.clear()
                            it.addAll(ingredients)
                        }
                        it.imageUrl = imageUrl
                        it.quantity = currentBurgerQuantity
                        it.description = coolBurgerName
                        it.itemInstructions = itemInstructions
                    }
                }
            }, object : Realm.Transaction.OnSuccess {
                override fun onSuccess() {
                    onIngredientCreatedSuccessfully()
                }
            })
        }
    }


    /**
     * Call this before submitting; the list reference is stored, not copied.
     */
    fun setOriginalIngredients(ingredients: List<Ingredient>) {
        this.ingredients = ingredients
    }

    /**
     * Looks up by local id, not by server id, and returns null when no row matches.
     */
    fun getCartItemDetails(cartItemId: Int): CartItem? {
        return realm.where(CartItem::class.java).equalTo("localId", cartItemId).findFirst()
    }
}
