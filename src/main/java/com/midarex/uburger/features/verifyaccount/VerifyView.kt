package com.midarex.uburger.features.verifyaccount

import com.midarex.uburger.features.base.MvpView

/**
 * Screen callbacks for the verification flow, driven by VerifyPresenter.
 */
interface VerifyView : MvpView {

    /**
     * This method hides resent button.
     */
    fun hideResentButton()

    /**
     * This method invoke when verify success.
     */
    fun onVerifySuccess()

}
