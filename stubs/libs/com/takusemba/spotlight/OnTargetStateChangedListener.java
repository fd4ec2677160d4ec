// Stands in for Spotlight 1.x's OnTargetStateChangedListener. A plain stand-in.
package com.takusemba.spotlight;

import com.takusemba.spotlight.target.Target;

/** Told when one target starts and ends. */
public interface OnTargetStateChangedListener<T extends Target> {
    void onStarted(T target);

    void onEnded(T target);
}
