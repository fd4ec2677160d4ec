/*
 * Declares nothing beyond MvpView; MainActivity implements it.
 */
package com.midarex.uburger.features.main

import com.midarex.uburger.features.base.MvpView

interface MainMvpView : MvpView {

}
