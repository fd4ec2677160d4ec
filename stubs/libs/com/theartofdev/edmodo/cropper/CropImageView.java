// Stands in for Android-Image-Cropper's CropImageView, only for the two option enums the app
// passes to CropImage's builder. A plain stand-in: no view.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    /** Crop shape; the stand-in always crops a rectangle. */
    public enum CropShape {
        RECTANGLE
    }

    /** Guideline display; the stand-in has no crop UI, so it is only kept. */
    public enum Guidelines {
        ON
    }
}
