package app.account;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows and hides the controls laid over a video (title bars, tool bars, the player panel) together,
 * each with its own show and hide animation. While auto hide is on, shown controls go away again by
 * themselves after a few seconds.
 */
public class FloatLayoutController {

    /** Told when the controls come up (onShow) and when they go away (onThumbReset). */
    public interface OnLayoutTouchListener {
        void onShow();

        void onThumbReset();
    }

    private static final long HIDE_DELAY_MS = 5000;
    /** Each view with its {show, hide} animation; 0 is none. */
    private final Map<View, int[]> views = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::hide;
    private boolean autoHide = true;
    private boolean showing = true;
    private int animationType;
    private OnLayoutTouchListener listener;

    public void setOnLayoutTouchListener(OnLayoutTouchListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void addView(View view) {
        views.put(view, new int[]{0, 0});
    }

    public void addAnimView(View view, int hideAnim, int showAnim) {
        views.put(view, new int[]{showAnim, hideAnim});
    }

    public void addAnimatedView(View view, int hideAnim, int showAnim) {
        addAnimView(view, hideAnim, showAnim);
    }

    public void animateView(View view, int showAnim, int hideAnim) {
        addAnimView(view, hideAnim, showAnim);
    }

    public void showView(View view, int showAnim, int hideAnim) {
        addAnimView(view, hideAnim, showAnim);
    }

    /** Takes the view out of the group; it keeps its visibility. */
    public void removeAnimView(View view) {
        views.remove(view);
        view.clearAnimation();
    }

    public void resetView(View view) {
        removeAnimView(view);
    }

    /** Takes the view out of the group and hides it. */
    public void hideView(View view) {
        removeAnimView(view);
        view.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isAnimating() {
        return isShowing();
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        handler.removeCallbacks(hideTask);
        if (autoHide && showing) {
            handler.postDelayed(hideTask, HIDE_DELAY_MS);
        }
    }

    public void setEnabled(boolean enabled) {
        setAutoHide(enabled);
    }

    public void show() {
        for (Map.Entry<View, int[]> entry : new ArrayList<>(views.entrySet())) {
            View view = entry.getKey();
            if (!showing && entry.getValue()[0] != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), entry.getValue()[0]));
            }
            view.setVisibility(View.VISIBLE);
        }
        showing = true;
        setAutoHide(autoHide);
        if (listener != null) {
            listener.onShow();
        }
    }

    public void refresh() {
        show();
    }

    public void startAnimation() {
        show();
    }

    public void hide() {
        handler.removeCallbacks(hideTask);
        for (Map.Entry<View, int[]> entry : new ArrayList<>(views.entrySet())) {
            View view = entry.getKey();
            if (showing && entry.getValue()[1] != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), entry.getValue()[1]));
            }
            view.setVisibility(View.GONE);
        }
        showing = false;
        if (listener != null) {
            listener.onThumbReset();
        }
    }

    public void stopAnimation() {
        hide();
    }
}
