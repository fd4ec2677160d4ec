/*
 * Declares the password recovery view contract, adding nothing to MvpView.
 */
package com.midarex.uburger.features.forgetpassword

import com.midarex.uburger.features.base.MvpView

interface ForgetPasswordView : MvpView
