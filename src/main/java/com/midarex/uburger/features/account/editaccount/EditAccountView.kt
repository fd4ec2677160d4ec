/*
 * Callbacks the edit-account presenter drives for user data, Instagram login and linking, and
 * completion of a profile save.
 */
package com.midarex.uburger.features.account.editaccount

import com.midarex.uburger.data.model.User
import com.midarex.uburger.features.base.MvpView

interface EditAccountView: MvpView {
    fun onUserInfoRetrieved(user: User?)
    fun connectToInstagram()
    fun linkInstagram(name: String, linked: Boolean)
    fun onProfileEdited(): Unit?
}
