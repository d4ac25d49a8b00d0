/*
 * Builds a vertical column of count PlayVideoWnd children that split the height equally, and sends
 * each index-based call to one of them through wnd(), where a negative index means the selected
 * window, or window 0 while none is selected. A parallel array holds one play object per window;
 * setSelect and the show and hide calls report those objects to the ViewCallback. Clicks go to a
 * replaceable MyClickListener and player errors go to the callback. After
 * setOnViewSimpleGestureListener has run, touches pass through a GestureDetector per window to the
 * gesture listener, with the parent view. Most other methods forward to the resolved window and do
 * nothing, or return a default, when the index is past the end.
 */
package com.ui.media;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xmgl.vrsoft.VRSoftGLView;

import java.util.ArrayList;
import java.util.List;

import app.briderio.BriderioConfig;
import app.briderio.ViewCallback;

/**
 * The video windows of one player: a column of PlayVideoWnd, each with the play data bound to it
 * (SetObject / GetObject), its state, its renderer surface and the touch gestures on it.
 */
public class VideoWndCtrl extends LinearLayout {

    /** Gestures on a video window; the view is the one that holds the window. */
    public interface OnViewSimpleGestureListener {
        /**
         * Each method matches the GestureDetector callback of the same name with a view added in
         * front; WndGestures always passes gestureView() there, not the touched window.
         */
        boolean onDown(View view, MotionEvent event);

        boolean onSingleTapUp(View view, MotionEvent event);

        boolean onScroll(View view, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        boolean onDoubleTap(View view, MotionEvent event);

        boolean onFling(View view, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onDoubleTapEvent(View view, MotionEvent event);

        boolean onSingleTapConfirmed(View view, MotionEvent event);

        void onLongPress(View view, MotionEvent event);
    }

    /** A target position is given in 0..8192 on both axes; this far off the centre steers. */
    private static final int TARGET_CENTER = 4096;
    /**
     * With 4096 and 1024 the dead zone is 3072..5120 on each axis; displayTarget steers only for
     * values outside it.
     */
    private static final int TARGET_MARGIN = 1024;

    /**
     * Fixed at construction; window i also has i as its id and its tag, and its click reports i.
     */
    private final PlayVideoWnd[] windows;
    /**
     * Parallel to windows: objects[i] belongs to windows[i] and stays null until SetObject fills
     * it, and getOpenWndList skips windows whose entry is null.
     */
    private final Object[] objects;
    private final ViewCallback callback;
    /**
     * Not final because resetSurface replaces it; the click listeners read this field at click
     * time, so a new listener reaches every window.
     */
    private PlayVideoWnd.MyClickListener clickListener;
    /**
     * Read by WndGestures on every event, so setting it replaces the target for all windows at
     * once.
     */
    private OnViewSimpleGestureListener gestureListener;
    /**
     * -1 until setSelect runs; wnd(-1), setWndVisible and GetSelectedObject then fall back to
     * window 0.
     */
    private int selected = -1;

    public VideoWndCtrl(Context context, int count, final ViewCallback callback, PlayVideoWnd.MyClickListener clickListener) {
        super(context);
        this.callback = callback;
        this.clickListener = clickListener;
        setOrientation(VERTICAL);
        windows = new PlayVideoWnd[count];
        objects = new Object[count];
        for (int i = 0; i < count; i++) {
            PlayVideoWnd wnd = new PlayVideoWnd(context);
            wnd.setId(i);
            wnd.setTag(i);
            bindClick(wnd, i);
            if (callback != null) {
                // The error listener is attached only when a callback exists; each error passes on
                // the failing window and its code.
                wnd.setOnPlayerErrorListener(new PlayVideoWnd.PlayerErrorListener() {
                    @Override
                    public void onPlayerError(PlayVideoWnd w, int code) {
                        callback.onVideoWndEvent(w, code);
                    }
                });
            }
            windows[i] = wnd;
            // A height of 0 with weight 1 gives every visible window an equal share; GONE windows
            // drop out of the split, so with four windows and SetWndType(2) each shown window gets
            // half the height.
            addView(wnd, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    /**
     * Resolves an index, any negative one counting as the selected window. Example: with selected
     * -1, wnd(-1) is windows[0]; with selected 2 it is windows[2]; wnd(count) is null, and with
     * count 0 even wnd(-1) is null.
     */
    private PlayVideoWnd wnd(int index) {
        if (index < 0) {
            index = selected < 0 ? 0 : selected;
        }
        return index < windows.length ? windows[index] : null;
    }

    private void bindClick(final PlayVideoWnd wnd, final int index) {
        wnd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read here, not captured, so resetSurface's new listener takes
                // effect without rebinding.
                if (clickListener != null) {
                    clickListener.onWndClick(v, index);
                }
            }
        });
    }

    // ---- what each window plays ----

    public void SetObject(int index, Object obj) {
        // Out-of-range indexes are ignored; unlike wnd(), a negative index does not mean the
        // selected window here.
        if (index >= 0 && index < objects.length) {
            objects[index] = obj;
        }
    }

    public Object GetObject(int index) {
        return index >= 0 && index < objects.length ? objects[index] : null;
    }

    /** The play data of the selected window (the first one while none is selected). */
    public Object GetSelectedObject() {
        return GetObject(selected < 0 ? 0 : selected);
    }

    public void setSelect(int index) {
        // Re-selecting the current window, or an out-of-range index, changes nothing and sends no
        // callback.
        if (index == selected || index < 0 || index >= windows.length) {
            return;
        }
        int old = selected;
        selected = index;
        if (callback != null) {
            // The old window's object is reported as false before the new one is reported as true;
            // either object may still be null.
            if (old >= 0) {
                callback.onStateChanged(objects[old], false);
            }
            callback.onStateChanged(objects[index], true);
        }
    }

    /** Shows the first count windows and hides the others. */
    public void SetWndType(int count) {
        // A count of 0 or less hides every window and one beyond the length shows all; the
        // selection is left as it was.
        for (int i = 0; i < windows.length; i++) {
            windows[i].setVisibility(i < count ? VISIBLE : GONE);
        }
    }

    public void showView(int index) {
        setWndVisible(index, true);
    }

    public void hideView(int index) {
        setWndVisible(index, false);
    }

    private void setWndVisible(int index, boolean visible) {
        // An index past the end returns here, so no callback is sent.
        PlayVideoWnd wnd = wnd(index);
        if (wnd == null) {
            return;
        }
        wnd.setVisibility(visible ? VISIBLE : GONE);
        if (callback != null) {
            // The object is chosen with the same fallback as wnd(), so it belongs to the window
            // that was just shown or hidden.
            callback.onVisibilityChanged(GetObject(index < 0 ? (selected < 0 ? 0 : selected) : index), visible);
        }
    }

    public PlayVideoWnd getPlayVideoWnd(int index) {
        return wnd(index);
    }

    /** The windows that are busy with a stream (not stopped). */
    public List<PlayVideoWnd> getOpenWndList() {
        List<PlayVideoWnd> open = new ArrayList<>();
        for (int i = 0; i < windows.length; i++) {
            int state = windows[i].getState();
            // A window counts as open when it has a play object and its state is neither -1 nor 4.
            if (objects[i] != null && state != -1 && state != 4) {
                open.add(windows[i]);
            }
        }
        return open;
    }

    // ---- state shown on a window ----

    public int getState(int index) {
        PlayVideoWnd wnd = wnd(index);
        // -1 when the index gives no window.
        return wnd == null ? -1 : wnd.getState();
    }

    /** The play state of the window's video (0 playing, 1 paused, 2 buffering, 4 stopped …). */
    public int getVSState(int index) {
        return getState(index);
    }

    public void setState(int index, int state) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setState(state);
        }
    }

