package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a plain (non-VR) video renderer: a drag that may steer the camera, and its zoom.
 */
public interface PlayViewTouchListener {
    /** A touch on the picture; a degree of exactly 1 means the picture is not zoomed. */
    void onPlayViewTouch(float step, float degree, View view, MotionEvent event);

    void onZoomStateChanged(boolean zoomed, boolean byUser);

    void onScaleChanged(float step, float degree);
}
