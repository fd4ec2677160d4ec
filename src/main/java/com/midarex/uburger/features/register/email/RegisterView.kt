/*
 * Screen callbacks the register presenter uses beyond the base MvpView ones.
 */
package com.midarex.uburger.features.register.email

import com.midarex.uburger.features.base.MvpView

interface RegisterView : MvpView {
    fun onRegisterSuccess()
    fun connectToInstagram()
    fun fillNames(firstName: String, lastName: String)

}
