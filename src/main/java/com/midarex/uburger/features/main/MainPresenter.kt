/*
 * Presenter for MainMvpView that holds the injected DataManager but declares no methods of its
 * own.
 */
package com.midarex.uburger.features.main

import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent

import javax.inject.Inject

@ConfigPersistent
class MainPresenter @Inject
constructor(private val dataManager: DataManager) : BasePresenter<MainMvpView>() {
}
