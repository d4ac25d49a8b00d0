/*
 * Plays video in a PlaybackWindow with a DrawGeometry overlay on which the alert's shapes are
 * drawn, and sizes that overlay to the video's aspect ratio. initDrawView builds the window, the
 * drawing view and the AlertSetPreviewPresenter from the inflated layout. Point lists go through
 * the presenter together with the drawing view's current pixel size. When the window delivers
 * content to onContent, the overlay is resized, and the activity's onDrawViewLayout runs after the
 * next layout pass.
 */
package com.sydevia.devset.alert.view;

import common.CommonUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lib.MsgContent;
import com.mobile.base.BaseFragment;
import com.ui.controls.drawgeometry.view.DrawGeometry;

import video.playback.PlaybackWindow;

import presenter.AlertSetPreviewPresenter;

import revoke.OnRevokeStateListener;

import app.callback2.MsgContentCallback;

import java.util.List;

public class AlertSetPreviewFragment extends BaseFragment implements OnRevokeStateListener, MsgContentCallback {
    public View contentView;
    public DrawGeometry drawGeometry;
    public PlaybackWindow playbackWindow;
    public int direction;
    public AlertSetPreviewPresenter geometryPresenter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.xm_dev_alert_preview, container, false);
        initDrawView();
        return contentView;
    }

    private void initDrawView() {
        playbackWindow = new PlaybackWindow(getActivity(), 1, (ViewGroup)
                contentView.findViewById(R.id.dev_alert_play_view));
        playbackWindow.setPlayParams(0,1);
        playbackWindow.setControlsEnabled(false);
        // Registers this fragment as the window's MsgContentCallback, which is how onContent gets
        // called.
        playbackWindow.setBufferListener(this);
        drawGeometry = contentView.findViewById(R.id.dev_alert_geometry);
        drawGeometry.setOnRevokeStateListener(this);
        geometryPresenter = new AlertSetPreviewPresenter(drawGeometry);
    }

    public List getPoints() {
        // Conversion uses the view's current width and height, so before the first layout both are
        // 0.
        return geometryPresenter.getPoints(drawGeometry.getWidth(), drawGeometry.getHeight());
    }

    public void setDrawMode(int direction) {
        this.direction = direction;
        // setDrawMode sets a pending direction on the view, while setDirection applies one
        // directly; both record it in the direction field.
        drawGeometry.setPendingDirection(direction);
    }

    public void clearGeometry() {
        if(drawGeometry != null){
            drawGeometry.refreshAndRevoke();
        }
    }

    public void undoGeometry() {
        if(drawGeometry != null){
            drawGeometry.resetGeometry();
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
        drawGeometry.setDirection(direction);
    }

    public void setPoints(List points, int size) {
        // Only the first size entries are passed on. A size of 0 or less does nothing, and a size
        // above points.size() makes subList throw.
        if (size > 0) {
            geometryPresenter.setPoints(points.subList(0, size), drawGeometry.getWidth(), drawGeometry.getHeight());
        }
    }

    // 设置类型
    public void setGeometryType(int shape) {
        if(drawGeometry != null){
            drawGeometry.setGeometryType(shape);
        }
    }

    @Override
    public void onRevokeStateChanged(boolean play) {
        ((AlertSetActivity) getActivity()).updateRevokeState(play);
    }

    @Override
    public void onContent(MsgContent content) {
        if(drawGeometry != null){
            ViewGroup.LayoutParams lp = drawGeometry.getLayoutParams();
            int windowWidth = CommonUtils.getScreenWidth(getActivity());
            int windowHeight = drawGeometry.getHeight();
            int width;
            int height;
            //按照原始宽高比调整画图view的宽高比
            float ratio = playbackWindow.getVideoRatio();
            // Skipped when the view has no layout params or the window does not yet report a
            // positive video ratio.
            if (lp != null && ratio > 0) {
                playbackWindow.setPanOffset(ratio, 1, windowWidth, windowHeight);
                // The overlay fits inside a box of screen width by current view height. For
                // example, with a 1080x720 box (1.5) and ratio 1.78 the else branch gives
                // 1080x607; with ratio 1.33 this branch gives 960x720.
                if (((float) (windowWidth * 1.0)) / (windowHeight * 1.0f) > ratio) {
                    width = (int) (windowHeight * ratio);
                    height = windowHeight;
                } else {
                    width = windowWidth;
                    height = (int) (windowWidth / ratio);
                }
                lp.width = width;
                lp.height = height;
                drawGeometry.requestLayout();
                //在调整宽度后，加此监听
                final ViewTreeObserver observer = drawGeometry.getViewTreeObserver();
                // Added after requestLayout so that it fires on the layout pass that applies the
                // new size.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ((AlertSetActivity) getActivity()).onDrawViewLayout();
                        // Removes itself through a fresh observer so it runs once per onContent
                        // call; the captured observer may no longer be alive.
                        drawGeometry.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(playbackWindow != null){
            playbackWindow.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(playbackWindow != null){
            playbackWindow.startPlayback();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if(playbackWindow != null){
            // Playback is started again by onResume, and stopPlayback is called only in onDestroy.
            playbackWindow.onPlayError();
        }
    }

}
