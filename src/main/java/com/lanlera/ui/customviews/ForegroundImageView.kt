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

    /**
     * The foreground this view draws itself; the overridden setForeground stores only here.
     */
    private var foreground1: Drawable? = null

    init {

        // The typed array is recycled right after the one read, whether or not a foreground was
        // set.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ForegroundImageView)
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
        // The same instance returns early, so callbacks and layout are not redone.
        if (foreground1 === drawable) {
            return
        }

        // Detach the old drawable so it stops invalidating or scheduling on this view.
        if (foreground1 != null) {
            foreground1?.callback = null
            unscheduleDrawable(foreground1)
        }

        foreground1 = drawable

        if (drawable != null) {
            drawable.callback = this
            // Match the current pressed or focused state now, not only on the next change.
            if (drawable.isStateful) {
                drawable.state = drawableState
            }
        }
        requestLayout()
        invalidate()
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Without this, invalidations from the foreground's own animation are ignored.
        return super.verifyDrawable(who) || who === foreground1
    }


    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        foreground1?.run { jumpToCurrentState() }


    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (foreground1 != null && foreground1!!.isStateful) {
            foreground1?.run { state = drawableState }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (foreground1 != null) {
            // The bounds cover the whole measured size, padding included.
            foreground1?.run { setBounds(0, 0, measuredWidth, measuredHeight) }
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (foreground1 != null) {
            foreground1?.run { setBounds(0, 0, w, h) }
            invalidate()
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (foreground1 != null) {
            // Drawn after super.draw so it sits above the image.
            foreground1?.draw(canvas)
        }
    }

}
