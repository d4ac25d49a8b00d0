/*
 * Arranges video players in a square grid of cells and routes each cell's touch gestures to
 * selection, maximize and PTZ direction control. setViewCount builds the grid and must run before
 * setWindows, which attaches each player to its cell and registers this layout as that player's
 * gesture listener. Gestures then pass through onDown (selection), onSingleTapUp (repeat tap on
 * the selected cell), onDoubleTap (maximize or restore a cell) and onPlayViewTouch (direction),
 * with ignoreTouch and clickPending carrying state between them. The OnMultiWndListener can veto a
 * selection and is told of clicks and selection changes.
 */
package com.sydevia.widget;

import app.account.PtzCommandManager;
import common.PreferenceHelper;
import com.sydevia.manager.DeviceManager;
import fisheye.playback.FishEyePlayer;
import video.playback.PlaybackWindow;
import app.util.DeviceAbility;
import touch.PlayViewTouchListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lib.FunSDK;
import com.ui.media.VideoWndCtrl;
import com.video.opengl.GLSurfaceView20;
import com.xm.csee.R;
import com.xmgl.vrsoft.VRSoftGLView;

/**
 * 多窗口组合外形控件
 */
public class MultiWinLayout extends LinearLayout implements PlayViewTouchListener, VideoWndCtrl.OnViewSimpleGestureListener, VRSoftGLView.OnZoomListener {
    /**
     * Indexed [row][column]; the cell at row r and column c has id r * columns + c, which is also
     * its index in windows.
     */
    public RelativeLayout[][] cells;                        // 通道窗口显示
    public FishEyePlayer[] windows;                     // 显示视频
    public OnMultiWndListener windowListener;            // 视频窗口监听
    public int windowCount;                                // 通道数
    public int columns, rows;                            // 通道行列
    public boolean maximized = false;                    // 是否全屏
    /**
     * -1 means nothing has been selected since the last setViewCount.
     */
    public int selectedId = -1;                            // 选中窗口
    public boolean clickPending;                        // 是否点击了已选中的窗口
    /**
     * Index 0 is the unselected background and index 1 the selected one. Only the two-argument
     * constructor fills them; the others leave both 0, which clears the background when applied.
     */
    public int[] selectedBackgrounds = new int[2];        // 选中状态背景
    public boolean ignoreTouch;                        // 忽略触摸

    public MultiWinLayout(Context context) {
        super(context);
    }

