package com.midarex.uburger.util

import android.graphics.Paint
import android.text.style.LineHeightSpan

/**
 * Gives its line no height, so the next line draws over it (two alignments on one visual line).
 */
class LineOverlapSpan : LineHeightSpan {
    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int,
                              fm: Paint.FontMetricsInt) {
        fm.bottom += fm.top
        fm.descent += fm.top
    }
}
