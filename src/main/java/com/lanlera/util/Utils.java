/*
 * Helpers used by screens: hiding the keyboard, a build-derived device id and OS version, a
 * blocking update prompt, and dp-to-pixel conversion. Most are instance methods reached through
 * newInstance(), while the pixel converters are static.
 */
package com.lanlera.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanlera.R;

import java.util.UUID;

/**
 * Device and screen helpers shared by the screens.
 */
public class Utils {

    public static Utils newInstance() {
        return new Utils();
    }

    public void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // When nothing has focus, the decor view still supplies a window token for the keyboard
        // request.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * An id for this device that needs no Context: built from the build's fixed fields, so it stays
     * the same across launches.
     */
    public String getDeviceUDID() {
        String parts = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // nameUUIDFromBytes gives a name-based UUID: equal field strings always give the same id,
        // so devices with identical build fields share it.
        return UUID.nameUUIDFromBytes(parts.getBytes()).toString();
    }

    public String getDeviceOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A dialog that cannot be dismissed: its only button opens the app's store page.
     */
    public void showForceUpdateDialog(final Activity activity) {
        DialogHelper.INSTANCE.getDialog(activity)
                .setTitle(R.string.force_update_title)
                .setMessage(R.string.force_update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.force_update_button, (dialog, which) -> {
                    // The market scheme targets an installed store app.
                    Uri store = Uri.parse("market://details?id=" + activity.getPackageName());
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, store));
                    } catch (ActivityNotFoundException e) {
                        // When no app handles the market address, the same page opens by its web
                        // address instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .show();
    }

    public static int dpToPxInt(Context context, float dp) {
        // Without a Context the density counts as 1, so 1.5 dp becomes 2.
        if (context == null) return Math.round(dp);
        // At density 2.0, 16 dp gives 32 px; Math.round rounds halves up.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int convertDIPToPixels(Context context, int dip) {
        // The int is widened to float, so the result matches dpToPxInt for the same value.
        return dpToPxInt(context, dip);
    }
}
