/*
 * Plays back cloud recordings for one device. It reads the target date and an optional start time
 * from the launching intent, asks the player for a whole-day search, and loads the result into a
 * timeline fragment and a file-list fragment. The activity is the listener for the player, both
 * fragments, the toolbar buttons, the seek bar and the filter checkboxes, so every callback comes
 * back here and is sent to the player, mostly at handle 0. Every seek goes through seekToTime,
 * which turns on timeline sync so that later position reports in onLists move the timeline, the
 * file selection and the seek bar together. Orientation requests go through an orientation helper,
 * and the layout itself changes only when onConfigurationChanged runs.
 */
package com.sydevia.activity.playback;

import app.account.FloatLayoutController;
import display.OrientationHelper;

import app.playback.CloudVideoPlayer;
import app.playback.PlaybackPanel;

import common.CommonUtils;
import common.PreferenceHelper;
import common.CalendarUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.cloudmedia.CloudMediaFilesBean;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.BubbleSeekBar;
import com.ui.controls.ButtonCheck;
import com.ui.controls.SquareProgressBar;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.ui.media.VideoWndCtrl;
import com.sydevia.activity.DownloadTaskActivity;
import com.sydevia.dialog.CalendarDialog;
import com.sydevia.widget.TipPopup;
import com.sydevia.widget.RingProgressView;
import com.sydevia.widget.SwitchFishEyeView;

import app.callback2.ArrayCallback;
import app.callback2.BeanCallback;
import app.callback2.ConfigListener;
import app.callback2.ModeController;
import app.callback2.MsgContentCallback;
import app.callback2.RecordCallback;
import app.callback2.VoidCallback;

import com.mobile.main.DataCenter;

import permission.PermissionResult;

import error.ErrorReporter;

import com.sydevia.dialog.DialogHelper;
import app.util.ShareHelper;
import app.util.ThumbnailUtil;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Cloud playback
 *
 */
