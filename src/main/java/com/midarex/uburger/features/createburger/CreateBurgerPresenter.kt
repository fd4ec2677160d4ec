/*
 * Fetches the ingredient groups for building a burger and passes them to the view, sorted by
 * orderValue and keyed by name. It also reads the swipe tooltip flag from preferences and a saved
 * cart item's ingredients from Realm. getIngredientsList shows progress, runs the request on the
 * IO scheduler with results on the main thread, and hides progress after a success callback,
 * whichever branch that callback took.
 */
package com.midarex.uburger.features.createburger

import com.midarex.uburger.data.local.PreferencesHelper
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.Ingredient
import com.midarex.uburger.data.model.IngredientResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils

import javax.inject.Inject

@ConfigPersistent
class CreateBurgerPresenter @Inject constructor(
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper
) : BasePresenter<CreateBurgerView>() {


    fun getIngredientsList() {

        val params = HashMap<String, String>()

        checkViewAttached()
        mvpView?.showProgress(true)

        addSubscription(
            dataManager.getIngredientsList(headers, params)
                .compose(SchedulerUtils.ioToMain())
                .toObservable()
                .subscribeWith(object : CallbackWrapper<IngredientResponse>(mvpView) {
                    override fun onSuccess(response: IngredientResponse) {
                        // A response field of "1" marks success. Otherwise, if the errors list has
                        // entries, its first entry is shown as the message; if the list is empty,
                        // the response message is shown.
                        when {
                            response.response == "1" -> onIngredientsListRetrievedSuccessfully(
                                response
                            )
                            else -> mvpView?.let {
                                it.showMessage(response.data?.errors?.run {
                                    if (lastIndex >= 0) get(0) else response.message
                                }, true)
                            }
                        }

                        mvpView?.showProgress(false)
                    }
                })
        )
    }

    private fun onIngredientsListRetrievedSuccessfully(response: IngredientResponse) {

        if (response.data?.ingredientGroupsList == null || response.data?.ingredientGroupsList?.isEmpty() == true) {
            mvpView?.showEmpty()
            return
        }

        // The groups are sorted in place by orderValue, then the view gets the names in that order
        // plus a name-to-group map. A null name becomes "", and a later group with the same name
        // replaces the earlier one in the map. For Bread with order 2 and Meat with order 1, the
        // sections are [Meat, Bread].
        response.data?.ingredientGroupsList?.apply {
            if (size > 1)
                sortBy { it.orderValue }
            mvpView?.onIngredientsListRetrievedSuccessfully(map { it.name ?: "" },
                HashMap(associateBy { it.name ?: "" }))
        }
    }

    fun shouldShowSwipeIngredientsTooltip(): Boolean {
        return !preferencesHelper.didShowSwipeIngredientsTooltip()
    }

    fun setSwipeIngredientsTooltipShown() = preferencesHelper.setSwipeIngredientsTooltipShown()

    fun getSelectedIngredientsList(cartItemId: Int): ArrayList<Ingredient> {
        // The cart item is looked up by localId, and an empty list is returned when nothing
        // matches. Otherwise copyFromRealm gives an unmanaged copy, and its ingredients are
        // wrapped in a new list.
        val cartItem: CartItem =
            realm.where(CartItem::class.java).equalTo("localId", cartItemId).findFirst()
                ?: return ArrayList<Ingredient>()

        return ArrayList(realm.copyFromRealm(cartItem)?.ingredients ?: ArrayList())
    }
}
