/*
 * Hosts recorded-video playback for one device, driving a DeviceRecordPlayer from two fragments: a
 * file list and a time ruler. initData runs a fixed setup order: views, intent extras, player,
 * fish-eye overlay, listeners, then a device search. A successful search reaches
 * restartPlaybackWithSearch, which either resumes, seeks, or searches recordings for the chosen
 * day. Search results come back through onSearchResult to fill both fragments, and their seek
 * requests return through launchScreen into seekToTime. Snapshot, clip recording, sound, speed,
 * orientation and multi-select file actions are handled through the shared click, checkbox and
 * player callbacks below.
 */
package com.sydevia.activity.playback;

import app.account.FloatLayoutController;
import app.account.IntEventListener;
import display.OrientationHelper;

import com.sydevia.manager.DeviceManager;

import common.CalendarUtils;
import common.CommonUtils;
import common.PreferenceHelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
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

import androidx.fragment.app.FragmentManager;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.BubbleSeekBar;
import com.ui.controls.ButtonCheck;
import com.ui.controls.SquareProgressBar;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.ui.media.VideoWndCtrl;
import com.xm.device.idr.entity.CallBack;
import com.sydevia.MainActivity;
import com.sydevia.activity.DownloadTaskActivity;
import com.sydevia.activity.alarm.AlarmPicViewActivity;
import com.sydevia.dialog.CalendarDialog;
import com.sydevia.widget.RingProgressView;
import com.sydevia.widget.SwitchFishEyeView;
import com.sydevia.widget.TipPopup;

import app.playback.DeviceRecordPlayer;
import app.playback.PlaybackPanel;

import permission.PermissionResult;

import ability.DeviceAbilityUtils;

import devicetype.DeviceTypeUtils;

import error.ErrorReporter;

import com.sydevia.dialog.DialogHelper;
import app.util.ShareHelper;
import app.util.ThumbnailUtil;

import app.callback2.ArrayCallback;
import app.callback2.BeanCallback;
import app.callback2.ConfigListener;
import app.callback2.ModeController;
import app.callback2.MsgContentCallback;
import app.callback2.RecordCallback;
import app.callback2.VoidCallback;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 视频回放
 */
