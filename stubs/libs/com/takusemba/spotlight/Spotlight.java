// Stands in for Spotlight 1.x's Spotlight. A plain stand-in: a coloured layer on the activity's
// decor view with a hole at each target in turn, and that target's overlay view on top.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.takusemba.spotlight.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Spotlight {
    private final Activity activity;
    private int overlayColorRes;
    private long duration;
    private TimeInterpolator interpolator;
    private final List<Target> targets = new ArrayList<>();
    private boolean closedOnTouchedOutside;
    private OnSpotlightStateChangedListener listener;
    private Layer layer;
    private int current = -1;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    /** A colour resource id. */
    public Spotlight setOverlayColor(int colorRes) {
        overlayColorRes = colorRes;
        return this;
    }

    /** Length of the layer's fade-in. */
    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public Spotlight setTargets(Target... targets) {
        this.targets.clear();
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    /** When true, a touch on the layer leaves the current target (and ends after the last). */
    public Spotlight setClosedOnTouchedOutside(boolean closed) {
        closedOnTouchedOutside = closed;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Adds the layer to the decor view and shows the first target. Does nothing if already shown. */
    public void start() {
        if (layer != null || targets.isEmpty()) return;
        layer = new Layer(activity, overlayColorRes == 0 ? 0x99000000 : ContextCompat.getColor(activity, overlayColorRes));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.setAlpha(0f);
        layer.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start();
        if (listener != null) listener.onStarted();
        showTarget(0);
    }

    /** Ends the current target and the spotlight, removing the layer. Safe to call at any time. */
    public void closeSpotlight() {
        if (layer == null) return;
        targets.get(current).onEnded();
        finish();
    }

    private void next() {
        targets.get(current).onEnded();
        if (current + 1 < targets.size()) showTarget(current + 1);
        else finish();
    }

    private void showTarget(int index) {
        current = index;
        Target target = targets.get(index);
        layer.removeAllViews();
        View overlay = target.getOverlay();
        if (overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
        ViewGroup.LayoutParams lp = overlay.getLayoutParams();
        if (lp == null || lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            // A small overlay is placed just below the hole.
            overlay.setX(target.getPoint().x - target.getShape().getWidth() / 2f);
            overlay.setY(target.getPoint().y + target.getShape().getHeight() / 2f);
        }
        layer.addView(overlay);
        layer.target = target;
        layer.invalidate();
        target.onStarted();
    }

    private void finish() {
        layer.animate().cancel();
        layer.removeAllViews();
        ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent != null) parent.removeView(layer);
        layer = null;
        current = -1;
        if (listener != null) listener.onEnded();
    }

    /** The coloured layer; draws the colour, then clears the current target's shape. */
    private class Layer extends FrameLayout {
        private final int color;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        Target target;

        Layer(Context context, int color) {
            super(context);
            this.color = color;
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(color);
            if (target != null) target.getShape().draw(canvas, target.getPoint(), 1f, clear);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (closedOnTouchedOutside && event.getAction() == MotionEvent.ACTION_UP && layer == this) next();
            return true;
        }
    }
}
