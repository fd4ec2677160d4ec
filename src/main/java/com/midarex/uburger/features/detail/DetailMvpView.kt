/*
 * Declares the detail screen's view contract, adding nothing to MvpView.
 */
package com.midarex.uburger.features.detail

import com.midarex.uburger.features.base.MvpView

interface DetailMvpView : MvpView {

}
