/*
 * Reduces an ImageView's scale type to two modes: the FIT types and CENTER_INSIDE give FIT_INSIDE,
 * while MATRIX, CENTER, CENTER_CROP and any other type give CROP.
 */
package imageloader;

import android.widget.ImageView;

public enum ViewScaleMode {
    FIT_INSIDE,
    CROP;

    public static ViewScaleMode fromImageView(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case FIT_CENTER:
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE:
                return FIT_INSIDE;
            case MATRIX:
            case CENTER:
            case CENTER_CROP:
            default:
                return CROP;
        }
    }

}
