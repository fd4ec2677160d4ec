package com.midarex.uburger.util

import android.view.View

/**
 * Takes one click at a time: clicks are ignored until the current one has been handled.
 */
abstract class DebouncingOnClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        if (enabled) {
            enabled = false
            v.post { enabled = true }
            doClick(v)
        }
    }

    abstract fun doClick(v: View)

    companion object {
        private var enabled = true
    }
}