public class CloudPlayBackActivity extends BasePermissionActivity implements
        PlaybackPanel.PlaybackCallback, ModeController, ArrayCallback,
        ButtonCheck.ButtonClickListener, CompoundButton.OnCheckedChangeListener,
        RecordCallback, VideoWndCtrl.OnViewSimpleGestureListener, CalendarDialog.OnDateSelectListener,
        MsgContentCallback, SquareProgressBar.OnProgressChangeListener, VoidCallback, ConfigListener,
        FloatLayoutController.OnLayoutTouchListener {

    // Whether the current state is full screen
    public boolean fullScreen = false;
    // Image share file type flag default 0
    public int captureMode = 0;

    /**
     * Shows and hides the overlay controls over the video, with optional auto-hide, and animates
     * the views registered with addAnimView. In landscape it animates the toolbar and the
     * landscape title bar; switchToPortrait removes them again.
     */
    public FloatLayoutController videoHelper;
    public LinearLayout videoAreaLayout; // Canvas layout
    public FrameLayout videoContainer; // Canvas container
    /**
     * Layout params of the video container, kept so the orientation switches can change its width
     * and height in place without looking them up again.
     */
    public ViewGroup.LayoutParams videoLayoutParams;
    public RelativeLayout rootLayout;

    public CloudVideoPlayer playerController; // Player control class
    public SwitchFishEyeView fishEyeView;
    public PlayBackByFileFragment fileFragment; // Select playback type fragment according to file
    public PlayBackByTimeFragment timeFragment; // Select playback type fragment according to time
    public FragmentManager fragmentManager;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. It runs
     * the delayed notice hide and the restart seek, and onDestroy clears both.
     */
    public Handler uiHandler = new Handler();

    /**
     * Set only when the intent carries a "sec" extra. onSearchResult then seeks to the calendar's
     * time of day once the day's records arrive.
     */
    public boolean hasStartTime = false; // Has playback time
    public Calendar calendar; // Calendar
    /**
     * Time of the last handled play-completion, or -1 when none is tracked. onTrigger uses it to
     * ignore a second completion that arrives within 60 seconds.
     */
    public long lastCompletionTime = -1;
    /**
     * One-shot flag that isPaused reads and clears. It starts true and stays true only when the
     * intent has no start time.
     */
    public boolean autoPlayPending = true;
    /**
     * Becomes true after a date is picked in the calendar dialog, and isActive reports it.
     */
    public boolean playbackStarted = false;
    public String deviceId;

    /**
     * Width-to-height ratio of the portrait video area, which is 4:3. With a 1080-pixel screen
     * width, 1080 / 1.3333334 truncates to 809, not 810, because the float is slightly above 4/3.
     */
    public float aspectRatio = 1.3333334f; // Aspect ratio

    public XTitleBar titleBarPortrait; // Title bar
    public XTitleBar titleBarLandscape; // Landscape title bar

    /**
     * Path of the last snapshot or clip. The notice click shares it as a file or as a video,
     * depending on captureMode.
     */
    public String lastFilePath; // Last saved file path

    // Toolbar controls
    public LinearLayout toolbarLayout; // Toolbar
    public ButtonCheck buttonMute; // Mute button
    public RingProgressView ringProgressEnd; // Recording end
    public ButtonCheck buttonCutEnd; // Full screen
    public ButtonCheck buttonPause; // Pause
    public ButtonCheck buttonAudio; // Audio
    public ButtonCheck buttonSnapshot; // Snapshot
    public ButtonCheck buttonRecord; // Snapshot
    public RingProgressView ringProgressStart; // Recording start
    public ButtonCheck buttonCutStart; // Full screen
    public ButtonCheck buttonPlay; // Play

    public SeekBar progressSeekBar; // Playback progress bar
    public TextView noticeText; // Notice text
    public LinearLayout noticeLayout; // Notice layout
    public ImageView thumbnailImage; // Notice layout thumbnail
    public ImageView logoImage; // Non-selected video logo image
    public ImageView speedIcon; // Speed toggle icon
    /**
     * Flips on each tap of the speed icon and chooses whether the timeline is refreshed with 10 or
     * with 60.
     */
    public boolean speedToggled; // Speed toggle flag
    public TextView speedText; // Speed text

    public CheckBox checkBoxFilterVideo; // Video filter checkbox
    public CheckBox checkBoxFilterImage; // Image filter checkbox
    public CheckBox checkBoxOption; // Option checkbox

    // Time
    public int queryYear = 0;
    /**
     * The query fields hold the calendar values copied at each search. queryMonth stays 0-based as
     * Calendar gives it, and 1 is added only in the array sent to the player.
     */
    public int queryMonth;
    public int queryDay;
    public int queryHour;
    public int queryMinute;
    public int querySecond;

    /**
     * Set by showOptionsDialog to whether play status 0 held just before it paused playback.
     */
    public boolean needsRefresh; // Whether playback was running when the dialog opened
    /**
     * Obtained in loadIntentParams. toggleFullScreen asks it for an orientation, and onDestroy
     * releases it, with a null check for the case where setup never reached that point.
     */
    public OrientationHelper orientationHelper;

    /**
     * Shared by the portrait and the landscape title bar, so the right icon opens the same
     * calendar dialog in both orientations.
     */
    public XTitleBar.OnRightClickListener rightIconClickListener = new XTitleBar.OnRightClickListener() {
        @Override
        public void onRightClick() {
            showOptionsDialog(); // Show calendar dialog
        }
    };

    /**
     * Tells the player how large it draws. In full screen it uses the whole screen. Otherwise it
     * uses the screen width and the 4:3 height computed the same way as the container height, so
     * the drawing matches the layout set in findViews and switchToPortrait.
     */
    private void updatePlayerSize() {
        if (fullScreen) {
            playerController.setWindowOffset(CommonUtils.getScreenWidth(CloudPlayBackActivity.this), CommonUtils.getScreenHeight(CloudPlayBackActivity.this));
        } else {
            playerController.setPanOffset(
                    playerController.getPlaySpeed(), 1, screenWidth,
                    (int) (screenWidth / aspectRatio));
        }
    }

    /**
     * Every date and time field falls back to the calendar's current value when its extra is
     * missing. So an intent carrying only "devId" plays today at the current time, and month is
     * 0-based as Calendar expects. This reads fileFragment and both title bars, so findViews must
     * run first.
     */
    private void loadIntentParams() {// Load intent data
        int year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
        int month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH));
        int day = getIntent().getIntExtra("day", calendar.get(Calendar.DATE));
        int hour = getIntent().getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
        int minute = getIntent().getIntExtra("min", calendar.get(Calendar.MINUTE));
        int second = getIntent().getIntExtra("sec", calendar.get(Calendar.SECOND));
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // The presence of "sec", not its value, decides whether there is a start time. An intent
        // with sec=0 still counts as having one and suppresses the one-shot auto-play in isPaused.
        if (getIntent().hasExtra("sec")) {
            hasStartTime = true;
            autoPlayPending = false;
            playbackStarted = false;
        } else {
            hasStartTime = false;
            autoPlayPending = true;
        }

        deviceId = getIntent().getStringExtra("devId");
        // Passes the device id, with source 1, to the file list so it queries the same device as
        // the player.
        fileFragment.setDeviceSource(deviceId, 1);

        // When the device is not found, the title bars keep their layout text.
        SDBDeviceInfo devInfo = DataCenter.getInstance().getDBDeviceInfo(deviceId);
        if (devInfo != null) {
            titleBarPortrait.setTitleText(devInfo.getDevName());
            titleBarLandscape.setTitleText(devInfo.getDevName());
        }

        orientationHelper = OrientationHelper.getInstance();
        // Forces portrait at start, so the first configuration change delivered here leads to
        // switchToPortrait.
        orientationHelper.setPortrait(this, true);
    }

    /**
     * Places the fisheye mode switcher in the bottom-start corner of the video container.
     * switchToPortrait and switchToLandscape later replace its layout params to move it. Needs
     * playerController, so it runs after initPlayer.
     */
    private void initFishEyeView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        fishEyeView = new SwitchFishEyeView(getApplication(), playerController);
        fishEyeView.setLayoutParams(params);
        videoContainer.addView(fishEyeView);
    }

    private void bindListeners() {
        // In full screen, back leaves full screen instead of closing the activity. The landscape
        // title bar repeats the same logic.
        titleBarPortrait.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                if (fullScreen) {
                    toggleFullScreen();
                } else {
                    finish();
                }
            }
        });


        titleBarLandscape.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                if (fullScreen) {
                    toggleFullScreen();
                } else {
                    finish();
                }
            }
        });

        titleBarPortrait.setRightIvClick(rightIconClickListener);
        titleBarLandscape.setRightIvClick(rightIconClickListener);

        // Only the end of a timeline drag matters here: when it stops, the file list scrolls to
        // the time the timeline now shows, so the two fragments agree.
        timeFragment.setScrollCallback(new PlayBackByTimeFragment.ScrollCallback() {
            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onTimeChanged(int seconds) {

            }

            @Override
            public void onScrollStopped() {
                fileFragment.scrollToTime(timeFragment.getCurrentTimeSeconds());
            }
        });

        // The activity implements each of these listener interfaces. Clicks from ButtonCheck
        // arrive in onButtonClick, and plain view clicks in onViewClicked.
        progressSeekBar.setOnSeekBarChangeListener(this);
        buttonMute.setOnButtonClick(this);
        ringProgressEnd.setOnClickListener(this);
        buttonPause.setOnButtonClick(this);
        buttonAudio.setOnButtonClick(this);
        buttonSnapshot.setOnButtonClick(this);
        buttonRecord.setOnButtonClick(this);
        ringProgressStart.setOnClickListener(this);
        buttonPlay.setOnButtonClick(this);
        buttonCutStart.setOnButtonClick(this);
        noticeLayout.setOnClickListener(this);
        buttonCutEnd.setOnButtonClick(this);
        fileFragment.setPlayerCallback(this);
        fileFragment.setProgressListener(this);
        fileFragment.setListener(this);
        timeFragment.setTimeListener(this);
        // The filter checkboxes get both a touch listener, which can refuse to uncheck the last
        // checked filter, and a change listener, which starts a new search.
        checkBoxFilterImage.setOnTouchListener(this);
        checkBoxFilterImage.setOnCheckedChangeListener(this);
        checkBoxFilterVideo.setOnTouchListener(this);
        checkBoxFilterVideo.setOnCheckedChangeListener(this);
        checkBoxOption.setOnClickListener(this);
        speedIcon.setOnClickListener(this);

        videoHelper.setOnLayoutTouchListener(this);
        // These buttons belong to the multi-select bar of the file list. They are looked up
        // locally because only their click routing in onButtonClick needs them.
        ButtonCheck btnDownload = (ButtonCheck) findViewById(R.id.layout_play_back_customtitlebar_bt_download_btn);
        // Start download
        btnDownload.setOnButtonClick(this);
        ButtonCheck btnCancel = (ButtonCheck) findViewById(R.id.bt_cancel);
        // Cancel selection
        btnCancel.setOnButtonClick(this);
        ButtonCheck btnShare = (ButtonCheck) findViewById(R.id.fragment_playback_selected_buttom_share_button);
        // Select share
        btnShare.setOnButtonClick(this);
        ButtonCheck btnSelectAll = (ButtonCheck) findViewById(R.id.fragment_playback_selected_bt_selectall);
        // Select all
        btnSelectAll.setOnButtonClick(this);
        ButtonCheck btnDelete = (ButtonCheck) findViewById(R.id.fragment_playback_selected_bt_delete_btn);
        // Delete
        btnDelete.setOnButtonClick(this);
    }

    /**
     * Creates the cloud player over rootLayout for the calendar's date and the device id, which is
     * why it runs after loadIntentParams. Every callback interface it accepts is set to this
     * activity.
     */
    private void initPlayer() {
        playerController = new CloudVideoPlayer(this, 1, rootLayout,
                new CloudMediaFilesBean(calendar), deviceId);
        playerController.setOnPlayListener(this);
        playerController.setPlayCompleteListener(this);

        playerController.setStateListener(this);
        playerController.setViewGestureListener(this);
        playerController.setBufferListener(this);
        playerController.setOnTimeListener(this);

        // Add screenshot callback
        playerController.setSnapListener(this);
    }

    /**
     * Looks up views and fragments and sizes the video container. It must run before
     * loadIntentParams and initPlayer, which use the fragments, the title bars and rootLayout.
     */
    private void findViews() {

        videoHelper = new FloatLayoutController();
        fragmentManager = getSupportFragmentManager();
        fileFragment = (PlayBackByFileFragment) fragmentManager
                .findFragmentById(R.id.activity_play_back_controls_fg_record_list_frag);
        timeFragment = (PlayBackByTimeFragment) fragmentManager
                .findFragmentById(R.id.activity_play_back_controls_fg_record_time_frag);
        videoAreaLayout = findViewById(R.id.activity_play_back_controls_ll_video_ll);
        buttonMute = (ButtonCheck) findViewById(R.id.activity_play_back_controls_btn_checkbox_bt_mute);
        noticeText = (TextView) findViewById(R.id.ac_play_cloud_tv_notice);
        // The alpha value 76 of 255 gives the notice text a dark background at roughly 30 percent
        // opacity.
        noticeText.setBackgroundColor(Color.argb(76, 0, 0, 0));
        noticeLayout = (LinearLayout) findViewById(R.id.ac_play_cloud_ll_notice);
        thumbnailImage = (ImageView) findViewById(R.id.im_notice_thumbnail);
        checkBoxFilterVideo = (CheckBox) findViewById(R.id.activity_play_back_controls_rb_filterVideo);
        checkBoxFilterImage = (CheckBox) findViewById(R.id.activity_play_back_controls_rb_filterImage);
        buttonRecord = (ButtonCheck) findViewById(R.id.activity_play_back_controls_btn_checkbox_bt_recorde);
        buttonPlay = (ButtonCheck) findViewById(R.id.activity_play_back_controls_btn_checkbox_bt_play_back);
        ringProgressStart = (RingProgressView) findViewById(R.id.activity_play_back_controls_btn_cutting_ring_progress_bar_start);
        buttonCutStart = (ButtonCheck) findViewById(R.id.activity_play_back_controls_btn_cutting_bt_start);
        buttonAudio = (ButtonCheck) findViewById(R.id.activity_play_back_controls_btn_checkbox_bt_audio);
        buttonSnapshot = (ButtonCheck) findViewById(R.id.activity_play_back_controls_btn_checkbox_bt_snapshot);
        buttonPause = (ButtonCheck) findViewById(R.id.activity_play_back_controls_btn_checkbox_bt_pause);
        ringProgressEnd = (RingProgressView) findViewById(R.id.activity_play_back_controls_btn_checkbox_ring_progress_bar_end);
        buttonCutEnd = (ButtonCheck) findViewById(R.id.activity_play_back_controls_btn_checkbox_bt_end);
        toolbarLayout = (LinearLayout) findViewById(R.id.activity_play_back_controls_ll_toolbar);
        setVisibilityById(R.id.fragment_playback_selected_bt_delete_btn, View.VISIBLE);
        titleBarPortrait = (XTitleBar) findViewById(R.id.title_play_title_bar);
        titleBarLandscape = (XTitleBar) findViewById(R.id.title_play_title_bar_landscape);
        speedIcon = (ImageView) findViewById(R.id.im_speed);
        videoContainer = (FrameLayout) findViewById(R.id.activity_play_back_controls_fl_video_container);
        videoLayoutParams = videoContainer.getLayoutParams();
        // Portrait height from width and ratio. For example, a 1080-pixel screen gives (int)(1080
        // / 1.3333334) = 809.
        videoLayoutParams.height = (int) (screenWidth / aspectRatio);
        rootLayout = (RelativeLayout) findViewById(R.id.ac_play_cloud_rl_root);
        int requestedOrientation = getRequestedOrientation();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // When the activity starts already in landscape, or the video already fills the display
        // height, the overlay controls start hidden.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || videoLayoutParams.height == metrics.heightPixels) {
            videoHelper.hide();
        }
        checkBoxOption = (CheckBox) findViewById(R.id.activity_play_back_live_controls_iv_ptz_or_timetable);
        View btnShare = findViewById(R.id.fragment_playback_selected_buttom_share_button);
        btnShare.setVisibility(View.GONE);
        progressSeekBar = (SeekBar) findViewById(R.id.activity_play_back_controls_ll_seek_bar);
        speedText = (TextView) findViewById(R.id.activity_play_back_controls_tv_speed);
        // The timeline's time layout starts hidden, and the logo image is set to the non-selected
        // picture.
        timeFragment.setTimeLayoutVisible(false);
        logoImage = (ImageView) findViewById(R.id.im_logo);
        logoImage.setImageResource(R.drawable.non_selected);
    }

    /**
     * Starts or stops recording a clip on handle 0. Both ring progress views run together and are
     * reset together when a clip ends.
     */
    private void onMontageClicked() {
        if (playerController.isRecordingAt(0)) { // Is currently recording
            // Recording duration is less than 4 seconds
            if (ringProgressStart.getCutTimes() < 4 && ringProgressEnd.getCutTimes() < 4) {
                Toast.makeText(getBaseContext(),
                        FunSDK.TS("Minimum_recording_time"), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Stop recording
                lastFilePath = playerController.stopRecord(0);
                // A null path leaves the rings running and captureMode unchanged. Any non-null
                // path sets captureMode to 2, but only a path ending in ".mp4" shows the notice
                // with its play overlay.
                if (lastFilePath != null) {
                    if (lastFilePath.endsWith(".mp4"))
                        showNotice(true, lastFilePath, "montage_notice");
                    ringProgressStart.reset(); // Reset progress bar
                    ringProgressEnd.reset(); // Reset progress bar
                    captureMode = 2;
                }
            }
        } else {
            // Start recording
            String path = MyApplication.PATH_VIDEO;
            // The rings start only when the player reports that recording began.
            if (playerController.startRecord(0, path)) {
                ringProgressStart.start(); // Start progress bar
                ringProgressEnd.start(); // Start progress bar
            }
        }
    }

    /**
     * Runs only from onConfigurationChanged. Hiding the controller, removing the toolbar from the
     * animated views and then showing it again leaves the toolbar visible without its landscape
     * slide animation.
     */
    private void switchToPortrait() {// Switch to portrait mode
        videoHelper.hide();
        videoHelper.removeAnimView(toolbarLayout);
        videoHelper.show();

        videoLayoutParams.height = (int) (screenWidth / aspectRatio);
        videoLayoutParams.width = screenWidth;

        // Clearing FLAG_FULLSCREEN through the attributes, and FLAG_LAYOUT_NO_LIMITS through
        // clearFlags, gives back the status bar and normal window bounds.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        fullScreen = false;

        // Puts the fisheye switcher back in the bottom-start corner under the portrait video.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        fishEyeView.setLayoutParams(params);

        titleBarPortrait.setVisibility(View.VISIBLE);
        titleBarLandscape.setVisibility(View.GONE);
        videoHelper.removeAnimView(titleBarLandscape);

        // Must come after fullScreen is set to false, because updatePlayerSize picks the portrait
        // size from that flag.
        updatePlayerSize();
    }

    @Override
    public void onConfig(int seq, String path, int type) {
        LoadingDialog.getInstance(this).dismiss();
        lastFilePath = path;
        if (StringUtils.isNotEmpty(path) && seq >= 0) {
            showNotice(false, lastFilePath, "snapshot_notice");
            captureMode = 1;
        }
    }

    /**
     * Seeks within the calendar's day. The date array is built for midnight with a 1-based month,
     * turned into the library's time value by FunSDK.ToTimeType, and seconds is added to it. The
     * player gets both the offset within the day and that absolute value. Turning on timeline sync
     * first lets the position reports in onLists follow the seek.
     */
    private void seekToTime(int seconds) {
        timeFragment.setSyncEnabled(true);
        int[] time = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE), 0, 0, 0};
        int totalTime = FunSDK.ToTimeType(time);
        totalTime += seconds;
        playerController.seekToTime(seconds, totalTime);
        timeFragment.setSeconds(0);
    }

    /**
     * Mirror of switchToPortrait. It registers the toolbar and the landscape title bar for the
     * slide animations, lets the container fill the window, sets FLAG_FULLSCREEN, and then resizes
     * the player after fullScreen becomes true.
     */
    private void switchToLandscape() {// Switch to landscape mode
        videoHelper.addAnimView(toolbarLayout, R.anim.roll_out_hide_up, R.anim.roll_in_show_up);
        videoHelper.show();

        videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen = true;

        // In landscape the fisheye switcher sits centered at the start edge instead of at the
        // bottom.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        fishEyeView.setLayoutParams(params);

        titleBarPortrait.setVisibility(View.GONE);
        titleBarLandscape.setVisibility(View.VISIBLE);
        videoHelper.addAnimView(titleBarLandscape, R.anim.roll_out_hide_down, R.anim.roll_in_show_down);

        updatePlayerSize();
    }

    /**
     * Shows the notice bar for 5 seconds. With a path it loads a thumbnail, and video shows the
     * play overlay. Without a path the notice content is shown and the thumbnail view is not
     * touched.
     */
    private void showNotice(boolean video, String path, String resId) {
        if (path != null) {
            setVisibilityById(R.id.ac_play_cloud_fl_notice_content, View.VISIBLE);
            setVisibilityById(R.id.im_notice_thumbnail_play,
                    video ? View.VISIBLE : View.GONE);
            ThumbnailUtil.loadThumbnail(this, thumbnailImage, path);
        } else {
            setVisibilityById(R.id.ac_play_cloud_fl_notice_content, View.VISIBLE);
        }
        noticeText.setText(FunSDK.TS(resId));
        noticeLayout.setVisibility(View.VISIBLE);
        // The notice layout is the token of the hide runnable. Removing that token before posting
        // restarts the 5-second timer when notices arrive close together, so an older runnable
        // cannot hide a newer notice early.
        uiHandler.removeCallbacksAndMessages(noticeLayout);
        uiHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                noticeLayout.setVisibility(View.GONE);
            }
        }, noticeLayout, SystemClock.uptimeMillis() + 5000);
    }

    @Override
    public void onLongPress(View view, MotionEvent event) {
    }

    @Override
    public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
        int id = button.getId();
        switch (id) {
            // Mute and audio both flip the sound on handle 0 and then set the other button to the
            // new sound state, so the portrait and landscape buttons stay in step.
            case R.id.activity_play_back_controls_btn_checkbox_bt_mute: // Mute
                if (togglePlayback()) {
                    buttonAudio.setBtnValue(playerController.isSoundOnAt(0) ? 1 : 0);
                    return true;
                }
                return false;
            case R.id.activity_play_back_controls_btn_checkbox_bt_audio: // Audio
                if (togglePlayback()) {
                    buttonMute.setBtnValue(playerController.isSoundOnAt(0) ? 1 : 0);
                    return true;
                }
                return false;
            case R.id.activity_play_back_controls_btn_checkbox_bt_end: // Full screen
            case R.id.activity_play_back_controls_btn_cutting_bt_start:
                toggleFullScreen();
                return false;
            case R.id.activity_play_back_controls_btn_checkbox_bt_play_back:
            case R.id.activity_play_back_controls_btn_checkbox_bt_pause: // Pause
                playerController.togglePause(0);
                return false;
            case R.id.activity_play_back_controls_btn_checkbox_bt_recorde:
            // The loading dialog opens only when the player accepts the snapshot request. It
            // closes in onConfig when the capture finishes.
            case R.id.activity_play_back_controls_btn_checkbox_bt_snapshot: // Snapshot
                if (playerController.snapshot(0, MyApplication.PATH_PHOTO) != null) {
                    LoadingDialog.getInstance(CloudPlayBackActivity.this).show();
                }
                return false;
            // Leaving select mode flips the controls container back, ends selection in the file
            // list and clears select-all. toggleControlsVisibility also pauses playback.
            case R.id.bt_cancel: // Cancel
                toggleControlsVisibility();
                fileFragment.toggleSelectMode();
                fileFragment.setAdapterLoading(false);
                ButtonCheck selectAllBtn = (ButtonCheck) findViewById(R.id.fragment_playback_selected_bt_selectall);
                selectAllBtn.setBtnValue(0);
                break;
            case R.id.fragment_playback_selected_bt_delete_btn:
                fileFragment.deleteSelectedFiles();
                break;
            case R.id.fragment_playback_selected_bt_selectall: // Select all
                // Selection goes to the file list as whether the select-all button value is 0.
                fileFragment.setAdapterLoading(((ButtonCheck) findViewById(R.id.fragment_playback_selected_bt_selectall))
                        .getBtnValue() == 0);
                return true;
            case R.id.fragment_playback_selected_buttom_share_button:
                Toast.makeText(this, FunSDK.TS("NO_Support_Share"), Toast.LENGTH_LONG)
                        .show();
                break;
            case R.id.layout_play_back_customtitlebar_bt_download_btn:
                // The selected files are saved before the download task screen opens, and
                // select-all is cleared afterwards.
                fileFragment.saveSelectedFiles();
                Intent intent = new Intent(CloudPlayBackActivity.this,
                        DownloadTaskActivity.class);
                startActivity(intent);
                ButtonCheck selectAllBtn1 = (ButtonCheck) findViewById(R.id.fragment_playback_selected_bt_selectall);
                selectAllBtn1.setBtnValue(0);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Flips the sound on handle 0 only while its play status is 0. In any other status it shows a
     * toast and returns false, and the callers then leave both sound buttons unchanged.
     */
    public final boolean togglePlayback() {
        if (playerController.getPlayStatus(0) != 0) {
            Toast.makeText(this, FunSDK.TS("TR_Need_Video_Play_Can_Operation"),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (playerController.isSoundOnAt(0)) {
            playerController.disableSound(0);
        } else {
            playerController.enableSound(0);
        }
        return true;
    }

    @Override
    public boolean onDown(View view, MotionEvent event) {
        // Any touch on the video briefly shows the fisheye switcher.
        fishEyeView.showTemporarily();
        return false;
    }

    @Override
    public void onEnabled(boolean isStreamChanged) {
        if (isStreamChanged) {
            searchRecordFiles(0);
        }
    }

    @Override
    public boolean onDoubleTap(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(View view, MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult permission) {

    }

    @Override
    public void onPermissionGranted(PermissionResult dangerousPermission) {

    }

    @Override
    public void onPermissionDialogResult(boolean goToSettings, PermissionResult dangerousPermission) {

    }

    @Override
    public void onSpeedChanged(int speedState) {
        int speedIndex = playerController.getPlaySpeedIndex();
        if (speedState == 0) {
            speedText.setVisibility(View.GONE);
            speedIndex = 0;
        } else if (speedState == 2) {
            // Slow play steps -1 to -2 and then wraps back to -1. Any non-negative speed starts at
            // -1. The label shows twice the index without its sign, so "2x" or "4x".
            if (speedIndex < 0 && speedIndex > -2) {
                speedIndex--;
            } else {
                speedIndex = -1;
            }
            speedText.setVisibility(View.VISIBLE);
            speedText
                    .setText(FunSDK.TS("speed_slow_play") + (-speedIndex * 2) + "x");
        } else if (speedState == 1) {
            if (speedIndex > 0 && speedIndex < 2) {
                speedIndex++;
            } else {
                speedIndex = 1;
            }
            speedText.setVisibility(View.VISIBLE);
            speedText
                    .setText(FunSDK.TS("speed_fast_play") + speedIndex * 2 + "x");
        }
        playerController.setPlaySpeed(speedIndex);
    }

    @Override
    public void onThumbReset() {
        try {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.cloud_thumb_default);
            progressSeekBar.setThumb(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordInfo(String path, int type, int handle, int state) {
        if (playerController.getPlayStatus(handle) == 0) {
            buttonPlay.setBtnValue(1);
            buttonPause.setBtnValue(1);
            //Check if it's a fisheye lens
            if (playerController.is360Lens(handle)) {
                fishEyeView.showCeilingModes();
            } else if (playerController.is180Lens(handle)) {
                fishEyeView.showWallModes();
            }
            if (state != 9 && state != 10) {
                buttonAudio.setBtnValue(playerController.isSoundOnAt(0) ? 1 : 0);
                buttonMute.setBtnValue(playerController.isSoundOnAt(0) ? 1 : 0);
            }
        } else {
            // Any other status clears the play buttons and stops the recording rings. The speed is
            // reset to 0 and the label hidden only when handle 0 is not in status 1.
            buttonPlay.setBtnValue(0);
            buttonPause.setBtnValue(0);
            ringProgressStart.reset();
            ringProgressEnd.reset();
            if (playerController.getPlayStatus(0) != 1) {
                playerController.setPlaySpeed(0);
                speedText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public void launchScreen(Class cls, int seconds) {
        seekToTime(seconds);
        if (cls == fileFragment.getClass()) {
            progressSeekBar.setProgress(0);
            timeFragment.scrollToTime(seconds);
        } else {
            fileFragment.scrollToTime(seconds);
        }
    }

    /**
     * Only requests the new orientation. fullScreen and the layout change later, when
     * onConfigurationChanged calls switchToLandscape or switchToPortrait.
     */
    public final void toggleFullScreen() {// Toggle full screen
        if (fullScreen) {
            orientationHelper.setPortrait(this, true);
        } else {
            orientationHelper.setLandscape(this, true);
        }
    }

    /**
     * Three values in this order: the drawn x, the drawn y and the height of the video area.
     * showDeviceHint passes them to the guide popup to place it.
     */
    public final float[] getVideoAreaRect() {
        float[] rect = new float[3];
        rect[0] = videoAreaLayout.getX(); // get drawn x with margin
        rect[1] = videoAreaLayout.getY(); // get drawn y with margin
        rect[2] = videoAreaLayout.getHeight(); // get drawn height
        return rect;
    }

    @Override
    public boolean onSingleTapUp(View view, MotionEvent event) {
        return false;
    }

    @Override
    public void onViewClicked(int viewId) {// Click events
        switch (viewId) {
            case R.id.ac_play_cloud_ll_notice:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    checkAndRequestPermissionsWithCallback(FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE"), new BeanCallback() {
                        @Override
                        public void onBean(PermissionResult result) {
                            // A null result means the callback gave no permission result, so
                            // nothing is shared.
                            if (result == null) {
                                return;
                            }
                            if (result.granted) {
                                if (captureMode == 1) {
                                    ShareHelper.getInstance(CloudPlayBackActivity.this).shareFile(lastFilePath);
                                }
                                if (captureMode == 2) {
                                    ShareHelper.getInstance(CloudPlayBackActivity.this).shareVideo(lastFilePath);
                                }
                            }
                        }
                    }, "android.permission.READ_MEDIA_IMAGES");
                } else {
                    checkAndRequestPermissionsWithCallback(FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE"), new BeanCallback() {
                        @Override
                        public void onBean(PermissionResult result) {
                            if (result == null) {
                                return;
                            }
                            if (result.granted) {
                                if (captureMode == 1) {
                                    ShareHelper.getInstance(CloudPlayBackActivity.this).shareFile(lastFilePath);
                                }
                                if (captureMode == 2) {
                                    ShareHelper.getInstance(CloudPlayBackActivity.this).shareVideo(lastFilePath);
                                }
                            }
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
                break;
            case R.id.activity_play_back_controls_btn_checkbox_ring_progress_bar_end:
            case R.id.activity_play_back_controls_btn_cutting_ring_progress_bar_start:
                onMontageClicked();
                break;
            case R.id.im_speed:// Speed toggle
                // Each tap flips speedToggled and the icon. The timeline is refreshed with 10
                // while the toggle is on and with 60 when it is off again.
                if (!speedToggled) {
                    speedToggled = true;
                    speedIcon.setBackgroundResource(R.drawable.small_speed_on);
                    timeFragment.refreshTimeIndex(10);
                } else {
                    speedIcon.setBackgroundResource(R.drawable.small_speed_off);
                    timeFragment.refreshTimeIndex(60);
                    speedToggled = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isActive() {
        return playbackStarted;
    }

    public void resetPlayback() {
        // Resumes handle 0. onResume uses this when play status is 1.
        playerController.resumePlay(0);
    }

    /**
     * Last progress value reported by the seek bar. onStopTrackingTouch reads it to compute the
     * seek target.
     */
    public int seekProgress;
    /**
     * Seconds of the last position reported in onLists. onResume seeks to it when returning to a
     * player that is not in status 1, and onDestroy clears it. A value of 0 means no seek on
     * resume.
     */
    public int pendingSeekTime = 0;

    /**
     * Opens the searching dialog and asks the player for every record of the calendar's day. The
     * result comes back in onSearchResult, which closes the dialog. The month in the array is
     * 1-based; for example, March gives 3.
     */
    public final void searchRecordFiles(int type) {
        getLoadingDialog().show(FunSDK.TS("Searching")); // Show

        queryYear = calendar.get(Calendar.YEAR);
        queryMonth = calendar.get(Calendar.MONTH);
        queryDay = calendar.get(Calendar.DATE);
        queryHour = calendar.get(Calendar.HOUR);
        queryMinute = calendar.get(Calendar.MINUTE);
        querySecond = calendar.get(Calendar.SECOND);

        int[] queryTime = {queryYear, queryMonth + 1, queryDay};
        playerController.searchWholeDay(queryTime);
    }

    @Override
    public boolean onScroll(View view, MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Snapshots the calendar into the query fields like searchRecordFiles and starts the same
     * whole-day search, with the same loading dialog and the same onSearchResult path.
     */
    public final void searchRecordFilesByType(int recordType,
                                              int... loadDate) {
        getLoadingDialog().show(FunSDK.TS("Searching")); // show

        queryYear = calendar.get(Calendar.YEAR);
        queryMonth = calendar.get(Calendar.MONTH);
        queryDay = calendar.get(Calendar.DATE);
        queryHour = calendar.get(Calendar.HOUR);
        queryMinute = calendar.get(Calendar.MINUTE);
        querySecond = calendar.get(Calendar.SECOND);

        int[] queryTime = {queryYear, queryMonth + 1, queryDay};
        playerController.searchWholeDay(queryTime);
    }

    @Override
    public void onTrigger() {
        if (lastCompletionTime == -1) {
            lastCompletionTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastCompletionTime < 60 * 1000) {
            return;
        } else {
            lastCompletionTime = -1;
        }
        Toast.makeText(this, FunSDK.TS("Play_completed_restart"), Toast.LENGTH_SHORT).show();

        // The fisheye switcher is reset and hidden before playback stops, so it does not show
        // modes for a stopped stream.
        fishEyeView.resetMode();
        fishEyeView.hideModes();

        playerController.stopPlayback();
        // The seek back to second 0 waits 1000 ms after stopPlayback(). onDestroy clears this runnable
        // so it cannot run against a released player.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekToTime(0);
            }
        }, 1000);
    }

    @Override
    public void onContent(MsgContent msgContent) {
        buttonPlay.setBtnValue(1);
        buttonPause.setBtnValue(1);
        //Check if it's a fisheye lens
        if (playerController.is360Lens(0)) {
            fishEyeView.showCeilingModes();
        } else if (playerController.is180Lens(0)) {
            fishEyeView.showWallModes();
        }
        updatePlayerSize();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    public void showOptionsDialog() {
        // The dialog opens on the current calendar date for this device and calls onDateSelected
        // when a date is picked. Playback on handle 0 is paused while it is open.
        CalendarDialog calendarDialog = new CalendarDialog(CloudPlayBackActivity.this,
                calendar, getCurrentDeviceSn(), "h264", 1, 0);
        calendarDialog.setCallback(this);
        calendarDialog.show();
        needsRefresh = playerController.getPlayStatus(0) == 0;
        playerController.pausePlay(0);
    }

    /**
     * Flips the controls container between visible and gone by reading its current visibility, and
     * pauses handle 0 either way.
     */
    public void toggleControlsVisibility() {
        findViewById(R.id.activity_play_back_controls_fl_controls_container)
                .setVisibility(findViewById(
                                R.id.activity_play_back_controls_fl_controls_container).getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE);
        playerController.pausePlay(0);
    }

    @Override
    public void onDateSelected(int id, Date date) {// Select date
        playerController.stopPlay(0);
        calendar.set(date.getYear() + 1900, date.getMonth(), date.getDate());
        if (checkBoxFilterImage.isChecked() && checkBoxFilterVideo.isChecked()) {
            searchRecordFilesByType(0, 67108863);
        } else if (checkBoxFilterImage.isChecked()) {
            searchRecordFilesByType(0, 0, 12, 8, 18);
        } else if (checkBoxFilterVideo.isChecked()) {
            searchRecordFilesByType(0, 17, 7);
        }
        playbackStarted = true;
    }

    public void setControlsVisible(boolean visible) {
        // Clearing select-all when the controls hide keeps a stale selection state from showing
        // when they come back. Playback on handle 0 is paused either way.
        if (!visible) {
            ButtonCheck btnSelectAll = (ButtonCheck) findViewById(R.id.fragment_playback_selected_bt_selectall);
            btnSelectAll.setBtnValue(0);
        }
        setVisibilityById(R.id.activity_play_back_controls_fl_controls_container,
                visible ? View.VISIBLE : View.GONE);
        playerController.pausePlay(0);
    }

    public final void showDeviceHint() {
        // The guide popup is placed over the video area that getVideoAreaRect measures.
        new TipPopup(this, getVideoAreaRect()).show();
    }

    @Override
    public void onSearchResult(Object content) {
        timeFragment.refreshAdapter();
        fileFragment.clearRecords();
        if (content == null) {
            fishEyeView.hideModes();
            fishEyeView.resetMode();
            playerController.stopPlayback();
            timeFragment.setViewVisible(true);
            timeFragment.setDateAndRecords(calendar, timeFragment.getTimeModel().createEmptyCells());
            timeFragment.resetTimeState();
            fileFragment.clearRecords();
            fileFragment.setViewVisible(true);
            fileFragment.showNoRecord();
            DialogHelper.showTipDialog(this, FunSDK.TS("Video_Not_Found"), true);
            getLoadingDialog().dismiss();
        } else {
            // A non-null result is taken as the timeline's char grid for the day. The file list is
            // rebuilt from the player's own file bean, not from content.
            timeFragment.setDateAndRecords(calendar, (char[][]) content);
            timeFragment.setViewVisible(true);
            CloudMediaFilesBean cloudFiles = playerController.getFiles();
            fileFragment.setFileList(cloudFiles.cloudMediaInfoToH264FileData());
            fileFragment.setViewVisible(true);
            if (PreferenceHelper.getInstance(this).isShowGuide()) {
                showDeviceHint();
            }
            fishEyeView.setFishShow(deviceId);
            getLoadingDialog().dismiss();
            // A start time from the intent is applied only now, after the records exist. For
            // example, 14:30:05 becomes CalendarUtils.toSeconds(14, 30, 5) and is used as the
            // offset within the day.
            if (hasStartTime) {
                seekToTime((int) CalendarUtils.toSeconds(calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.activity_play_back_controls_rb_filterVideo) {
            if (isChecked && checkBoxFilterImage.isChecked()) {
                playerController.stopPlay(0);
                searchRecordFilesByType(0, 67108863);
            } else if (!isChecked && checkBoxFilterImage.isChecked()) {
                playerController.stopPlay(0);
                searchRecordFilesByType(0, 0, 12, 8, 18);
            }
        } else if (id == R.id.activity_play_back_controls_rb_filterImage) {
            if (isChecked && checkBoxFilterVideo.isChecked()) {
                playerController.stopPlay(0);
                searchRecordFilesByType(0, 67108863);
            } else if (!isChecked && checkBoxFilterVideo.isChecked()) {
                playerController.stopPlay(0);
                searchRecordFilesByType(0, 17, 7);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape
            switchToLandscape();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait
            switchToPortrait();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        // Pausing before super keeps handle 0 from playing while the activity is in the
        // background. onStop stops it fully.
        playerController.pausePlay(0);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Device id and fisheye support are applied again on every resume. Status 1 on handle 0
        // resumes it. Otherwise a stored position above 0 is sought again, which restarts playback
        // near where it was after onStop stopped it.
        playerController.setDeviceId(deviceId);
        fishEyeView.setFishShow(deviceId);
        videoHelper.show();
        if (playerController.getPlayStatus(0) == 1) {
            resetPlayback();
        } else {
            if (pendingSeekTime > 0) {
                seekToTime(pendingSeekTime);
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        playerController.stopPlay(0);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clearing pendingSeekTime before the player is released keeps any later resume path from
        // seeking. The null token removes every pending runnable on uiHandler, including the
        // delayed notice hide.
        pendingSeekTime = 0;
        playerController.releasePlayer();
        uiHandler.removeCallbacksAndMessages(null);
        if (orientationHelper != null) {
            orientationHelper.release(this);
        }
        super.onDestroy();
    }

    @Override
    public void onShow() {
        try {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.interactive_setting_sys_message_move);
            progressSeekBar.setThumb(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.activity_play_back_controls_ll_seek_bar) {
            ((BubbleSeekBar) seekBar).setBubbleVisibility(View.VISIBLE);
            videoHelper.setAutoHide(false);
            videoHelper.show();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        seekProgress = progress;
        if (fromUser) {
            H264_DVR_FILE_DATA fileData = fileFragment.getCurrentFileData();
            if (fileData != null) {
                int tempProgress = (int) (progress * (fileData.getLongEndTime24Hours() - fileData
                        .getLongStartTime())) / 100;
                int time = (int) fileData.getLongStartTime() + tempProgress;
                BubbleSeekBar bubbleSeekBar = (BubbleSeekBar) seekBar;
                bubbleSeekBar.setBubbleText(CalendarUtils.formatTime(time));
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.activity_play_back_controls_ll_seek_bar) {
            H264_DVR_FILE_DATA fileData = fileFragment.getCurrentFileData();
            if (fileData != null) {
                int progressTime = (int) ((fileData.getLongEndTime24Hours() - fileData
                        .getLongStartTime()) * seekProgress / 100);
                seekToTime((int) (fileData.getLongStartTime() + progressTime));
            }
            videoHelper.setAutoHide(true);
            videoHelper.show();
            ((BubbleSeekBar) seekBar).hideBubble();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Keep at least one of the two filters checked
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int id = view.getId();
            if (id != R.id.activity_play_back_controls_rb_filterImage) {
                if (id == R.id.activity_play_back_controls_rb_filterVideo
                        && !(checkBoxFilterVideo.isChecked() & checkBoxFilterImage.isChecked())
                        && checkBoxFilterVideo.isChecked()) {
                    Toast.makeText(this, FunSDK.TS("Cancel_Tip"), Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else if (!(checkBoxFilterVideo.isChecked() & checkBoxFilterImage.isChecked())
                    && checkBoxFilterImage.isChecked()) {
                Toast.makeText(this, FunSDK.TS("Cancel_Tip"), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLocked(boolean locked) {

    }

    @Override
    public boolean onDoubleTapEvent(View view, MotionEvent event) {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return playerController.getPlaySpeedIndex() != 0;
    }

    @Override
    public boolean isPaused() {
        if (autoPlayPending) {
            autoPlayPending = false;
            return true;
        }
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play_back);

        calendar = Calendar.getInstance();

        findViews();
        loadIntentParams();
        initPlayer();
        initFishEyeView();
        bindListeners();

        searchRecordFiles(0);
    }

    @Override
    public boolean onSingleTapConfirmed(View view, MotionEvent event) {
        // Single-tap callback
        if (videoHelper.isShowing()) {
            videoHelper.hide();
        } else {
            videoHelper.show();
        }
        fishEyeView.showTemporarily();
        return false;
    }

    @Override
    public void onFunSDKError(Message msg, MsgContent msgContent) {
        // The message what and arg1, together with the text of the content, go to the shared error
        // reporter. false is passed as its last argument.
        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
    }

    @Override
    public void onLists(String[] nowTime, String[] filesDetail) {
        if (timeFragment.isSyncEnabled() && filesDetail.length >= 3) {
            timeFragment.scrollToTimeString(filesDetail);
            fileFragment.selectFileByParts(filesDetail);
            H264_DVR_FILE_DATA fileData = fileFragment.getCurrentFileData();
            if (fileData != null) {
                // The seek bar shows how far the position is through the current file, for example
                // start 36000, end 39600 and position 37800 give (1800 × 100) / 3600 = 50. The
                // endTime > startTime guard avoids dividing by zero or negative spans, and the
                // position is kept for onResume.
                pendingSeekTime = (int) CalendarUtils.parseSeconds(filesDetail[0], filesDetail[1],
                        filesDetail[2].substring(0, 2));
                long startTime = fileData.getLongStartTime();
                long endTime = fileData.getLongEndTime24Hours();
                if (endTime > startTime) {
                    int percent = (int) ((pendingSeekTime - startTime) * 100 / (endTime - startTime));
                    progressSeekBar.setProgress(percent);
                }
            }
        }
    }

}
