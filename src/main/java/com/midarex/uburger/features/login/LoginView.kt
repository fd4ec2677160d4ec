package com.midarex.uburger.features.login

import com.midarex.uburger.features.base.MvpView

/**
 * View contract for the login screen
 */
interface LoginView : MvpView {
    fun redirectToVerification(userId:Int)
    /**
     * Called only after the user and token are saved locally.
     */
    fun onLoginSuccess()
}
