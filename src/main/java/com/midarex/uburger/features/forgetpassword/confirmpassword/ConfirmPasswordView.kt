/*
 * Adds the success callback that the confirmation presenter calls.
 */
package com.midarex.uburger.features.forgetpassword.confirmpassword

import com.midarex.uburger.features.base.MvpView

interface ConfirmPasswordView : MvpView {

    fun onConfirmPasswordSuccess()

}
