/*
 * Base view contract that adds a callback for connection failures.
 */
package com.midarex.uburger.features.base

import com.lanlera.ui.base.MvpBaseView

interface MvpView : MvpBaseView {

    fun showConnectionError()

}
