/*
 * A CoordinatorLayout behavior that shifts its child up while a Snackbar is shown and animates it
 * back once the Snackbar is removed.
 */
package com.lanlera.util

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.snackbar.Snackbar

class MoveUpwardBehaviour : CoordinatorLayout.Behavior<View> {


    constructor() : super()

    /**
     * This constructor lets the behavior be attached from layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is Snackbar.SnackbarLayout
    }


    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {

        // A Snackbar 120 tall at translationY 40 mid-slide gives min(0, -80) = -80. The min keeps
        // the child from ever moving below its laid-out place.
        val translationY = Math.min(0f, dependency.translationY - dependency.height)

        child.translationY = translationY
        return true
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {
        // Animated back rather than snapped, since the Snackbar is already gone.
        ViewCompat.animate(child).translationY(0f).start()
    }

}
