// Stands in for Spotlight 1.x's Shape. A plain stand-in.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/** The hole cut in the overlay around a target. value is the opening progress, 0 to 1. */
public interface Shape {
    void draw(Canvas canvas, PointF point, float value, Paint paint);

    int getHeight();

    int getWidth();
}
