/*
 * Declares the success callback that the presenter calls after a successful recovery request.
 */
package com.midarex.uburger.features.forgetpassword.resetpassword

import com.midarex.uburger.features.base.MvpView

interface RecoverPasswordView: MvpView {
    fun onRecoverPasswordSuccess(email: String, message: String?)
}
