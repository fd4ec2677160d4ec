// Stands in for the three Anko extension functions the app calls. A plain stand-in.
package org.jetbrains.anko

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat

/** dp to pixels, truncated. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** A dimension resource in pixels. */
fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

fun TextView.setTextColorResource(colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))
