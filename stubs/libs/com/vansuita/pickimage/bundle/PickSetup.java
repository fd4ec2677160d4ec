// Stands in for PickImage's PickSetup. A plain stand-in holding the dialog's layout options.
package com.vansuita.pickimage.bundle;

import android.view.Gravity;
import android.widget.LinearLayout;

public class PickSetup {
    private int buttonOrientation = LinearLayout.VERTICAL;
    private int iconGravity = Gravity.LEFT;

    /** LinearLayout(Compat).HORIZONTAL or VERTICAL: how the camera and gallery buttons are laid out. */
    public PickSetup setButtonOrientation(int orientation) {
        buttonOrientation = orientation;
        return this;
    }

    /** Gravity.TOP, BOTTOM, LEFT or RIGHT: where each button's icon sits against its text. */
    public PickSetup setIconGravity(int gravity) {
        iconGravity = gravity;
        return this;
    }

    public int getButtonOrientation() {
        return buttonOrientation;
    }

    public int getIconGravity() {
        return iconGravity;
    }
}
