// Stands in for Spotlight 1.x's CustomTarget and its Builder. A plain stand-in.
package com.takusemba.spotlight.target;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.Shape;

/** A target showing a caller-made overlay view. */
public class CustomTarget implements Target {
    private final PointF point;
    private final Shape shape;
    private final View overlay;
    private final OnTargetStateChangedListener<CustomTarget> listener;

    private CustomTarget(Builder builder) {
        point = builder.point;
        shape = builder.shape;
        overlay = builder.overlay;
        listener = builder.listener;
    }

    @Override
    public PointF getPoint() {
        return point;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public View getOverlay() {
        return overlay;
    }

    @Override
    public void onStarted() {
        if (listener != null) listener.onStarted(this);
    }

    @Override
    public void onEnded() {
        if (listener != null) listener.onEnded(this);
    }

    public static class Builder {
        private final Activity activity;
        private PointF point = new PointF();
        private Shape shape = new Circle(100f);
        private View overlay;
        private OnTargetStateChangedListener<CustomTarget> listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Point in window coordinates. */
        public Builder setPoint(float x, float y) {
            point = new PointF(x, y);
            return this;
        }

        /** The centre of the view, in window coordinates. */
        public Builder setPoint(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            return setPoint(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        /** Kept for the call form; the stand-in does not animate the hole. */
        public Builder setAnimation(TimeInterpolator interpolator) {
            return this;
        }

        /** Kept for the call form; the stand-in does not animate the hole. */
        public Builder setDuration(long duration) {
            return this;
        }

        public Builder setOnSpotlightStartedListener(OnTargetStateChangedListener<CustomTarget> listener) {
            this.listener = listener;
            return this;
        }

        public CustomTarget build() {
            if (overlay == null) overlay = new View(activity);
            return new CustomTarget(this);
        }
    }
}
