/*
 * Presenter for the password recovery screens, bound to ForgetPasswordView, built by injection
 * with a DataManager and scoped by ConfigPersistent; it adds no behavior.
 */
package com.midarex.uburger.features.forgetpassword

import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class ForgetPasswordPresenter @Inject constructor(private val dataManager: DataManager) : BasePresenter<ForgetPasswordView>() {

}
