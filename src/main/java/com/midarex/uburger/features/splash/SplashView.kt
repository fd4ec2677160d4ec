/*
 * View contract for the splash screen's update prompt and navigation.
 */
package com.midarex.uburger.features.splash

import com.midarex.uburger.features.base.MvpView

interface SplashView : MvpView {
    fun proceedToMainPage(isLoggedIn: Boolean)

    fun showForceUpdate(show: Boolean)
}
