/*
 * View contract for the map address screen, adding nothing to MvpView.
 */
package com.midarex.uburger.features.addresses.createaddress

import com.midarex.uburger.features.base.MvpView

interface MapAddressView : MvpView
