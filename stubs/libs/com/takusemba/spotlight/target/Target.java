// Stands in for Spotlight 1.x's Target. A plain stand-in.
package com.takusemba.spotlight.target;

import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.shape.Shape;

/** One stop of a spotlight: where to cut the hole, what to show, and whom to tell. */
public interface Target {
    PointF getPoint();

    Shape getShape();

    View getOverlay();

    /** Called by Spotlight when this target is shown. */
    void onStarted();

    /** Called by Spotlight when this target is left. */
    void onEnded();
}
