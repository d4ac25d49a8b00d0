package app.briderio;

import android.view.View;

/**
 * Receives size, visibility and state changes reported for a view.
 */
public interface ViewCallback {
    void onSizeChanged(View view, int height);

    void onVisibilityChanged(Object obj, boolean flag);

    void onStateChanged(Object obj, boolean flag);
}
