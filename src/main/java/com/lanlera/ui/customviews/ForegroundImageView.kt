/*
 * An ImageView that paints one extra drawable over its normal content, taken from the
 * android:foreground attribute or set in code. All the overrides share the single
 * foregroundDrawable field. setForeground swaps that drawable and makes the view its callback. The
 * drawable-state and jump hooks keep its state in step with the view's. The measure and size hooks
 * stretch its bounds over the whole view, and draw paints it after the superclass so it lies on
 * top.
 */
package com.lanlera.ui.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import com.lanlera.R

class ForegroundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    private var foregroundDrawable: Drawable? = null

    init {

        val array = context.obtainStyledAttributes(attrs, R.styleable.ForegroundImageView)
        // Null when the attribute is absent, so the view starts with no foreground.
        val foreground = array.getDrawable(R.styleable.ForegroundImageView_android_foreground)
        if (foreground != null) {
            setForeground(foreground)
        }
        array.recycle()
    }

    fun setForegroundResource(drawableResId: Int) {
        setForeground(context.resources.getDrawable(drawableResId))
    }


    override fun setForeground(drawable: Drawable?) {
        // Passing the same instance again returns early, skipping the callback rewiring and the
        // relayout.
        if (foregroundDrawable === drawable) {
            return
        }

        if (foregroundDrawable != null) {
            // Detaches the old drawable so its invalidations and scheduled animation frames no
            // longer reach this view.
            foregroundDrawable?.callback = null
            unscheduleDrawable(foregroundDrawable)
        }

        foregroundDrawable = drawable

        if (drawable != null) {
            // This view becomes the callback so the drawable can redraw or animate it.
            // verifyDrawable below must also accept it, or those requests are ignored.
            drawable.callback = this
            if (drawable.isStateful) {
                drawable.state = drawableState
            }
        }
        requestLayout()
        invalidate()
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Accepting the foreground here lets its invalidate and schedule calls through to this
        // view.
        return super.verifyDrawable(who) || who === foregroundDrawable
    }


    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        foregroundDrawable?.run { jumpToCurrentState() }


    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (foregroundDrawable != null && foregroundDrawable!!.isStateful) {
            foregroundDrawable?.run { state = drawableState }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (foregroundDrawable != null) {
            // Bounds span the full measured size from the top-left corner and ignore padding.
            foregroundDrawable?.run { setBounds(0, 0, measuredWidth, measuredHeight) }
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (foregroundDrawable != null) {
            foregroundDrawable?.run { setBounds(0, 0, w, h) }
            invalidate()
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (foregroundDrawable != null) {
            // Drawn after super.draw, so it covers both the background and the image.
            foregroundDrawable?.draw(canvas)
        }
    }

}
