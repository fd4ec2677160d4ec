package com.midarex.uburger.features.account

import com.midarex.uburger.data.model.User
import com.midarex.uburger.features.base.MvpView

/**
 * Callbacks the account presenter uses to show the user or go to login.
 */
interface AccountView: MvpView {
    fun redirectToLoginPage(): Unit?
    fun onUserInfoRetrieved(user: User?)
}