    public MultiWinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultiWinLayout);
        selectedBackgrounds[0] = array.getResourceId(R.styleable.MultiWinLayout_mwlFirstSelectedBackground, R.drawable.wnd_margin_normal);
        selectedBackgrounds[1] = array.getResourceId(R.styleable.MultiWinLayout_mwlSecondSelectedBackground, R.drawable.wnd_margin_selected);
        array.recycle();
    }

    public MultiWinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLongPress(View view, MotionEvent event) {
        if (windowListener != null) {
            windowListener.onWindowTouch(view, event);
        }
    }

    @Override
    public boolean onDoubleTap(View view, MotionEvent event) {
        // Blocks PTZ drags until the finger lifts, so a double tap does not also steer.
        // onDoubleTapEvent and onSingleTapUp clear this flag.
        ignoreTouch = true;
        // 多窗口情况下才可以双击全屏切换
        if (windowCount > 1) {
            if (maximized) {
                // Id-to-cell mapping uses id / columns and id % rows, which agrees with
                // setViewCount because it always sets rows equal to columns.
                cells[view.getId() / columns][view.getId() % rows].setBackgroundResource(2131166856);
                setOtherWindowsVisibility(view, View.VISIBLE);
                maximized = false;
                if (windowListener != null) {
                    windowListener.onWindowSelectChanged(view.getId(), false);
                }
            } else if (windows[view.getId()].getPlayStatus(0) == 0) {
                cells[view.getId() / columns][view.getId() % rows].setBackgroundResource(0);
                // Hides every other cell and row so the tapped cell fills the layout.
                setOtherWindowsVisibility(view, View.GONE);
                maximized = true;
                if (windowListener != null) {
                    windowListener.onWindowSelectChanged(view.getId(), true);
                }
                if ((windows[view.getId()].getVideoWnd().GetView(view.getId()) instanceof GLSurfaceView20
                        || windows[view.getId()].getVideoWnd().GetView(view.getId()) instanceof VRSoftGLView)
                        && maximized) {
                    windows[view.getId()].setZoomListener(0, this);
                }
            }
        }

        if (windowListener != null) {
            // The third argument is true when the layout is back in grid mode, the inverse of
            // maximized.
            windowListener.onWindowClick(this, event, !maximized);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(View view, MotionEvent event) {
        return false;
    }

    @Override
    public void onPlayViewTouch(float dx, float dy, View view, MotionEvent event) {
        if (ignoreTouch)
            return;
        float x = event.getX();
        float y = event.getY();
        // Direction control runs only when dy is exactly 1.0. onGlViewTouch passes its x as both dx
        // and dy.
        if (dy == 1.0) {
            // With nothing selected, the first window receives the direction gestures.
            int index = selectedId < 0 ? 0 : selectedId;
            if (this.windows[index] instanceof PlaybackWindow) {
                PlaybackWindow realPlayBackWindow = (PlaybackWindow) this.windows[index];
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        realPlayBackWindow.getDirection().onTouchDown(true, x, y);
                        break;
                    case MotionEvent.ACTION_UP:
                        realPlayBackWindow.getDirection().onTouchUp(true, x, y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A device with PTZ support gets onTouchMove with true, one reporting the
                        // electronic PTZ ability gets false, and any other device ignores moves.
                        if (DeviceAbility.hasPtzSupport(DeviceManager.getInstance().getCurrentDevId())) {
                            realPlayBackWindow.getDirection().onTouchMove(true, x, y, true, isPtzLeftControl(realPlayBackWindow.getDeviceId()), isPtzUpControl(realPlayBackWindow.getDeviceId()));
                        } else if (FunSDK.GetDevAbility(DeviceManager.getInstance().getCurrentDevId(), "OtherFunction/SupportElectronicPTZ") > 0) {
                            realPlayBackWindow.getDirection().onTouchMove(true, x, y, false, isPtzLeftControl(realPlayBackWindow.getDeviceId()), isPtzUpControl(realPlayBackWindow.getDeviceId()));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Vertical steering is inverted when exactly one of the device's flip state and the saved
     * per-device preference is set; both set or both clear gives false.
     */
    private boolean isPtzUpControl(String devTd) {
        PtzCommandManager ptzCommandManager = PtzCommandManager.getInstance();
        boolean mIsControlUp2;
        boolean isUp = ptzCommandManager.isFlipped(devTd, 0);
        boolean mIsControlUp = PreferenceHelper.getInstance(getContext()).getBoolean("ptz_is_control_up" + devTd, false);
        if (isUp && mIsControlUp) {
            mIsControlUp2 = false;
        } else if (isUp || mIsControlUp) {
            mIsControlUp2 = true;
        } else {
            mIsControlUp2 = false;
        }
        return mIsControlUp2;
    }

    /**
     * Same exclusive-or rule for horizontal steering, using the mirror state and the left
     * preference.
     */
    private boolean isPtzLeftControl(String devTd) {
        PtzCommandManager ptzCommandManager = PtzCommandManager.getInstance();
        boolean mIsControlLeft2;
        boolean isLeft = ptzCommandManager.isMirrored(devTd, 0, false);
        boolean mIsControlLeft = PreferenceHelper.getInstance(getContext()).getBoolean("ptz_is_control_left" + devTd, false);
        if (isLeft && mIsControlLeft) {
            mIsControlLeft2 = false;
        } else if (isLeft || mIsControlLeft) {
            mIsControlLeft2 = true;
        } else {
            mIsControlLeft2 = false;
        }
        return mIsControlLeft2;
    }

    @Override
    public void onScaleChanged(float deltaX, float deltaY) {

    }

    @Override
    public boolean onScroll(View view, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(View view, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(View view, MotionEvent event) {
        // Only the release that ends the double tap re-enables direction control.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ignoreTouch = false;
        }
        return false;
    }

    @Override
    public void onZoomStateChanged(boolean state, boolean connect) {

    }

    @Override
    public void onGlViewTouch(float x, View view, MotionEvent event) {
        onPlayViewTouch(x, x, view, event);
    }

    @Override
    public boolean onDown(View view, MotionEvent event) {
        // Only a different window, while not maximized, changes the selection. Tapping the
        // selected window, or any window while maximized, marks a pending click for
        // onSingleTapUp.
        if (selectedId != view.getId() && !maximized) {
            clickPending = false;
            if (windowListener != null) {
                // A false answer from the listener vetoes the change and leaves the old selection
                // and backgrounds as they were.
                if (!windowListener.onWindowSelectRequest(view.getId(), true)) {
                    return false;
                }
            }
            view.setBackgroundResource(selectedBackgrounds[1]);

            if (selectedId >= 0) {
                // The previous cell goes back to the unselected background; the listener's answer
                // to this deselect call is not used.
                cells[selectedId / columns][selectedId % rows].setBackgroundResource(selectedBackgrounds[0]);
                if (windowListener != null)
                    windowListener.onWindowSelectRequest(selectedId, false);
            }
            selectedId = view.getId();
            if ((windows[view.getId()].getVideoWnd().GetView(view.getId()) instanceof GLSurfaceView20
                    || windows[view.getId()].getVideoWnd().GetView(view.getId()) instanceof VRSoftGLView)
                    && maximized) {
                windows[view.getId()].setZoomListener(0, this);
            }
        } else {
            clickPending = true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(View view, MotionEvent event) {
        // Fires only after onDown saw a tap on the already selected window. Both flags
        // reset on every release.
        if (windowListener != null && clickPending) {
            // A repeat tap on the selected window is reported through onWindowLongClick with the
            // selected id.
            windowListener.onWindowLongClick(selectedId, view);
        }
        clickPending = false;
        ignoreTouch = false;
        return false;
    }

    // 添加窗口
    public boolean setWindows(FishEyePlayer[] windows) {
        if (windows == null)
            return false;
        // The loop below attaches only the first windowCount players, at most the array length,
        // and skips null entries; windows[0] must still be non-null for the check after it.
        this.windows = windows;
        // 添加到列表中
        for (int i = 0; i < windowCount && i < windows.length; i++) {
            if (windows[i] != null) {
                windows[i].attachView(cells[i / columns][i % rows]);
                windows[i].setViewGestureListener(this);
            }
        }
        if ((this.windows[0].getVideoWnd().GetView(0) instanceof GLSurfaceView20
                || this.windows[0].getVideoWnd().GetView(0) instanceof VRSoftGLView)
                && maximized) {
            // The zoom listener is attached only when maximized, which setViewCount turns on for a
            // single window.
            this.windows[0].setZoomListener(0, this);
        }
        return true;
    }

    public final void removeAllWindowViews() {
        // Each child is treated as a row ViewGroup built by setViewCount; its cells are removed
        // before the rows themselves.
        for (int index = 0; index < getChildCount(); index++) {
            ViewGroup column_view = (ViewGroup) getChildAt(index);
            if (column_view != null)
                column_view.removeAllViews();
        }
        removeAllViews();
    }

    public boolean isMaximized() {
        return maximized;
    }

    // 隐藏或显示其他窗口
    public final void setOtherWindowsVisibility(View view, int visibility) {
        for (int x = 0; x < getChildCount(); x++) {
            // Row of the tapped cell; that row stays visible while the other rows change.
            int mLinearLayoutY = view.getId() / columns;
            ViewGroup column_view = (ViewGroup) getChildAt(x);
            if (column_view != null) {
                for (int y = 0; y < column_view.getChildCount(); y++) {
                    View window_view = column_view.getChildAt(y);
                    if (window_view.getId() != view.getId()) {
                        window_view.setVisibility(visibility);
                        // Player index columns * x + y equals the cell id, so every grid cell
                        // needs a player. In a 2 by 2 grid, maximizing id 3 hides all of row 0 and
                        // cell 2 in row 1, resetting each hidden player's window.
                        if (visibility == View.VISIBLE)
                            windows[columns * x + y].resetView();
                        else {
                            windows[columns * x + y].resetWindow();
                        }
                    }
                }
                if (x != mLinearLayoutY) {
                    column_view.setVisibility(visibility);
                }
            }
        }
    }

    public int getSelectedId() {
        // Reports 0 when nothing is selected, matching the fallback in onPlayViewTouch.
        return selectedId < 0 ? 0 : selectedId;
    }

    public boolean isMultiWindow() {
        return windowCount > 1;
    }

    /** One window fills the layout: the layout holds one, or one of several is maximized. */
    public boolean isSingleWnd() {
        return !isMultiWindow() || maximized;
    }

    public void setOnMultiWndListener(OnMultiWndListener l) {
        this.windowListener = l;
    }

    public void setViewCount(int count) {
        removeAllWindowViews();
        selectedId = -1;
        windowCount = count;
        // A single window starts maximized, so its cell gets no background and isSingleWnd returns
        // true.
        maximized = (count == 1);    // 单窗口的时候默认全屏
        // The grid side is the integer square root: 4 gives 2 by 2, 9 gives 3 by 3, and 6 also
        // gives 2 by 2, so only 4 cells exist.
        rows = (int) Math.sqrt(count);
        columns = rows;
        cells = new RelativeLayout[rows][columns];
        setOrientation(LinearLayout.VERTICAL);// 使纵向排列
        setWeightSum(columns);
        // The outer vertical layout holds one weighted horizontal row per index x, and each row
        // holds equally weighted cells.
        for (int x = 0; x < columns; x++) {
            LayoutParams linear_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            LinearLayout linear_view = new LinearLayout(getContext());
            linear_view.setOrientation(LinearLayout.HORIZONTAL);
            linear_view.setWeightSum(rows);
            linear_params.weight = 1f;
            for (int y = 0; y < rows; y++) {
                LayoutParams window_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                window_params.weight = 1f;

                cells[x][y] = new RelativeLayout(getContext());
                cells[x][y].setId(x * columns + y);
                if (!maximized)
                    cells[x][y].setBackgroundResource(2131166855);

                linear_view.addView(cells[x][y], window_params);
            }
            addView(linear_view, linear_params);
        }
    }

    public interface OnMultiWndListener {
        void onWindowTouch(View window, MotionEvent event);

        boolean onWindowClick(View window, MotionEvent event, boolean maximized);

        boolean onWindowLongClick(int id, View view);

        void onWindowSelectChanged(int id, boolean selected);

        /**
         * Returning false when selected is true cancels the selection in onDown; for deselection
         * the result is not used.
         */
        boolean onWindowSelectRequest(int id, boolean selected);
    }
}
