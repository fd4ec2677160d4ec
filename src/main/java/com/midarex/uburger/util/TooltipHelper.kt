/*
 * Shows a one-time Spotlight coach mark over a view: it dims the screen, cuts a hole around the
 * target, and shows a text bubble with an arrow. showTooltip waits until the view has been laid
 * out, then calls buildTarget. buildTarget creates a full-size FrameLayout overlay, positions the
 * bubble and arrow by hand for the given tooltipType and layout direction, and chooses the hole's
 * point and shape. The started Spotlight is passed back to the caller, which can use it to close
 * the tooltip.
 */
package com.midarex.uburger.util

import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.midarex.uburger.R
import com.midarex.uburger.customviews.ArrowDrawable
import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.shape.Shape
import com.takusemba.spotlight.target.CustomTarget
import com.takusemba.spotlight.target.Target

import org.jetbrains.anko.dip

class TooltipHelper {


    /**
     * Values for showTooltip's tooltipType. An unlisted value leaves text and arrow
     * unpositioned and uses the circle shape.
     */
    companion object {
        const val MY_BURGER = 0
        const val HOME_MENU = 2
        const val CART_SCREEN = 3
        const val CREATE_BURGER_SCREEN = 4

        /**
         * Positions come from the view's x, y and measured size, which are only valid after
         * layout, so all the work is deferred to the first global-layout callback.
         */
        fun showTooltip(activity: Activity,
                        message: String,
                        viewInFocus: View,
                        tooltipType: Int,
                        onToolTipShown: (spotlight: Spotlight) -> Unit) {

            viewInFocus.viewTreeObserver
                    .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // 16 is the bubble padding in dp; HOME_MENU also uses half of it as a
                            // gap.
                            val spotlight = Spotlight.with(activity)
                                    // set color of overlay
                                    .setOverlayColor(R.color.tooltip_overlay_color)
                                    // set duration of animation
                                    .setDuration(500L)
                                    // set animation interpolator
                                    .setAnimation(DecelerateInterpolator(2f))
                                    // set list of targets
                                    .setTargets(buildTarget(activity, viewInFocus,
                                            message, 16, tooltipType))
                                    // close when touched outside
                                    .setClosedOnTouchedOutside(true)
                                    // set listener
                                    .setOnSpotlightStateListener(object : OnSpotlightStateChangedListener {
                                        override fun onStarted() {
                                        }

                                        override fun onEnded() {
                                        }
                                    })

                            spotlight.start()
                            onToolTipShown(spotlight)
                            // Removing the listener after the first callback makes sure later
                            // layout passes do not build and start another spotlight.
                            viewInFocus.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
        }

        /**
         * Builds the overlay and target for one view. Every position is set directly through x and
         * y on children of the FrameLayout; there is no gravity or margin.
         */
        private fun buildTarget(activity: Activity,
                                viewInFocus: View,
                                message: String,
                                paddingSize: Int,
                                tooltipType: Int): Target {

            // In RTL each type moves the bubble and arrow by its own offset; those offsets are not
            // a plain mirror of the LTR values.
            val isRTL = activity.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            // These are the whole display's metrics, not the window's; screenWidth is read only by
            // CREATE_BURGER_SCREEN and its rectangle.
            val displayMetrics = Resources.getSystem().displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val location = IntArray(2)
            // The window coordinates are used only for CART_SCREEN; the other types use
            // viewInFocus.x and y, which are relative to its parent.
            viewInFocus.getLocationInWindow(location)

            val helpTextView = TextView(activity)
            val overlayView = FrameLayout(activity)
            /**
             * Main container for the entire view
             */
            overlayView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)

            helpTextView.text = message
            helpTextView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT)
            // dip converts dp to pixels, so at density 3 the 16dp padding is 48px on each side.
            helpTextView.setPadding(activity.dip(paddingSize), activity.dip(paddingSize),
                    activity.dip(paddingSize), activity.dip(paddingSize))
            helpTextView.background = ContextCompat.getDrawable(activity, R.drawable.rectangular_background_tooltip)