public class PlayBackActivity extends BasePermissionActivity
        implements PlaybackPanel.PlaybackCallback, ModeController, ArrayCallback, ButtonCheck.ButtonClickListener,
        CompoundButton.OnCheckedChangeListener, RecordCallback, VideoWndCtrl.OnViewSimpleGestureListener,
        CalendarDialog.OnDateSelectListener, MsgContentCallback, SquareProgressBar.ProgressListener, VoidCallback,
        ConfigListener {
    /**
     * Selected playback day. Search, seek and the date dialog all read it, so changing it moves
     * every later query to that day.
     */
    private Calendar calendar;
    /**
     * Created in initPlayer; most methods call it without a null check, so they must run after
     * initData.
     */
    private DeviceRecordPlayer player;// 播放器
    private FragmentManager fragmentManager;
    private PlayBackByFileFragment fragmentFile;
    private PlayBackByTimeFragment fragmentTime;
    /** 底部工具栏 */
    private LinearLayout linearControlBar_land;

    private RelativeLayout playerLayout;// 播放器父控件
    private SeekBar playSeekBar;

    private TextView textTips;
    private LinearLayout linearNotice;
    private ImageView imageThumb;
    /**
     * Path of the last snapshot or clip, set by onConfig or onBtnCutClick and shared from the
     * notice bar.
     */
    private String saveFilePath;
    private FrameLayout videoLayout;
    // 提示弹窗定位用的视频区域
    private LinearLayout linearVideo;
    /**
     * Requests rotation only; the layout change itself happens in onConfigurationChanged.
     */
    private OrientationHelper screenLockManager;
    /** 是否是全屏 */
    private boolean isFullScreen = false;

    private String devId;

    private ButtonCheck btnFullScreenAlt, btnSnapshotAlt;
    private ButtonCheck btnPlayPause, btnCut, btnPlayLeft, btnRecordLeft, btnSpeed, btnMute;
    private RingProgressView progressRingLeft, progressRingRight;

    /**
     * Six values read from the intent: year, 0-based month, day, hour, minute, second.
     * restartPlaybackWithSearch and launchScreen read it later.
     */
    private int[] playbackTime;

    private XTitleBar mTvTitle, mTvTitleLand;

    private CheckBox checkContralLeft, checkContralRight;

    /**
     * Shows and fades the landscape bars. Tap, seek-bar and orientation handlers start, stop or
     * disable it.
     */
    private FloatLayoutController playbackHelper;
    private DeviceAbilityUtils deviceHelper;

    private ImageView imageSequence;
    /**
     * Which ruler granularity imageSequence last chose: 10 when true, 60 when false.
     */
    private boolean isSpeedUp;

    // 控件布局参数
    private ViewGroup.LayoutParams layoutControlParam;

    private CheckBox checkFishEye;
    private SwitchFishEyeView swipFishEyeView;
    private TextView tv_speedShow;

    // 设备搜索结果回调
    private CallBack searchCallBack = new CallBack() {
        @Override
        public void onFail(int id) {
            // Failure id 3 means the device is asleep and cannot be woken: the user is sent to
            // MainActivity and this screen closes.
            if (id == 3) {
                Toast.makeText(PlayBackActivity.this, FunSDK.TS("DEV_SLEEP_AND_CAN_NOT_WAKE_UP"), Toast.LENGTH_LONG).show();
                startActivityByClass(MainActivity.class);
                PlayBackActivity.this.finish();
            }
        }

        @Override
        public void onSuccess(Object ret) {
            onResult((Boolean) ret);
        }

        @Override
        public void onError(Message msg, MsgContent msgContent) {
            getLoadingDialog().dismiss();
            // These two codes get an error dialog whose retry action runs the search again. Any
            // other error closes the screen after a toast.
            if (msg.arg1 == -11301 || msg.arg1 == -11302) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, new IntEventListener() {
                    @Override
                    public void onEvent(int progress) {
                        // The message is updated only if search reports that it started.
                        if (deviceHelper.search(searchCallBack)) {
                            getLoadingDialog().setMessage(FunSDK.TS("Searching"));
                        }
                    }
                });
            } else {
                Toast.makeText(PlayBackActivity.this.getApplicationContext(), "查询录像失败，请重试...", Toast.LENGTH_SHORT)
                        .show();
                PlayBackActivity.this.finish();
            }
        }

        // Only a true result restarts playback; false leaves the screen waiting.
        public void onResult(Boolean ret) {
            if (ret) {
                restartPlaybackWithSearch();
            }
        }
    };

    private XTitleBar.OnRightClickListener rightClickListener = new XTitleBar.OnRightClickListener() {
        @Override
        public void onRightClick() {
            showDateDialog();
        }
    };

    /**
     * Snapshot of the calendar taken at each search. Month stays 0-based here and gets +1 only in
     * the array sent to the player.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startHour;
    private int startMinute;
    private int startSecond;

    /**
     * Needs calendar, fragmentFile and both title bars, so initData calls it after initViews.
     * Missing extras default to the current time, with Calendar's 0-based month kept as is.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        if (null == intent) {
            this.finish();
        }

        playbackTime = new int[6];

        playbackTime[0] = intent.getIntExtra("year", calendar.get(Calendar.YEAR));
        playbackTime[1] = intent.getIntExtra("month", calendar.get(Calendar.MONTH));
        playbackTime[2] = intent.getIntExtra("day", calendar.get(Calendar.DATE));
        playbackTime[3] = intent.getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
        playbackTime[4] = intent.getIntExtra("min", calendar.get(Calendar.MINUTE));
        playbackTime[5] = intent.getIntExtra("sec", calendar.get(Calendar.SECOND));

        devId = intent.getStringExtra("devId");

        // The file fragment must know the device before any search adds files to it.
        fragmentFile.setDeviceSource(devId, 0);

        SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(devId);
        // Titles change only when DeviceManager knows the device; otherwise the layout's title
        // stays.
        if (info != null) {
            mTvTitle.setTitleText(info.getDevName());
            mTvTitleLand.setTitleText(info.getDevName());
        }

        fromActivity = intent.getStringExtra("fromActivity");
        // When true, onDestroy releases the device and removes its type entry.
        isSleep = intent.getBooleanExtra("is_activity_destroy_sleep_dev", false);

        screenLockManager = OrientationHelper.getInstance();
        // The screen always starts in portrait, matching isFullScreen = false.
        screenLockManager.setPortrait(this, true);
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // 界面控件渐隐渐显的容器
        playbackHelper = new FloatLayoutController();
        // Both fragments are declared in the layout and looked up by id; they are not added at
        // runtime.
        fragmentManager = this.getSupportFragmentManager();
        fragmentFile = (PlayBackByFileFragment) fragmentManager.findFragmentById(R.id.fragment_file);
        fragmentTime = (PlayBackByTimeFragment) fragmentManager.findFragmentById(R.id.fragment_time);
        linearVideo = (LinearLayout) findViewById(2131233062);

        btnPlayPause = findViewById(R.id.btn_play_2);
        textTips = findViewById(R.id.playback_tips);
        textTips.setBackgroundColor(Color.argb(76, 0, 0, 0));
        linearNotice = findViewById(R.id.linear_notice);
        imageThumb = findViewById(R.id.image_thumb);

        // 录像 切换照片
        checkContralLeft = findViewById(R.id.checkbox_1);
        checkContralRight = findViewById(R.id.checkbox_3);

        // 工具栏
        btnCut = findViewById(R.id.btn_Cut);
        btnPlayLeft = findViewById(R.id.btn_play);
        progressRingLeft = findViewById(R.id.progress_ring_left);
        btnSpeed = findViewById(R.id.btn_Speed);
        btnMute = findViewById(R.id.btn_big_play_or_mute);
        btnSnapshotAlt = findViewById(R.id.btn_Snapshot);
        btnRecordLeft = findViewById(R.id.btn_Rec);
        progressRingRight = findViewById(R.id.progress_ring_right);
        btnFullScreenAlt = findViewById(R.id.btn_FullScreen);

        // 底部控制栏
        linearControlBar_land = (LinearLayout) findViewById(R.id.linear_controlbar_land);
        mTvTitle = findViewById(R.id.titleBar_rec);
        mTvTitleLand = findViewById(R.id.titleBar_rec_land);

        imageSequence = findViewById(R.id.image_sequence);

        // 按宽高比设置显示高度
        int height = (int) (screenWidth / aspectRatio);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);

        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.height = height;
        // Kept so the orientation switches can edit the container's size later.
        layoutControlParam = params;

        playerLayout = (RelativeLayout) findViewById(R.id.playerLayout);
        checkFishEye = (CheckBox) findViewById(R.id.checkBox_fishEye);
        // Share is hidden at start; its click handler only shows a not-supported toast.
        findViewById(R.id.btn_Share).setVisibility(View.GONE);
        playSeekBar = (SeekBar) findViewById(R.id.playSeekBar);
        tv_speedShow = (TextView) findViewById(R.id.tv_playback_speed);
    }

    /**
     * Builds the initial search filter for the calendar's day; Calendar months are 0-based, so +1
     * (March, 2, is sent as 3). The channel count comes from DeviceManager, and stream type is 0.
     * This activity is registered for every player callback, so snapshot, state, gesture,
     * completion, time and buffer events all come back here.
     */
    private void initPlayer() {
        H264_DVR_FINDINFO example = new H264_DVR_FINDINFO();
        example.st_2_startTime.st_0_dwYear = calendar.get(Calendar.YEAR);
        example.st_2_startTime.st_1_dwMonth = calendar.get(Calendar.MONTH) + 1;
        example.st_2_startTime.st_2_dwDay = calendar.get(Calendar.DATE);
        example.st_0_nChannelN0 = DeviceManager.getInstance().getChannelCount();
        example.st_6_StreamType = 0;
        player = new DeviceRecordPlayer(this, 1, playerLayout, example, devId);
        player.setSnapListener(this);
        player.setOnPlayListener(this);
        player.setStateListener(this);
        player.setViewGestureListener(this);
        player.setPlayCompleteListener(this);
        player.setOnTimeListener(this);
        player.setBufferListener(this);
    }

    /**
     * Overlays the fish-eye switcher at the bottom-left of the video. It takes the player, so it
     * must run after initPlayer.
     */
    private void addFishEyeView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        swipFishEyeView = new SwitchFishEyeView(getApplication(), player);
        swipFishEyeView.setLayoutParams(params);
        videoLayout.addView(swipFishEyeView);
    }

    private void bindListeners() {
        // 标题点击事件
        mTvTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // In full screen, back rotates to portrait instead of closing.
                if (isFullScreen) {
                    setScreenOrientation();
                } else {
                    PlayBackActivity.this.finish();
                }
            }
        });

        // 屏幕旋转
        mTvTitleLand.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                if (isFullScreen) {
                    setScreenOrientation();
                } else {
                    PlayBackActivity.this.finish();
                }
            }
        });

        // title 菜单
        mTvTitle.setRightIvClick(rightClickListener);
        mTvTitleLand.setRightIvClick(rightClickListener);
        // Links the ruler to the file list: a finished scroll shows a thumbnail, and each time
        // change updates the file fragment's time display.
        fragmentTime.setScrollCallback(new PlayBackByTimeFragment.ScrollCallback() {
            @Override
            public void onScrollStopped() {
                fragmentFile.showThumbnail();
            }

            @Override
            public void onTimeChanged(int time) {
                fragmentFile.showPlaybackTime(time);
            }

            @Override
            public void onScrollStarted() {
            }
        });

        playSeekBar.setOnSeekBarChangeListener(this);

        // Both record-type checkboxes get onTouch first, to block unchecking the last checked box,
        // then onCheckedChanged to run the new search.
        checkContralRight.setOnTouchListener(this);
        checkContralRight.setOnCheckedChangeListener(this);
        checkContralLeft.setOnTouchListener(this);
        checkContralLeft.setOnCheckedChangeListener(this);

        // 文件回放增加滑动监听
        fragmentFile.setPlayerCallback(this);
        fragmentFile.setProgressListener(this);
        fragmentTime.setTimeListener(this);

        // 底部控制栏 播放/暂停 按钮
        btnPlayPause.setOnButtonClick(this);

        // 截图通知栏点击事件
        linearNotice.setOnClickListener(this);
        btnCut.setOnButtonClick(this);
        btnPlayLeft.setOnButtonClick(this);

        btnRecordLeft.setOnButtonClick(this);
        progressRingLeft.setOnClickListener(this);
        btnSpeed.setOnButtonClick(this);
        btnMute.setOnButtonClick(this);

        btnSnapshotAlt.setOnButtonClick(this);
        btnFullScreenAlt.setOnButtonClick(this);
        progressRingRight.setOnClickListener(this);
        checkFishEye.setOnClickListener(this);
        imageSequence.setOnClickListener(this);

        ((ButtonCheck) findViewById(R.id.btn_lock)).setOnButtonClick(this);
        ((ButtonCheck) findViewById(R.id.btn_Shock)).setOnButtonClick(this);
        ((ButtonCheck) findViewById(R.id.btn_Share)).setOnButtonClick(this);
        ((ButtonCheck) findViewById(R.id.btn_select)).setOnButtonClick(this);
    }

    /**
     * Releases in order: device helper, optional device release for sleep-mode devices, player
     * stop and release, orientation lock, then every pending handler post (null token).
     */
    @Override
    public void onDestroy() {
        // Cleared so a later restart does not seek to this session's position.
        seekPlayTime = 0;
        deviceHelper.onDestroy();
        if (isSleep) {
            DeviceAbilityUtils.releaseDevice(this, devId);
            DeviceTypeUtils.removeDevice(this.getCurrentDeviceSn());
        }
        if (player != null) {
            player.stopPlayback();
            player.releasePlayer();
        }

        if (screenLockManager != null) {
            screenLockManager.release(this);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Updates the layout before passing the configuration to super.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchToLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchToPortrait();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 切换为竖屏
     */
    private void switchToPortrait() {
        // 隐藏底部栏
        playbackHelper.stopAnimation();
        playbackHelper.resetView(linearControlBar_land);
        playbackHelper.refresh();

        ViewGroup.LayoutParams params = layoutControlParam;
        params.height = (int) (screenWidth / aspectRatio);
        params.width = screenWidth;

        // 取消全屏显示
        WindowManager.LayoutParams wm = this.getWindow().getAttributes();
        // Clears only the full-screen bit and keeps the other window flags.
        wm.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setAttributes(wm);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        isFullScreen = false;

        // 切换为竖屏
        ViewGroup.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        swipFishEyeView.setLayoutParams(layoutParam);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitleLand.setVisibility(View.GONE);
        playbackHelper.resetView(mTvTitleLand);
        updateVideoSize();
    }

    /**
     * 切换为横屏
     */
    private void switchToLandscape() {
        // 显示底部栏
        playbackHelper.animateView(linearControlBar_land, R.anim.slide_enter_from_bottom, 2130771982);
        playbackHelper.refresh();

        ViewGroup.LayoutParams params = layoutControlParam;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // 设置全屏显示
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isFullScreen = true;

        // 切换为全屏
        ViewGroup.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        swipFishEyeView.setLayoutParams(layoutParam);
        mTvTitle.setVisibility(View.GONE);
        mTvTitleLand.setVisibility(View.VISIBLE);
        playbackHelper.animateView(mTvTitleLand, R.anim.fade_in, R.anim.fade_out);
        updateVideoSize();
    }

    /**
     * 设置横竖屏状态
     */
    private void setScreenOrientation() {
        if (isFullScreen) {
            // 切换到竖屏
            screenLockManager.setPortrait(this, true);
        } else {
            // 切换到横屏
            screenLockManager.setLandscape(this, true);
        }
    }

    // 根据设备屏幕大小，格式化获取视频控件大小
    private void updateVideoSize() {
        // Full screen uses the whole screen size; portrait uses screenWidth and the height from
        // aspectRatio, along with the current play speed.
        if (isFullScreen) {
            player.setWindowOffset(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this));
        } else {
            player.setPanOffset(player.getPlaySpeed(), 1, screenWidth, (int) (screenWidth / aspectRatio));
        }
    }

    /**
     * 选择日期查询录像
     */
    public void showDateDialog() {
        CalendarDialog calendarDialog = new CalendarDialog(this, calendar, getCurrentDeviceSn(), "h264", 0, 0);
        calendarDialog.setCallback(this);
        calendarDialog.show();
        mIsPlaying = player.getPlayStatus(0) == 0;
        player.pausePlay(0);
    }

    /**
     * 播放一段录像
     */
    public void playRecord() {
        player.resumePlay(0);
    }

    /**
     * 暂停当前播放
     */
    public void pausePlayback() {
        player.togglePause(0);
    }

    /**
     * 切换声音开关，仅在播放中可操作
     */
    private boolean playBtnOnClick() {
        if (player.getPlayStatus(0) != 0) {
            Toast.makeText(this, FunSDK.TS("TR_Need_Video_Play_Can_Operation"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (player.isSoundOnAt(0)) {
            player.disableSound(0);
        } else {
            player.enableSound(0);
        }
        return true;
    }

    /**
     * 按天搜索录像
     */
    private void searchRecordByDay(int streamType) {
        getLoadingDialog().setMessage(FunSDK.TS("Searching"));
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DATE);

        startHour = calendar.get(Calendar.HOUR_OF_DAY);
        startMinute = calendar.get(Calendar.MINUTE);
        startSecond = calendar.get(Calendar.SECOND);
        // 开始搜索录像文件
        int[] startTime = new int[3];
        startTime[0] = startYear;
        startTime[1] = startMonth + 1;
        startTime[2] = startDay;

        player.searchFileByDate(startTime);
        fragmentFile.addFileInfo(devId, calendar.getTime(), streamType);
    }

    /**
     * 根据选中的录像类型搜索录像
     */
    private void searchRecordByType(int streamType, int... types) {
        getLoadingDialog().setMessage(FunSDK.TS("Searching"));
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DATE);
        startHour = calendar.get(Calendar.HOUR);
        startMinute = calendar.get(Calendar.MINUTE);
        startSecond = calendar.get(Calendar.SECOND);

        // 开始搜索录像文件
        int[] startTime = new int[3];
        startTime[0] = startYear;
        startTime[1] = startMonth + 1;
        startTime[2] = startDay;
        player.searchFileByDateAndTypes(startTime, types);
        fragmentFile.addRecordFiles(devId, calendar.getTime(), streamType, types);
    }

    /**
     * 显示操作提示
     */
    private void showTipPopup() {
        // getVideoRect supplies x, y and height so the popup can place itself over the video.
        new TipPopup(this, getVideoRect()).show();
    }

    /**
     * 显示控制条
     */
    public void setControlVisible(boolean show) {
        if (!show) {
            ButtonCheck sequence = (ButtonCheck) findViewById(R.id.btn_select);
            sequence.setBtnValue(0);
        }
        setVisibilityById(R.id.linear_controlbar, show ? View.VISIBLE : View.GONE);
        player.pausePlay(0);
    }

    /**
     * 切换控制条显隐
     */
    public void toggleControlBar() {
        View view = findViewById(R.id.linear_controlbar);
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        player.pausePlay(0);
    }

    /**
     * 多选框选择事件
     *
     * @param buttonView the compound button whose state has changed
     * @param isChecked the new checked state of buttonView
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // checkbox_1 changed: checking it while checkbox_3 is checked searches with the single
        // value used when both boxes are checked; unchecking it leaves checkbox_3's type list (0,
        // 12, 8, 18). Other cases search nothing. Play stops first so the old stream does not run
        // during the new search.
        if (buttonView.getId() == R.id.checkbox_1) {
            if (isChecked && checkContralRight.isChecked()) {
                player.stopPlay(0);
                searchRecordByType(0, 67108863);
            } else if (!isChecked && checkContralRight.isChecked()) {
                player.stopPlay(0);
                searchRecordByType(0, 0, 12, 8, 18);
            }
        } else if (buttonView.getId() == R.id.checkbox_3) {
            if (isChecked && checkContralLeft.isChecked()) {
                player.stopPlay(0);
                searchRecordByType(0, 67108863);
            } else if (!isChecked && checkContralLeft.isChecked()) {
                player.stopPlay(0);
                searchRecordByType(0, 17, 7);
            }
        }
    }

    /**
     * Comes from the intent; see onDestroy.
     */
    private boolean isSleep = false;
    /**
     * Current position in seconds of the day, updated by onLists. It is used to seek again when a
     * search succeeds.
     */
    private int seekPlayTime = 0;

    @Override
    public void onLists(String[] dateParts, String[] timeParts) {
        if (fragmentTime.isSyncEnabled() && timeParts.length >= 3) {
            fragmentTime.scrollToTimeString(timeParts);
            fragmentFile.selectFileByParts(timeParts);
            H264_DVR_FILE_DATA recordinfo = fragmentFile.getCurrentFileData();
            if (recordinfo != null) {
                // Only the first two characters of the seconds part are parsed, so any suffix
                // after them is dropped.
                seekPlayTime = (int) CalendarUtils.parseSeconds(timeParts[0], timeParts[1], timeParts[2].substring(0, 2));

                long startTime = recordinfo.getLongStartTime();
                long endTime = recordinfo.getLongEndTime24Hours();
                // Guards against dividing by zero or a negative length.
                if (endTime > startTime) {
                    int pos = (int) (((seekPlayTime - startTime) * 100) / (endTime - startTime));
                    playSeekBar.setProgress(pos);
                }

            }
        }

    }

    @Override
    public void onRecordInfo(String msg, int result, int channel, int state) {
        // Status 0 marks the record and play buttons active and shows the fish-eye menu for 360 or
        // 180 lenses. Sound buttons follow the sound state except when state is 9 or 10.
        if (player.getPlayStatus(channel) == 0) {
            btnPlayLeft.setBtnValue(1);
            btnRecordLeft.setBtnValue(1);
            if (player.is360Lens(channel)) {
                swipFishEyeView.showFish360Menu();
            } else if (player.is180Lens(channel)) {
                swipFishEyeView.showFish180Menu();
            }
            if (state != 9 && state != 10) {
                btnMute.setBtnValue(player.isSoundOnAt(0) ? 1 : 0);
                btnPlayPause.setBtnValue(player.isSoundOnAt(0) ? 1 : 0);
            }
        } else {
            btnPlayLeft.setBtnValue(0);
            btnRecordLeft.setBtnValue(0);
            progressRingLeft.stopCounting();
            progressRingRight.stopCounting();
            // Any other status stops both recording rings. Speed resets to 0 and the label hides
            // unless channel 0 is in status 1, the status restartPlaybackWithSearch resumes from.
            if (player.getPlayStatus(0) != 1) {
                player.setPlaySpeed(0);
                tv_speedShow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLongPress(View v, MotionEvent me) {

    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public void setLocked(boolean status) {

    }

    /**
     * Resumes the device helper and registers the search callback again after the activity comes
     * back from stopped.
     */
    @Override
    public void onRestart() {
        deviceHelper.onResume();
        deviceHelper.registerCallback(searchCallBack);
        super.onRestart();
    }

    @Override
    public boolean onScroll(View e1, MotionEvent me, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(View e1, MotionEvent me, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDoubleTap(View v, MotionEvent me) {
        return false;
    }

    @Override
    public boolean onDown(View v, MotionEvent me) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(View v, MotionEvent me) {
        return false;
    }

    /**
     * 单击切换控制栏显隐
     */
    @Override
    public boolean onSingleTapConfirmed(View v, MotionEvent me) {
        if (playbackHelper.isShowing()) {
            playbackHelper.stopAnimation();
        } else {
            playbackHelper.refresh();
        }
        swipFishEyeView.collapseFishPanel();
        return false;
    }

    @Override
    public boolean isPlaying() {
        // Reports playing only when the speed index is not 0.
        return player.getPlaySpeedIndex() != 0;
    }

    @Override
    public boolean isPaused() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Order matters: each step uses fields set by the one before it. The device search starts
     * last, once searchCallBack's targets exist.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play_back);
        calendar = Calendar.getInstance();
        initViews();
        readIntentExtras();
        initPlayer();
        addFishEyeView();
        bindListeners();
        // Device type comes from the intent and defaults to 0.
        deviceHelper = new DeviceAbilityUtils(this, getIntent().getIntExtra("devType", 0), devId);
        deviceHelper.search(searchCallBack);
    }

    /**
     * 获取视频控件位置
     *
     * @return x、y、高度
     */
    private float[] getVideoRect() {
        float[] rect = new float[3];
        rect[0] = linearVideo.getX();
        rect[1] = linearVideo.getY();
        rect[2] = linearVideo.getHeight();
        return rect;
    }

    @Override
    public void onPause() {
        player.pausePlay(0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        deviceHelper.onResume();
    }

    @Override
    public void onStop() {
        deviceHelper.onStop();
        // Playback stops on stop but the player is kept; it is released only in onDestroy.
        player.stopPlay(0);
        super.onStop();
    }

    // 当前选中进度
    private int seekProgress;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        this.seekProgress = progress;
        if (fromUser) {
            // 获取选择的录像片段
            H264_DVR_FILE_DATA recordinfo = fragmentFile.getCurrentFileData();
            if (recordinfo != null) {
                long start = recordinfo.getLongStartTime();
                long end = recordinfo.getLongEndTime24Hours();
                int value = (int) (progress * (end - start)) / 100;
                ((BubbleSeekBar) seekBar).setBubbleText(CalendarUtils.formatTime((int) start + value));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.playSeekBar) {
            ((BubbleSeekBar) seekBar).showBubble(0);
            // Disabling the fade controller keeps the bars visible while dragging.
            playbackHelper.setEnabled(false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, seeks to the same time the bubble showed. Without a selected file it does
        // not seek, but it still re-enables the bars and hides the bubble.
        if (seekBar.getId() == R.id.playSeekBar) {
            //根据seekbar显示的值查找录像
            H264_DVR_FILE_DATA recordinfo = fragmentFile.getCurrentFileData();
            if (recordinfo != null) {
                long start = recordinfo.getLongStartTime();
                long end = recordinfo.getLongEndTime24Hours();
                int value = (int) (seekProgress * (end - start)) / 100;
                seekToTime((int) start + value);
            }
            playbackHelper.setEnabled(true);
            playbackHelper.refresh();
            ((BubbleSeekBar) seekBar).hideBubble();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int id = view.getId();
            // 至少保留一种录像类型选中
            if (id == R.id.checkbox_3) {
                if (!(checkContralLeft.isChecked() & checkContralRight.isChecked())) {
                    if (checkContralRight.isChecked()) {
                        Toast.makeText(this, FunSDK.TS("Cancel_Tip"), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
            } else if (id == R.id.checkbox_1) {
                if (!(checkContralLeft.isChecked() & checkContralRight.isChecked())) {
                    if (checkContralLeft.isChecked()) {
                        Toast.makeText(this, FunSDK.TS("Cancel_Tip"), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onContent(MsgContent msg) {
        Log.i("dev---------", "videoBufferEnd");
        btnPlayLeft.setBtnValue(1);
        btnRecordLeft.setBtnValue(1);
        if (player.is360Lens(0)) {
            swipFishEyeView.showFish360Menu();
        } else if (player.is180Lens(0)) {
            swipFishEyeView.showFish180Menu();
        }
        updateVideoSize();
    }

    @Override
    public void onEnabled(boolean isEnabled) {

    }

    /**
     * Time of the last completion that went through, or -1 when no window is open.
     */
    private long lastTime = -1L;

    @Override
    public void onTrigger() {
        if (lastTime == -1) {
            lastTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastTime < 1000 * 60) {
                return;
            } else {
                lastTime = -1;
            }
        }
        Toast.makeText(this, FunSDK.TS("Play_completed_restart"), Toast.LENGTH_SHORT).show();
        swipFishEyeView.hideFishPanel();
        swipFishEyeView.hideMenu();
        player.stopPlayback();
        btnPlayPause.setBtnValue(0);
        btnMute.setBtnValue(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekToTime(0);
            }
        }, 1000);
    }

    /**
     * 跳转到当天指定秒数处播放
     */
    private void seekToTime(int time) {
        fragmentTime.setSyncEnabled(true);
        int midnight = FunSDK.ToTimeType(new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE), 0, 0, 0});
        player.seekPlayback(time, time + midnight);
        fragmentTime.setSeconds(0);
    }

    @Override
    public void onFunSDKError(final Message msg, MsgContent msgContent) {
        // This error code shows the No_SDcard message and closes the screen without the generic
        // error dialog.
        if (msg.arg1 == -70153) {
            Toast.makeText(MyApplication.getInstance(), FunSDK.TS("No_SDcard"), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            // Tapping the notice shares the saved file: operationType 1 shares an image and 2 a
            // video. Android 13 and above request READ_MEDIA_IMAGES; older versions request
            // WRITE_EXTERNAL_STORAGE. With operationType 0, or without permission, nothing is
            // shared.
            case R.id.linear_notice: // 通知栏点击事件
                // Android 13 及以上申请读取媒体权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    this.checkAndRequestPermissionsWithCallback(FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE"), new BeanCallback() {
                        @Override
                        public void onBean(PermissionResult result) {
                            if (result != null && result.granted) {
                                if (result.granted) {
                                    if (operationType == 1) {
                                        // 分享图片
                                        ShareHelper.getInstance(PlayBackActivity.this).shareFile(saveFilePath);
                                    }
                                    if (operationType == 2) {
                                        // 分享视频
                                        ShareHelper.getInstance(PlayBackActivity.this).shareVideo(saveFilePath);
                                    }
                                }
                            }
                        }
                    }, "android.permission.READ_MEDIA_IMAGES");
                } else {
                    this.checkAndRequestPermissionsWithCallback(FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE"), new BeanCallback() {
                        @Override
                        public void onBean(PermissionResult result) {
                            if (result != null && result.granted) {
                                if (operationType == 1) {
                                    // 分享图片
                                    ShareHelper.getInstance(PlayBackActivity.this).shareFile(saveFilePath);
                                }
                                if (operationType == 2) {
                                    // 分享视频
                                    ShareHelper.getInstance(PlayBackActivity.this).shareVideo(saveFilePath);
                                }
                            }
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE");
                }

                break;
            // Both recording rings act as the clip start/stop button.
            case R.id.progress_ring_left:
            case R.id.progress_ring_right:
                onBtnCutClick();
                break;

            case R.id.image_sequence:
                // Switches the ruler between granularity 10 and 60 and swaps the icon to match.
                if (!isSpeedUp) {
                    isSpeedUp = true;
                    imageSequence.setBackgroundResource(R.drawable.play_quickly);
                    fragmentTime.refreshTimeIndex(10);
                } else {
                    imageSequence.setBackgroundResource(R.drawable.play_slow);
                    fragmentTime.refreshTimeIndex(60);
                    isSpeedUp = false;

                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
        switch (button.getId()) {
            // Deletes the files selected in the file fragment, clears the selection and toggles
            // the multi-select bar.
            case R.id.btn_Shock:
                toggleControlBar();
                fragmentFile.deleteSelectedFiles();
                fragmentFile.adapter.setAllChecked(false);
                ((ButtonCheck) findViewById(R.id.btn_select)).setBtnValue(0);
                return false;
            case R.id.btn_lock:
                // Queues the selected files and opens the download task screen.
                fragmentFile.saveSelectedFiles();
                startActivity(new Intent(this, DownloadTaskActivity.class));
                ((ButtonCheck) findViewById(R.id.btn_select)).setBtnValue(0);
                return false;
            case R.id.btn_select:
                // Checks every file when the select button's value is 0, otherwise unchecks them.
                // It returns true, unlike most cases here.
                fragmentFile.adapter.setAllChecked(((ButtonCheck) findViewById(R.id.btn_select)).getBtnValue() == 0);
                return true;
            case R.id.btn_Share:
                Toast.makeText(this, FunSDK.TS("NO_Support_Share"), Toast.LENGTH_LONG).show();
                return false;
            case R.id.btn_Speed:
            // The speed button shares the full-screen action and rotates the screen.
            case R.id.btn_FullScreen:
                setScreenOrientation();
                return false;
            case R.id.btn_play:
            case R.id.btn_Rec:
                player.resumePlay(0);
                return false;
            case R.id.btn_Cut:
            case R.id.btn_Snapshot:
                // The loading dialog shows only when the snapshot call returns non-null; onConfig
                // dismisses it when the result arrives.
                if (player.snapshot(0, MyApplication.PATH_PHOTO) != null) {
                    LoadingDialog.getInstance(this).show();
                }
                return false;
            case R.id.btn_play_2:
                // After a sound toggle, the other sound button is set to the same state so both
                // stay in step.
                if (playBtnOnClick()) {
                    btnMute.setBtnValue(player.isSoundOnAt(0) ? 1 : 0);
                    return true;
                }
                return false;
            case R.id.btn_big_play_or_mute:
                if (playBtnOnClick()) {
                    btnPlayPause.setBtnValue(player.isSoundOnAt(0) ? 1 : 0);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * 录像剪切按钮点击事件
     */
    private void onBtnCutClick() {
        if (player.isRecordingAt(0)) {
            if (progressRingLeft.getCutTimes() < 4
                    && progressRingRight.getCutTimes() < 4) {
                Toast.makeText(getBaseContext(), FunSDK.TS("Minimum_recording_time"), Toast.LENGTH_SHORT).show();
            } else {
                saveFilePath = player.stopRecord(0);
                if (saveFilePath != null) {
                    if (saveFilePath.endsWith(".mp4")) {
                        showNotice(true, saveFilePath, "montage_notice");
                    }
                    progressRingLeft.stopCounting();
                    progressRingRight.stopCounting();
                    operationType = 2;
                }
            }
        } else {
            boolean isOK = player.startRecord(0, MyApplication.PATH_VIDEO);
            if (isOK) {
                progressRingLeft.startCounting();
                progressRingRight.startCounting();
            }
        }
    }

    @Override
    public boolean onDoubleTapEvent(View v, MotionEvent me) {
        swipFishEyeView.collapseFishPanel();
        return false;
    }

    /** 1--截图 2--录像 */
    private int operationType = 0;

    /**
     * Converts hours to seconds in launchScreen.
     */
    private static final int CHANGE_HOUR = 3600; // 一个小时3600s

    /** 视频宽高比 */
    private float aspectRatio = 16 / 12f;
    private String fromActivity = "";
    public boolean mIsPlaying;
    private Handler handler = new Handler();

    @Override
    public void onDateSelected(int type, Date date) {
        // 停止播放并重新设置播放时间
        player.stopPlay(0);

        calendar.set(date.getYear() + 1900, date.getMonth(), date.getDate());

        if (checkContralRight.isChecked() && checkContralLeft.isChecked()) {
            searchRecordByType(0, 67108863);
        } else if (checkContralRight.isChecked()) {
            searchRecordByType(0, 0, 12, 8, 18);
        } else if (checkContralLeft.isChecked()) {
            searchRecordByType(0, 17, 7);
        }
        fragmentTime.updateDateText(calendar);
    }

    /**
     * 录像搜索结果监听
     *
     * @param datas 搜索到的日期集合
     */
    @Override
    public void onSearchResult(Object datas) {
        fragmentTime.refreshAdapter();
        fragmentFile.clearRecords();
        if (datas == null) {
            swipFishEyeView.hideMenu();
            swipFishEyeView.hideFishPanel();

            // 停止播放
            player.stopPlayback();

            fragmentTime.setViewVisible(true);
            fragmentTime.setDateAndRecords(calendar, fragmentTime.getTimeModel().createEmptyCells());
            fragmentTime.resetTimeState();

            fragmentFile.clearRecords();
            fragmentFile.setViewVisible(true);

            DialogHelper.showTipDialog(this, FunSDK.TS("Video_Not_Found"), true);

        } else {
            // 初始化日期选择列表
            fragmentTime.setDateAndRecords(calendar, (char[][]) datas);

            // 显示视频时间选择列表
            fragmentTime.setViewVisible(true);
            fragmentFile.setViewVisible(true);

            PreferenceHelper pref = PreferenceHelper.getInstance(this);
            if (pref.isFirstTimeUsePlayBack()) {
                showTipPopup();
            }
            swipFishEyeView.setFishShow(devId);
        }
    }

    /**
     * 再次搜索录像
     */
    private void restartPlaybackWithSearch() {
        player.setDeviceId(devId);
        swipFishEyeView.setFishShow(devId);
        playbackHelper.refresh();
        if (player.getPlayStatus(0) == 1) {
            playRecord();
        } else {
            if (seekPlayTime > 0) {
                seekToTime(seekPlayTime);
            } else {
                calendar.set(playbackTime[0], playbackTime[1], playbackTime[2], playbackTime[3], playbackTime[4], playbackTime[5]);

                if (checkContralRight.isChecked() && checkContralLeft.isChecked()) {
                    searchRecordByDay(0); // 搜索所有录像
                } else if (checkContralRight.isChecked()) {
                    searchRecordByType(0, 0, 12, 8, 18);
                } else if (checkContralLeft.isChecked()) {
                    searchRecordByType(0, 17, 7);
                }
            }
        }
    }

    @Override
    public void onPermissionGranted(PermissionResult result) {

    }

    @Override
    public void onPermissionDialogResult(boolean goToSettings, PermissionResult result) {

    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {

    }

    /**
     * Speed index stays within -2..2. Slow (2) moves -1 to -2 and anything else to -1; fast (1)
     * moves 1 to 2 and anything else to 1. The label shows twice the size: -2 shows 4x slow, 1
     * shows 2x fast. 0 resets to normal speed, and any other value sends the current index back
     * unchanged.
     */
    @Override
    public void onSpeedChanged(int speedState) {
        int speed = player.getPlaySpeedIndex();

        if (speedState == 0) { // 速度不变
            tv_speedShow.setVisibility(View.GONE);
            speed = 0;
        } else if (speedState == 2) {
            if (speed < 0 && speed > -2) {
                speed = speed - 1;
            } else {
                speed = -1;
            }
            tv_speedShow.setVisibility(View.VISIBLE);
            tv_speedShow.setText(FunSDK.TS("speed_slow_play") + (-speed * 2) + "x");
        } else if (speedState == 1) {
            if (speed > 0 && speed < 2) {
                speed = speed + 1;
            } else {
                speed = 1;
            }
            tv_speedShow.setVisibility(View.VISIBLE);
            tv_speedShow.setText(FunSDK.TS("speed_fast_play") + speed * 2 + "x");
        }

        player.setPlaySpeed(speed);
    }

    /**
     * 跳转到具体时间处播放
     *
     * @param fragmentClass 发起跳转的界面
     * @param time 播放时间（当天秒数）
     */
    @Override
    public void launchScreen(Class fragmentClass, int time) {
        // Requests that arrive while the activity is closing are ignored.
        if (this.isFinishing()) {
            return;
        }
        // The first request after opening from the alarm picture screen plays the file containing
        // the intent's time. For example, 14:05:30 gives 14 * 3600 + 5 * 60 + 30 = 50730, which
        // findPosition looks up. If the position is in the list, that file's start time replaces
        // the request. Clearing fromActivity limits this to one request.
        if (AlarmPicViewActivity.class.getSimpleName().equals(fromActivity)) {
            int position = fragmentFile.getFileModel().findPosition(playbackTime[3] * CHANGE_HOUR + playbackTime[4] * 60 + playbackTime[5]);
            if (fragmentFile.getFileModel().fileList.size() > position) {
                time = (int) ((H264_DVR_FILE_DATA) fragmentFile.getFileModel().fileList.get(position)).getLongStartTime();
            }
            fromActivity = null;
        }

        seekToTime(time);
        // The fragment that did not send the request is moved to the new time; a request from the
        // file list also resets the seek bar to 0.
        if (fragmentClass == fragmentFile.getClass()) {
            playSeekBar.setProgress(0);
            fragmentTime.scrollToTime(time);
        } else {
            fragmentFile.scrollToTime(time);
        }
    }

    /**
     * Shows the capture notice with a thumbnail of path, and a play icon for video. It hides
     * itself 5 s later.
     */
    private void showNotice(boolean playVideo, String path, String remind) {
        if (path != null) {
            // 设置缩略图
            setVisibilityById(R.id.linear_btnPlay, View.VISIBLE);
            setVisibilityById(R.id.play_video, playVideo ? View.VISIBLE : View.GONE);
            ThumbnailUtil.loadThumbnail(this, imageThumb, path);
        } else {
            setVisibilityById(R.id.linear_btnPlay, View.VISIBLE);
        }

        // 设置提示文字
        textTips.setText(FunSDK.TS(remind));

        if (linearNotice.getVisibility() != View.VISIBLE) {
            linearNotice.setVisibility(View.VISIBLE);
        }
        // Using linearNotice as the token cancels only the previous hide, so each new notice gets
        // a full 5 s.
        handler.removeCallbacksAndMessages(linearNotice);
        handler.postAtTime(new Runnable() {

            @Override
            public void run() {
                linearNotice.setVisibility(View.GONE);
            }
        }, linearNotice, SystemClock.uptimeMillis() + 5000);
    }

    @Override
    public void onConfig(int code, String data, int providerIndex) {
        LoadingDialog.getInstance(this).dismiss();
        // 保存路径用于分享
        saveFilePath = data;

        if (StringUtils.isNotEmpty(data)) {
            if (code >= 0) {
                showNotice(false, saveFilePath, "snapshot_notice");
                // 有截图
                operationType = 1;
            }
        }
    }

}
