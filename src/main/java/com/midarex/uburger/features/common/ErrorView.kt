/*
 * A vertical, centred LinearLayout that inflates view_error into itself and passes clicks on its
 * reload button to an optional ErrorListener. Every constructor calls init, so instances made in
 * code and those inflated from XML are set up the same way.
 */
package com.midarex.uburger.features.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout

import com.midarex.uburger.R

class ErrorView : LinearLayout {

    interface ErrorListener {
        fun onReloadData()
    }

    /**
     * Stays null until setErrorListener is called, and reload clicks before then do nothing.
     */
    private var mErrorListener: ErrorListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes) {
        init()
    }

    private fun init() {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER

        // Passing this as the root attaches the inflated children straight to this layout.
        LayoutInflater.from(context).inflate(R.layout.view_error, this)

        val reloadButton = findViewById<Button>(R.id.button_reload)
        // The listener field is read at click time, so a listener set after construction still
        // receives the clicks.
        reloadButton.setOnClickListener { v ->
            if (mErrorListener != null) {
                mErrorListener?.onReloadData()
            }
        }
    }

    fun setErrorListener(errorListener: ErrorListener) {
        mErrorListener = errorListener
    }
}