            val helpArrowImageView = ImageView(activity)
            val boxWidth = activity.dip(10)
            val boxHeight =
                    activity.dip(15)
            val imageLayoutParams = FrameLayout.LayoutParams(boxWidth, boxHeight)
            // The arrow is measured exactly at 10 by 15dp up front, so its measuredWidth is
            // available before layout; HOME_MENU's RTL branch depends on this.
            helpArrowImageView.measure(View.MeasureSpec.makeMeasureSpec(boxWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(boxHeight, View.MeasureSpec.EXACTLY))
            helpArrowImageView.layoutParams = imageLayoutParams

            overlayView.addView(helpTextView)
            overlayView.addView(helpArrowImageView)

            when (tooltipType) {
                MY_BURGER -> {
                    // measure(0, 0) uses UNSPECIFIED in both dimensions, so measuredWidth is the
                    // text's natural single-line width plus padding. It has to run before the
                    // position math because the bubble is not laid out yet.
                    helpTextView.measure(0, 0)
                    // LTR example: view x 300, bubble width 230 gives 230 / 2.3 = 100, so the
                    // bubble starts at x 200. RTL shifts it by +100 - 230 - the view width.
                    val helpTextViewXPosition =
                            if (isRTL) viewInFocus.x + (helpTextView.measuredWidth / 2.3).toInt() - helpTextView.measuredWidth -
                            viewInFocus.measuredWidth else viewInFocus.x - (helpTextView.measuredWidth / 2.3).toInt()
                    helpTextView.x = helpTextViewXPosition.toFloat()
                    // The bubble's top is 45dp above the view's top.
                    helpTextView.y = (viewInFocus.y - activity.dip(45))

                    helpArrowImageView.setImageDrawable(ArrowDrawable(ContextCompat.getColor(activity, R.color.white),
                            ArrowDrawable.BOTTOM))
                    // LTR example: bubble x 200, width 230 at density 3 gives 200 + 115 - 24 =
                    // 291.
                    val imageViewXPosition =
                            if (isRTL) helpTextView.x - (helpTextView.measuredWidth / 1.7).toInt() - activity.dip(15) else
                                helpTextView.x + helpTextView.measuredWidth / 2 - activity.dip(8)
                    helpArrowImageView.x = imageViewXPosition.toFloat()
                    // The arrow points down and sits right below the bubble's bottom edge.
                    helpArrowImageView.y = helpTextView.y + helpTextView.measuredHeight
                }
                HOME_MENU -> {
                    helpTextView.measure(0, 0)
                    // LTR example at density 3: view x 500, bubble width 200 and paddingSize / 2 =
                    // 8dp = 24px give 276, so the bubble ends 24px left of the view. RTL adds the
                    // view width.
                    val helpTextViewXPosition =
                            if (isRTL) viewInFocus.x - helpTextView.measuredWidth - activity.dip(paddingSize / 2) + viewInFocus.measuredWidth
                            else viewInFocus.x - helpTextView.measuredWidth - activity.dip(paddingSize / 2)
                    helpTextView.x = helpTextViewXPosition.toFloat()
                    // The bubble's top lines up with the view's vertical middle; this uses height,
                    // which is the laid-out size, not the measured size.
                    helpTextView.y = (viewInFocus.y + viewInFocus.height / 2).toFloat()

                    helpArrowImageView.setImageDrawable(ArrowDrawable(ContextCompat.getColor(activity,
                            R.color.white), if (isRTL) ArrowDrawable.LEFT else ArrowDrawable.RIGHT))
                    // The arrow sits against the text's right edge left to right (its left edge right
                    // to left), and 6dp above the text's middle.
                    val imageViewXPosition = if (isRTL) helpTextView.x -
                            helpArrowImageView.measuredWidth else helpTextView.x + helpTextView.measuredWidth
                    helpArrowImageView.x = imageViewXPosition
                    helpArrowImageView.y = helpTextView.y + helpTextView.measuredHeight / 2 - activity.dip(6)
                }
                CART_SCREEN -> {
                    helpTextView.measure(0, 0)
                    // LTR aligns the bubble's left edge with the view. RTL moves it left by twice
                    // the view's width.
                    val helpTextViewXPosition =
                            if (isRTL) viewInFocus.x - viewInFocus.measuredWidth - viewInFocus.measuredWidth
                            else viewInFocus.x
                    helpTextView.x = helpTextViewXPosition.toFloat()
                    // Unlike x, y comes from the window location: the bubble's bottom sits 30dp
                    // above the view's top in window coordinates.
                    helpTextView.y = (location[1] - helpTextView.measuredHeight - activity.dip(30)).toFloat()
                    helpArrowImageView.setImageDrawable(ArrowDrawable(ContextCompat.getColor(activity, R.color.white), ArrowDrawable.BOTTOM))
                    // The arrow is placed one third of the bubble's width from the bubble's left
                    // edge (LTR) or one third to the left of it (RTL).
                    val imageViewXPosition = if (isRTL) helpTextView.x - helpTextView.measuredWidth / 3 else helpTextView.x + helpTextView.measuredWidth / 3
                    helpArrowImageView.x = imageViewXPosition
                    helpArrowImageView.y = (helpTextView.y + helpTextView.measuredHeight)
                }
                CREATE_BURGER_SCREEN -> {
                    // maxWidth is set before measure so the measured width is capped at 250dp and
                    // long text wraps onto more lines.
                    helpTextView.maxWidth = activity.dip(250)
                    helpTextView.measure(0, 0)
                    val helpTextViewXPosition =
                            if (isRTL)
                                // LTR centers the bubble on the screen: screen 1080, bubble 600
                                // gives 540 - 300 = 240. RTL moves it 100dp further left.
                                // measuredWidth / 2 is integer division.
                                screenWidth / 2f - helpTextView.measuredWidth / 2 - activity.dip(100)
                            else
                                screenWidth / 2f - helpTextView.measuredWidth / 2 - activity.dip(0)
                    helpTextView.x = helpTextViewXPosition
                    val color = ContextCompat.getColor(activity, R.color.white)
                    // Tints the bubble background white so it matches the arrow drawn in the same
                    // color.
                    ViewCompat.setBackgroundTintList(helpTextView,
                            ColorStateList.valueOf(color))
                    // A fixed 145dp from the top, whatever the view's position.
                    helpTextView.y = activity.dip(145).toFloat()
                    helpArrowImageView.setImageDrawable(ArrowDrawable(color, ArrowDrawable.TOP))
                    // In both directions the arrow's left edge sits at the bubble's horizontal
                    // middle.
                    val imageViewXPosition = if (isRTL) helpTextView.x + helpTextView.measuredWidth / 2 else
                        helpTextView.x + helpTextView.measuredWidth / 2
                    helpArrowImageView.x = imageViewXPosition
                    // The arrow points up. Its box is 15dp tall and starts 14dp above the bubble,
                    // so it overlaps the bubble by 1dp.
                    helpArrowImageView.y = helpTextView.y - activity.dip(14)
                }

            }
            // The hole's point: CREATE_BURGER_SCREEN uses x 0 and the view's y plus 8dp;
            // CART_SCREEN uses the window location plus 8dp down; any other type passes the view
            // itself.
            var target = CustomTarget.Builder(activity)
            if (tooltipType == CREATE_BURGER_SCREEN) {
                target = target.setPoint(0.0f, (viewInFocus.y + activity.dip(8)))
            } else {
                if (tooltipType == CART_SCREEN) {
                    target = target.setPoint(location[0].toFloat(), location[1] + activity.dip(8).toFloat())
                } else {
                    target = target.setPoint(viewInFocus)
                }
            }
            val shape = when (tooltipType) {
                CART_SCREEN -> {
                    // The hole matches the view's measured size, with 15dp taken off the height.
                    Rectangle(
                            viewInFocus.measuredWidth.toFloat(),
                            viewInFocus.measuredHeight.toFloat() - activity.dip(15)
                    )
                }
                CREATE_BURGER_SCREEN -> {
                    // A band the full screen width and 70dp tall, which lines up with the x 0
                    // point above.
                    Rectangle(
                            screenWidth.toFloat(),
                            activity.dip(70).toFloat()
                    )
                }
                else -> {
                    // Used for MY_BURGER, HOME_MENU and any unlisted type.
                    Circle(100.0f)
                }
            }

            // The chained calls are not reassigned; build() below runs on the same builder.
            target.setShape(shape)
                    .setOverlay(overlayView)
                    .setAnimation(DecelerateInterpolator(2f))
                    .setDuration(500L)
                    .setOnSpotlightStartedListener(object : OnTargetStateChangedListener<CustomTarget> {
                        override fun onStarted(target: CustomTarget) {
                        }

                        override fun onEnded(target: CustomTarget) {
                        }

                    })
            return target.build()
        }


        /**
         * A Shape that draws a plain rectangle for the hole. Its width and height are truncated to
         * Int when Spotlight asks for them.
         */
        class Rectangle(private val width: Float, private val height: Float) : Shape {
            override fun getHeight(): Int {
                return height.toInt()
            }

            override fun getWidth(): Int {
                return width.toInt()
            }

            /**
             * A null point draws from the origin. Only the width and height scale with value:
             * point (100, 50), width 200, value 0.5 gives right = 200.
             */
            override fun draw(canvas: Canvas?, point: PointF?, value: Float, paint: Paint?) {
                // Nothing is drawn unless both canvas and paint are present.
                if (paint != null && canvas != null) {
                    canvas.drawRect(
                            point?.x ?: 0f, point?.y ?: 0f,
                            ((point?.x ?: 0f) + width * value),
                            ((point?.y ?: 0f) + height * value), paint
                    )
                }
            }

        }

    }

}
