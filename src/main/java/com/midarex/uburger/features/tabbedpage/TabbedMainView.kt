/*
 * Callbacks the presenter uses for cart count changes and accepted reviews.
 */
package com.midarex.uburger.features.tabbedpage

import com.midarex.uburger.features.base.MvpView

interface TabbedMainView : MvpView {
    fun onCartItemsChanged(newCount: Int)

    fun onReviewSubmitted(message: String)
}
