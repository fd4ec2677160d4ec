/*
 * Gives the account screen the stored user and clears local data on sign-out. attachView sends the
 * first User, copied out of Realm, once right away and again whenever the results change, and
 * detachView removes that listener before the base class detaches. deleteUserData empties the
 * user, token, cart, cart item and profile tables in one async transaction, then sends the view to
 * login.
 */
package com.midarex.uburger.features.account

import com.midarex.uburger.data.model.Cart
import com.midarex.uburger.data.model.CartItem
import com.midarex.uburger.data.model.Profile
import com.midarex.uburger.data.model.Token
import com.midarex.uburger.data.model.User
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import io.realm.RealmResults
import javax.inject.Inject

@ConfigPersistent
class AccountPresenter
@Inject constructor() : BasePresenter<AccountView>() {
    private lateinit var user: RealmResults<User>

    override fun attachView(mvpView: AccountView?) {
        super.attachView(mvpView)
        // Held in a field so detachView can remove the listener added below.
        user = realm.where(User::class.java).findAll()
        user.addChangeListener { results ->
            mvpView?.onUserInfoRetrieved(
                if (!results.isEmpty())
                    realm.copyFromRealm(results[0])
                else
                    null)
        }
        mvpView?.onUserInfoRetrieved(
            if (!user.isEmpty())
                realm.copyFromRealm(user[0])
            else
                null)
    }

    fun deleteUserData() {
        realm.executeTransactionAsync({
            // Shadows the presenter's realm, so the deletes use the transaction's own instance.
            realm->
            realm.where(User::class.java).findAll().deleteAllFromRealm();
            realm.where(Token::class.java).findAll().deleteAllFromRealm();
            realm.where(Cart::class.java).findAll().deleteAllFromRealm();
            realm.where(CartItem::class.java).findAll().deleteAllFromRealm();
            realm.where(Profile::class.java).findAll().deleteAllFromRealm();
        },{
            mvpView?.redirectToLoginPage()
        })
    }


    override fun detachView() {
        user.removeAllChangeListeners()
        super.detachView()
    }

}
