/*
 * View callbacks for the change-password screen, adding only the success notification.
 */
package com.midarex.uburger.features.account.editaccount.changepassword

import com.midarex.uburger.features.base.MvpView

interface ChangePasswordView : MvpView {
    fun onConfirmPasswordSuccess(message: String)
}
