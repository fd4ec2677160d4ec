/*
 * Wraps the tooltip flag in PreferencesHelper: shouldShowCreateMyBurgerTooltip returns the negated
 * stored value, so the tooltip keeps showing until setCreateMyBurgerTooltipShown records it.
 */
package com.midarex.uburger.features.tabbedpage.menu

import com.midarex.uburger.data.local.PreferencesHelper
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.features.base.MvpView
import com.midarex.uburger.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class MenusPresenter @Inject constructor(
    private val preferencesHelper: PreferencesHelper
) : BasePresenter<MvpView>() {
    fun shouldShowCreateMyBurgerTooltip(): Boolean {
        return !preferencesHelper.didShowCreateMyBurgerTooltip()
    }

    fun setCreateMyBurgerTooltipShown(){
        preferencesHelper.setCreateMyBurgerTooltipShown()
    }
}
