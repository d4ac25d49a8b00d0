/*
 * Fragment that plays one video by id and tells a WebView the video height through JavaScript
 * calls. createContentView sizes the video box to 16:9 of the screen width, builds the player and
 * a fisheye control overlay, and wires the title bar's back action. When the player reports a 360
 * or 180 lens, through onRecordInfo or onContent, the box becomes square and the matching fisheye
 * menu is shown. Orientation changes switch the box between full screen and the stored playHeight,
 * and onDestroy stops playback in window 0.
 */
package com.sydevia.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lib.MsgContent;
import com.mobile.base.BaseFragment;
import com.ui.controls.XTitleBar;
import com.ui.media.VideoWndCtrl;
import com.sydevia.widget.SwitchFishEyeView;

import video.playback.VideoByIdWindow;

import app.callback2.RecordCallback;
import app.callback2.MsgContentCallback;

public class SquareLiveFragment extends BaseFragment implements VideoWndCtrl.OnViewSimpleGestureListener, RecordCallback, MsgContentCallback {

    /**
     * Passed to VideoByIdWindow as the id to play.
     */
    public String videoUrl;
    public SwitchFishEyeView fishEyeView;
    public View rootView;
    public VideoByIdWindow playerController;
    public WebView webView;
    public RelativeLayout.LayoutParams videoLayoutParams;
    public RelativeLayout videoContainer, videoWindow;
    /**
     * Portrait height of the video box in pixels. It starts at 16:9 of the screen width, becomes
     * square once a fisheye lens is detected, and is restored when the screen returns to portrait.
     */
    public int playHeight;

    /**
     * Forces portrait and calls the page's AppVideo.goBack.
     */
    public void exitFullscreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webView.loadUrl("javascript:AppVideo.goBack()");
    }

    /**
     * Needs videoWindow to be set already. Playback goes to window index 0, which onContent and
     * onDestroy also use. This fragment receives the state, gesture and buffer callbacks.
     */
    private void initVideoPlayer() {
        playerController = new VideoByIdWindow(activity, 1, videoUrl, videoWindow);
        playerController.playInfo.wndIndex = 0;
        playerController.setStateListener(this);
        playerController.getVideoWndCtrl().setOnViewSimpleGestureListener(this);
        playerController.setBufferListener(this);
        playerController.playByVideoId();
    }

    /**
     * Must run after initVideoPlayer, because the overlay is built around playerController. It is
     * pinned to the bottom-left of videoContainer.
     */
    public final void addFishEyeView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        fishEyeView = new SwitchFishEyeView(activity, playerController);
        fishEyeView.setLayoutParams(params);
        videoContainer.addView(fishEyeView);
    }

    @Override
    public void onLongPress(View view, MotionEvent motionEvent) {

    }

    @Override
    public boolean onDown(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTap(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(View view, MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onRecordInfo(String path, int recordType, int index, int state) {
        // Acts only when the reported window's play status is 0. A lens that is neither 360 nor
        // 180 returns without resizing or notifying the page.
        if (playerController.getPlayStatus(index) == 0) {
            if (playerController.is360Lens(index)) {
                fishEyeView.showFish360Menu();
            } else if (playerController.is180Lens(index)) {
                fishEyeView.showFish180Menu();
            } else {
                return;
            }
            // Dividing by 1.0 makes the box square, e.g. a screen width of 1080 gives a playHeight
            // of 1080.
            playHeight = (int) (screenWidth / 1.0F);
            // In landscape the box keeps its full-screen size, but the page is still told the
            // square height.
            if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                videoLayoutParams.height = playHeight;
                videoContainer.setLayoutParams(videoLayoutParams);
            }
            webView.loadUrl("javascript:AppVideo.setPlayHeight(" + playHeight + ")");
        }
    }

    @Override
    public boolean onDoubleTapEvent(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(View view, MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onContent(MsgContent msgContent) {
        // Same resizing as onRecordInfo, but it always checks window 0 and has no play-status
        // condition.
        if (playerController.is360Lens(0)) {
            fishEyeView.showFish360Menu();
        } else if (playerController.is180Lens(0)) {
            fishEyeView.showFish180Menu();
        } else {
            return;
        }
        playHeight = (int) (screenWidth / 1.0F);
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            videoLayoutParams.height = playHeight;
            videoContainer.setLayoutParams(videoLayoutParams);
        }
        webView.loadUrl("javascript:AppVideo.setPlayHeight(" + playHeight + ")");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape fills the parent and sets the full-screen window flag. Portrait restores
        // playHeight and screen width and clears the full-screen and no-limits flags. Any other
        // orientation value changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoLayoutParams.height = playHeight;
            videoLayoutParams.width = screenWidth;
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only window 0 is stopped, the single window initVideoPlayer uses.
        playerController.stopPlay(0);
    }

    @Override
    public boolean onSingleTapUp(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(View view, MotionEvent motionEvent) {
        // Returns false, so the tap still reaches other handlers after the fisheye panel is
        // collapsed.
        fishEyeView.collapseFishPanel();
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131427409, container, false);
        videoContainer = rootView.findViewById(R.id.live_publish_root);
        videoWindow = rootView.findViewById(R.id.live_publish_live_view0);
        videoLayoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        // 16:9
        playHeight = (int) (screenWidth / 1.7777778F);
        // Set before initVideoPlayer, so the video starts in a 16:9 box, e.g. 1080 / 1.7777778 =
        // 607.5, cast down to 607.
        videoLayoutParams.height = playHeight;
        initVideoPlayer();
        addFishEyeView();
        XTitleBar titleBar = rootView.findViewById(R.id.tbHolder);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // In landscape, back first forces portrait, then after 1000 ms releases the lock
                // so the sensor can rotate again. In portrait it calls exitFullscreen.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    }, 1000);
                } else {
                    exitFullscreen();
                }
            }
        });
        return rootView;
    }

}
