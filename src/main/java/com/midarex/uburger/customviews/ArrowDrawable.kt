/*
 * Draws a filled triangle into the drawable's bounds. The constructor's colour goes into one
 * Paint, which the alpha and colour filter overrides adjust. draw builds a fresh path from the
 * current bounds on each call.
 */
package com.midarex.uburger.customviews

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A triangle of one colour filling its bounds, pointing in the given direction.
 */
class ArrowDrawable(color: Int, private val direction: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val path = Path()
        // Any direction other than TOP, BOTTOM or LEFT falls to else and points right, and RIGHT
        // does too.
        when (direction) {
            // Bounds (0,0,20,10) pointing up give the corners (0,10), (10,0) and (20,10).
            TOP -> { path.moveTo(b.left.toFloat(), b.bottom.toFloat()); path.lineTo(b.exactCenterX(), b.top.toFloat()); path.lineTo(b.right.toFloat(), b.bottom.toFloat()) }
            BOTTOM -> { path.moveTo(b.left.toFloat(), b.top.toFloat()); path.lineTo(b.exactCenterX(), b.bottom.toFloat()); path.lineTo(b.right.toFloat(), b.top.toFloat()) }
            LEFT -> { path.moveTo(b.right.toFloat(), b.top.toFloat()); path.lineTo(b.left.toFloat(), b.exactCenterY()); path.lineTo(b.right.toFloat(), b.bottom.toFloat()) }
            else -> { path.moveTo(b.left.toFloat(), b.top.toFloat()); path.lineTo(b.right.toFloat(), b.exactCenterY()); path.lineTo(b.left.toFloat(), b.bottom.toFloat()) }
        }
        // Closing joins the third corner back to the first, so the triangle is filled as one
        // shape.
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        const val TOP = 0
        const val BOTTOM = 1
        const val LEFT = 2
        const val RIGHT = 3
    }
}