    public boolean isPlayBtnShow(int index) {
        PlayVideoWnd wnd = wnd(index);
        return wnd != null && wnd.isPlayButtonVisible();
    }

    public void setChnName(int index, String name) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setChnName(name);
        }
    }

    public void setChnTime(int index, Object time) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setChnTime(time);
        }
    }

    public void setChnBottomLeftTips(int index, String tips) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setChnBottomLeftTips(tips);
        }
    }

    public void setWiFiSignalIco(int index, int resId) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setWiFiSignalIco(resId);
        }
    }

    // ---- renderer surface ----

    public SurfaceView GetView(int index) {
        PlayVideoWnd wnd = wnd(index);
        return wnd == null ? null : wnd.getOrCreateSurface();
    }

    /** Frees the window's renderer; the next GetView builds a new one for the current params. */
    public void DestroySurfaceView(int index) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.releaseSurface();
            // Called after releaseSurface, so the next GetView goes through getOrCreateSurface
            // again.
            wnd.requestRecreate();
        }
    }

    /**
     * Builds the window's renderer again, decoding in hardware only when hardDecode is not 0, and
     * hands the window's clicks to the given listener.
     */
    public void resetSurface(int index, PlayVideoWnd.MyClickListener listener, int hardDecode) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd == null) {
            return;
        }
        // This replaces the listener for every window, not only this index, because all clicks
        // read the one field.
        clickListener = listener;
        // A static call on PlayVideoWnd, made before requestRecreate and getOrCreateSurface so the
        // rebuilt renderer is created after the setting.
        PlayVideoWnd.setEnableGPU(hardDecode != 0);
        wnd.requestRecreate();
        // Builds the renderer at once instead of waiting for the next GetView.
        wnd.getOrCreateSurface();
    }

    /** Index -1 means the selected window. */
    public void setFishEyeParams(int index, BriderioConfig params) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.updateVideoParams(params);
        }
    }

    public int getShape(int index) {
        PlayVideoWnd wnd = wnd(index);
        return wnd == null ? 0 : wnd.getShape();
    }

    public void setShape(int index, int shape) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setShape(shape);
        }
    }

    public int getCameraMount(int index) {
        PlayVideoWnd wnd = wnd(index);
        return wnd == null ? 0 : wnd.getCameraMount();
    }

    public void setCameraMount(int index, int mount) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setCameraMount(mount);
        }
    }

    public void setDoorBellWallMode(int index, boolean wallMode) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setDoorBellWallMode(wallMode);
        }
    }

    /** Turns the view of a 180° VR picture one step: 0 / 1 on the first axis, 2 / 3 on the second. */
    public void ctrlPTZFor180VR(int index, int direction) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.moveVRView(direction);
        }
    }

    /** Turns a VR view one step towards a tracked target (0..8192 on both axes). */
    public void displayTarget(int index, int y, int x) {
        // The arguments come in y, x order. Example: y = 2000 is below 3072, so direction 0; with
        // x = 6000, above 5120, direction 2 follows in the same call; y = x = 4096 sends no step.
        if (y < TARGET_CENTER - TARGET_MARGIN) {
            ctrlPTZFor180VR(index, 0);
        } else if (y > TARGET_CENTER + TARGET_MARGIN) {
            ctrlPTZFor180VR(index, 1);
        }
        if (x > TARGET_CENTER + TARGET_MARGIN) {
            ctrlPTZFor180VR(index, 2);
        } else if (x < TARGET_CENTER - TARGET_MARGIN) {
            ctrlPTZFor180VR(index, 3);
        }
    }

    // ---- size ----

    public void changeVideoSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Does nothing until the view has layout params, which it gets from the layout it is added
        // to.
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /** Keeps the width and makes the height width / ratio. */
    public void changeVideoRatio(float ratio) {
        // Needs a laid-out width; before the first layout getWidth() is 0 and nothing changes.
        // Example: width 1080, ratio 16/9 gives (int) 607.49… = 607.
        if (ratio > 0 && getWidth() > 0) {
            changeVideoSize(getWidth(), (int) (getWidth() / ratio));
        }
    }

    /** width x height; a height of 0 or less comes from the ratio. */
    public void changeVideoRatio(float ratio, int index, int width, int height) {
        // Example: width 1080, height 0, ratio 1.5 gives 720; if ratio is 0 or less, the height
        // passes through unchanged.
        if (height <= 0 && ratio > 0) {
            height = (int) (width / ratio);
        }
        changeVideoSize(width, height);
    }

    // ---- touch ----

    public void setOnViewSimpleGestureListener(OnViewSimpleGestureListener listener) {
        gestureListener = listener;
        for (PlayVideoWnd wnd : windows) {
            // Each window gets its own detector, and any touch listener it had before is replaced;
            // a second call builds new detectors.
            final GestureDetector detector = new GestureDetector(getContext(), new WndGestures());
            wnd.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }
    }

    /** The view handed to the gesture listener: the one holding these windows (e.g. a layout cell). */
    private View gestureView() {
        // Falls back to this control when the parent is not a View, such as before it is attached.
        return getParent() instanceof View ? (View) getParent() : this;
    }

    private final class WndGestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (gestureListener != null) {
                gestureListener.onDown(gestureView(), e);
            }
            // Returns true even without a listener; the detector hands this back for ACTION_DOWN,
            // so the touch listener takes the down and the later events of the gesture reach the
            // detector.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Without a listener this and the handlers below return false, so the touch listener
            // reports the event as not handled.
            return gestureListener != null && gestureListener.onSingleTapUp(gestureView(), e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return gestureListener != null && gestureListener.onScroll(gestureView(), e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return gestureListener != null && gestureListener.onFling(gestureView(), e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (gestureListener != null) {
                // There is no result to return here, so the call is made only when a listener is
                // set.
                gestureListener.onLongPress(gestureView(), e);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return gestureListener != null && gestureListener.onDoubleTap(gestureView(), e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return gestureListener != null && gestureListener.onDoubleTapEvent(gestureView(), e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return gestureListener != null && gestureListener.onSingleTapConfirmed(gestureView(), e);
        }
    }

    public void setOnGestureListener(int index, GestureDetector.OnGestureListener listener) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setOnGestureListener(listener);
        }
    }

    /** The listener is a PlayViewTouchListener or a VRSoftGLView.OnZoomListener. */
    public void setOnZoomListener(int index, Object listener) {
        // Typed as Object because either listener kind is accepted; the window decides how to use
        // it.
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setOnZoomListener(listener);
        }
    }

    public void setOnVRShapeChangeListener(int index, VRSoftGLView.VRSoftGLListener listener) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setOnVRShapeChangeListener(listener);
        }
    }

    public void setVRDoubleClickEnable(int index, boolean enable, GestureDetector.OnDoubleTapListener listener) {
        PlayVideoWnd wnd = wnd(index);
        if (wnd != null) {
            wnd.setVRDoubleClickEnable(enable, listener);
        }
    }
}
