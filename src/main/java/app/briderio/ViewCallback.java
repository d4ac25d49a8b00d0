package app.briderio;

import com.ui.media.PlayVideoWnd;

/**
 * Receives errors, visibility and state changes reported for a video window.
 */
public interface ViewCallback {
    /** A window reported an error (e.g. -5: its hardware decoder cannot play the stream). */
    void onVideoWndEvent(PlayVideoWnd wnd, int id);

    void onVisibilityChanged(Object obj, boolean flag);

    void onStateChanged(Object obj, boolean flag);
}
