// Stands in for Spotlight 1.x's OnSpotlightStateChangedListener. A plain stand-in.
package com.takusemba.spotlight;

/** Told when the whole spotlight starts and ends. */
public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
