/*
 * Small view helpers. An instance method tests whether a view is fully on screen, while the
 * companion checks the default locale's layout direction, hides the soft keyboard for a view's
 * window and asks the package manager whether any activity resolves an intent.
 */
package com.midarex.uburger.util

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.content.pm.PackageManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import java.util.Locale

class Utils {

    /** Whether the whole view is on screen. */
    fun checkIfViewIsVisible(view: View?): Boolean {
        if (view == null || !view.isShown) return false
        val rect = Rect()
        // getGlobalVisibleRect returns the clipped visible part, so a 100x40 view half scrolled
        // off gives 100x20 and fails the size match.
        return view.getGlobalVisibleRect(rect) && rect.width() == view.width && rect.height() == view.height
    }

    companion object {

        fun isLeftToRight() =
                TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_LTR

        fun hideKeyboardFrom(context: Context, view: View) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun isIntentAvailable(context: Context, intent: Intent) =
                context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
    }
}
