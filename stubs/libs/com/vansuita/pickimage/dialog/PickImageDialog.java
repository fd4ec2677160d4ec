// Stands in for PickImage's PickImageDialog. A plain stand-in: a dialog offering Camera
// (ACTION_IMAGE_CAPTURE) or Gallery (ACTION_GET_CONTENT); the returned image is decoded to a
// Bitmap and passed to the result listener. Cancelling, or an image that cannot be read, calls
// the cancel listener.
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickCancel;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.InputStream;

public class PickImageDialog extends DialogFragment {
    private static final int RC_CAMERA = 1;
    private static final int RC_GALLERY = 2;

    private PickSetup setup = new PickSetup();
    private IPickResult onPickResult;
    private IPickCancel onPickCancel;

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        dialog.setup = setup;
        return dialog;
    }

    public PickImageDialog setOnPickResult(IPickResult listener) {
        onPickResult = listener;
        return this;
    }

    public PickImageDialog setOnPickCancel(IPickCancel listener) {
        onPickCancel = listener;
        return this;
    }

    public PickImageDialog show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "PickImageDialog");
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(setup.getButtonOrientation());
        // No EXTRA_OUTPUT is put on the camera intent, so a camera app returns only its small
        // thumbnail in the "data" extra, which decode reads. The real PickImage saves the camera
        // photo to a file instead.
        buttons.addView(button("Camera", android.R.drawable.ic_menu_camera,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RC_CAMERA));
        buttons.addView(button("Gallery", android.R.drawable.ic_menu_gallery,
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), RC_GALLERY));
        return new AlertDialog.Builder(requireContext())
                .setView(buttons)
                .setNegativeButton("Cancel", (dialog, which) -> cancelled())
                .create();
    }

    private Button button(String text, int icon, Intent intent, int requestCode) {
        Button pickButton = new Button(requireContext());
        pickButton.setText(text);
        Drawable iconDrawable = requireContext().getDrawable(icon);
        int gravity = setup.getIconGravity();
        pickButton.setCompoundDrawablesWithIntrinsicBounds(gravity == Gravity.LEFT || gravity == Gravity.START ? iconDrawable : null,
                gravity == Gravity.TOP ? iconDrawable : null, gravity == Gravity.RIGHT || gravity == Gravity.END ? iconDrawable : null,
                gravity == Gravity.BOTTOM ? iconDrawable : null);
        pickButton.setOnClickListener(v -> {
            try {
                startActivityForResult(intent, requestCode);
            } catch (RuntimeException e) {
                // No app answers this intent.
                cancelled();
            }
        });
        return pickButton;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onPickCancel != null) onPickCancel.onCancelClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_CAMERA && requestCode != RC_GALLERY) return;
        Bitmap bitmap = resultCode == Activity.RESULT_OK ? decode(data) : null;
        // Unlike the real PickImage, whose PickResult can carry an error to the result listener, a
        // failed or unreadable pick here reaches only the cancel listener.
        if (bitmap == null) {
            cancelled();
            return;
        }
        dismissAllowingStateLoss();
        if (onPickResult != null) onPickResult.onPickResult(new PickResult(bitmap));
    }

    /** The camera's "data" thumbnail, or the image at the returned uri. */
    private Bitmap decode(Intent data) {
        if (data == null) return null;
        if (data.getData() != null) {
            try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        return thumbnail instanceof Bitmap ? (Bitmap) thumbnail : null;
    }

    private void cancelled() {
        dismissAllowingStateLoss();
        if (onPickCancel != null) onPickCancel.onCancelClick();
    }
}
