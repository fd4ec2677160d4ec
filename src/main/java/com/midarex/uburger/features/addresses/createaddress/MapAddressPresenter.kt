/*
 * Dagger-injected presenter for MapAddressView, holding a data manager and preferences helper and
 * adding no behavior beyond BasePresenter.
 */
package com.midarex.uburger.features.addresses.createaddress

import com.midarex.uburger.data.local.PreferencesHelper
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class MapAddressPresenter @Inject constructor(
        private val dataManager: DataManager,
        private val preferencesHelper: PreferencesHelper
) : BasePresenter<MapAddressView>()
