/*
 * Shows a device's alarm pictures and video clips in a list, with a player above it, a day-range
 * and calendar search, a type filter, multi-select delete and a full-screen mode. The framework's
 * initData(Bundle) sets the layout, finds the views and binds the listeners. The first
 * window-focus gain then runs initData(), which builds the adapter and the CloudAlarmPresenter,
 * sizes the player and hands the launch intent to handleIntent. From then on the presenter calls
 * back through the VideoPlayView and AlarmPicListener methods (setSpeed, setTime, setMute,
 * setPlaying, onPlayStateChanged and others), and those methods update the views. The presenter,
 * adapter and the animation and orientation helpers are all null until that first focus, so any
 * code that touches them must run after it.
 */
package com.sydevia.activity.alarm.view;

import app.account.FloatLayoutController;

import display.OrientationHelper;

import app.account.PicLoader;

import com.sydevia.manager.DeviceManager;

import common.ActionGuard;

import common.CalendarUtils;

import common.CommonUtils;

import devicetype.DeviceTypeUtils;

import ability.DeviceAbilityUtils;

import alarm.AlarmPicListener;

import alarm.VideoPlayView;

import soldevia.CloudAlarmPresenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.sydevia.activity.alarm.data.AlarmPicVideoInfo;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseActivity;
import com.squareup.timessquare.CalendarPickerView;
import com.ui.controls.BubbleSeekBar;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.sydevia.R;
import com.sydevia.activity.alarm.adapter.AlarmPicVideoAdapter;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.activity.localset.LocalImageShowActivity;
import com.sydevia.activity.monitor.view.MonitorActivity;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.CountryPopup;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmPicVideoShowActivity extends BaseActivity
        implements VideoPlayView, AlarmPicListener, ButtonCheck.ButtonClickListener {

    /**
     * Key of the last loaded picture thumbnail. It is cleared on every new item click and set in
     * the thumbnail callback. The thumbnail click opens a full view only while it is non-empty.
     */
    public String imagePath;
    public ImageView thumbnailView;
    public ProgressBar loadingProgressBar;
    public ViewGroup playerContainer;
    public BubbleSeekBar progressSeekBar;
    public TextView startTimeText, endTimeText, dateRangeText, dayText, dateSelectText, confirmDateButton;
    public ImageView decreaseView, increaseView;
    public ButtonCheck syncButton, playButton, fullScreenButton, downloadButton, filterButton;
    public ButtonCheck deleteButton, cancelButton, editButton;
    public ImageView noticeView;
    public XTitleBar portraitTitleBar, landscapeTitleBar;
    public Button monitorButton, cloudButton;
    public FrameLayout videoContainer;
    /**
     * Set only by switchToLandscape and switchToPortrait, which run from onConfigurationChanged.
     * toggleFullScreen reads it to decide which orientation to request.
     */
    public boolean isFullScreen;
    public RelativeLayout calendarContainer;
    public CalendarPickerView calendarPicker;
    /**
     * Returned by calendarPicker.init in initCalendar and null before that. showCalendar uses it
     * to preselect the presenter's current date range.
     */
    public CalendarPickerView.FluentInitializer rangeSelector;
    public LinearLayout filterContainer;
    public LinearLayout calendarToggleLayout;

    /**
     * Filter dropdown for alarm types.
     */

    public CountryPopup filterPopup;
    /**
     * Built in initData() and null until the first focus. It animates the player container and the
     * landscape title bar.
     */
    public FloatLayoutController animationHelper;

    // 列表 ------

    public AlarmPicVideoAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;

    /**
     * Optional alarm time from the launch intent. When it is set, onPlayStateChanged selects that
     * alarm instead of loading alarms for the current date.
     */
    public String alarmTime;

    public CloudAlarmPresenter presenter;

    // 全屏

    public OrientationHelper orientationHelper;

    public boolean hasInitialized;

    /**
     * 切换全屏
     */
    private void toggleFullScreen() {
        // The choice follows the isFullScreen flag, not the live configuration. The flag only
        // changes once onConfigurationChanged has run, so two quick taps before the rotation lands
        // both request the same orientation.
        if (isFullScreen) {
            orientationHelper.setPortrait(this, true);
        } else {
            orientationHelper.setLandscape(this, true);
        }

    }

    private void initData() {


        // With no intent there is no device to show, so the activity closes before it creates a
        // presenter or player.
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        animationHelper = new FloatLayoutController();
        animationHelper.setAnimationType(5);
        orientationHelper = OrientationHelper.getInstance();
        // The adapter is given the RecyclerView that findViews already configured with its layout
        // manager.
        adapter = new AlarmPicVideoAdapter(this, recyclerView);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // The presenter gets this activity as its view and embeds its player in videoContainer.
        // Every presenter callback handled below depends on this step.
        presenter = new CloudAlarmPresenter(this);
        presenter.initPlayer(this, videoContainer);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        if (null != layoutParams) {
            // Height is width divided by 16/9. For example, a 1080 px wide screen gives 607.5,
            // which the int cast truncates to 607. switchToPortrait uses the same formula.
            layoutParams.height = (int) ((float) screenWidth / (16f / 9));
            videoContainer.requestLayout();
            adapter.refresh();
        }
        videoContainer.setVisibility(View.VISIBLE);
        setVisibilityById(R.id.video_data_rl, View.VISIBLE);
        // Runs last because handleIntent needs the presenter and the adapter that were built
        // above.
        handleIntent(intent);
    }

    private void bindListeners() {

        portraitTitleBar.setLeftClick(() -> handleBack());

        portraitTitleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // A right-button value of 1 leads to showPlaybackControls, which enters select
                // mode. Any other value leads to resetLayout(true), which leaves select mode and
                // reselects the first item.
                if (portraitTitleBar.getRightBtnValue() == 1) {
                    showPlaybackControls();
                } else {
                    resetLayout(true);
                }
            }
        });
        landscapeTitleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                Configuration configuration = getResources().getConfiguration();
                // Only a landscape screen is sent back to portrait. Back from portrait in this
                // title bar does nothing.
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    orientationHelper.setPortrait(AlarmPicVideoShowActivity.this, true);
                }

            }
        });
        monitorButton.setOnClickListener(view -> openMonitor(view));
        cloudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlarmPicVideoShowActivity.this, CloudWebActivity.class);
                // The cloud page receives a fixed goods-type string and the presenter's current
                // device id.
                intent.putExtra("goodsType", "xmc.css");
                intent.putExtra("devId", presenter.getDevId());
                startActivity(intent);
            }
        });
        // The ids registered with this activity as their click listener are the ones onViewClicked
        // branches on.
        noticeView.setOnClickListener(this);

        // 播放暂停
        playButton.setOnButtonClick((view, select) -> onPlayCheck(view, select));

        // 播放进度 同步 按钮
        syncButton.setOnButtonClick((view, select) -> onSyncCheck(view, select));

        // 全屏按钮
        fullScreenButton.setOnButtonClick((view, select) -> onFullScreenCheck(view, select));

        // 下载按钮 ----------------
        downloadButton.setOnButtonClick((view, select) -> onDownloadCheck(view, select));

        thumbnailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 放大查看 image
                if (!StringUtils.isStringNULL(imagePath)) {
                    Intent intent = new Intent(AlarmPicVideoShowActivity.this, LocalImageShowActivity.class);
                    intent.putExtra("iamgePath", imagePath);
                    startActivity(intent);
                }
            }

        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter's selection-active flag is raised while a fling settles. The full
                // notifyDataSetChanged is held back until the list is idle, so rows are not
                // rebound mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    adapter.updateSelectionActive(true);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.updateSelectionActive(false);
                    if (!adapter.isSelectionActive()) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reports the first visible position on every scroll step, so the presenter can
                // follow which alarms are on screen.
                int index = layoutManager.findFirstVisibleItemPosition();
                presenter.onScrolled(index);
            }
        });


        // These views and the three buttons below use this activity as their listener, so their
        // ids are handled in onViewClicked and onButtonClick.
        dateSelectText.setOnClickListener(this);
        confirmDateButton.setOnClickListener(this);
        decreaseView.setOnClickListener(this);
        increaseView.setOnClickListener(this);
        calendarToggleLayout.setOnClickListener(this);
        filterContainer.setOnClickListener(this);

        deleteButton.setOnButtonClick(this);
        editButton.setOnButtonClick(this);
        cancelButton.setOnButtonClick(this);
    }

    /**
     * Only looks views up. The layout manager is attached here so that initData() can later set
     * the adapter on a fully configured list.
     */
    private void findViews() {

        portraitTitleBar = findViewById(R.id.playback_ti_title_pp);
        landscapeTitleBar = findViewById(R.id.playback_ti_title_ll);

        monitorButton = findViewById(R.id.playback_bt_monitor_pp);
        cloudButton = findViewById(R.id.playback_bt_cloud_pp);
        videoContainer = findViewById(R.id.playback_pp_media);
        // 图片 ------------------
        thumbnailView = findViewById(R.id.video_data_img);
        // 列表 ----------------
        recyclerView = findViewById(R.id.alarm_list);
        // 视频内容主播区域
        playerContainer = findViewById(R.id.video_data_media);
        loadingProgressBar = findViewById(R.id.video_data_pb);
        filterContainer = findViewById(R.id.alarm_ll_type_pp);
        // 进度条
        progressSeekBar = findViewById(R.id.video_data_sb);

        // 开始时间
        startTimeText = findViewById(R.id.video_tv_begin);
        endTimeText = findViewById(R.id.video_tv_end);
        dayText = findViewById(R.id.alarm_tv_day);

        decreaseView = findViewById(R.id.alarm_iv_left);
        increaseView = findViewById(R.id.alarm_iv_right);

        // 通知 --------
        noticeView = findViewById(R.id.video_data_notice);
        playButton = findViewById(R.id.alarm_bt_play);
        syncButton = findViewById(R.id.alarm_bt_flush);
        downloadButton = findViewById(R.id.alarm_bt_download);
        fullScreenButton = findViewById(R.id.alarm_bt_full);
        filterButton = findViewById(R.id.alarm_bt_type);

        // 取消 -----------
        deleteButton = findViewById(R.id.alarm_bt_pp_delete);
        cancelButton = findViewById(R.id.alarm_bt_pp_cancel);
        editButton = findViewById(R.id.alarm_bt_pp_edit);


        // 日历 选择 时间
        dateRangeText = findViewById(R.id.alarm_tv_cur);
        dateSelectText = findViewById(R.id.alarm_tv_time);
        confirmDateButton = findViewById(R.id.alarm_tv_ok);
        calendarContainer = findViewById(R.id.alarm_data_rv);
        calendarToggleLayout = findViewById(R.id.alarm_ll_time_pp);
        // Use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The settings-style edit and delete area is hidden, so delete is reached only through the
        // manager bar.
        setVisibilityById(R.id.settingTitle_edit_delete, View.GONE);
    }

    /**
     * 处理标题区域 返回
     */
    private void handleBack() {
        // A right-button value of 1 means select mode is on, so back leaves select mode instead of
        // closing the screen.
        if (portraitTitleBar.getRightBtnValue() == 1) {
            // 说明 当前是 选择模式
            resetLayout(true);
        } else {
            finish();
        }
    }


    private void openMonitor(View v) {
        // 判断 用户时候禁止唤醒
        String devId = presenter.getDevId();
        // The check runs before the intent is built, so a device with wake-up disabled never opens
        // the live view.
        if (DeviceAbilityUtils.isWakeUpDisabled(devId)) {
            Toast.makeText(getContext().getApplicationContext(), FunSDK.TS("Can_Not_Wake_Up"), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, MonitorActivity.class);

        // The live view takes four device slots. Only the first is filled, and the rest stay null,
        // with type 0 below.
        String[] devs = new String[4];
        devs[0] = presenter.getDevId();
        devs[1] = null;
        devs[2] = null;
        devs[3] = null;
        intent.putExtra("devIds", devs);

        int[] types = new int[4];
        // The type comes from DeviceManager's current device type, not from presenter.getType().
        types[0] = DeviceManager.getInstance().getDeviceType();
        types[1] = 0;
        types[2] = 0;
        types[3] = 0;
        intent.putExtra("devTypes", types);

        startActivity(intent);
    }

    @Override
    public void onPlayStateChanged(boolean playing, int error) {
        // A true flag starts loading. With no alarmTime, alarms are loaded for the current date
        // and time from Calendar.getInstance().
        if (playing) {
            if (null != alarmTime) {
                presenter.selectAlarmTime(alarmTime);
            } else {
                Calendar calendar = Calendar.getInstance();
                presenter.loadAlarms(calendar);
            }

        } else {
            getLoadingDialog().dismiss();
            // Error -1 shows a wake-up dialog that closes the activity on OK, and error -2 shows a
            // toast and closes at once. Any other error only dismisses the loading dialog.
            if (error == -1) {
                // 需要 唤醒 dialog
                DialogHelper.showOkDialog(this, FunSDK.TS("TR_First_To_Login_Need_Wake_Up_Dev"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else if (error == -2) {
                Toast.makeText(getContext(), FunSDK.TS("TR_First_to_login_tips") + "\n" + FunSDK.TS("Device_NotExist"), Toast.LENGTH_LONG).show();
                finish();
            }

        }
    }

    private boolean onSyncCheck(ButtonCheck view, boolean select) {
        // The presenter receives the inverse of the button's new checked state, and its answer is
        // returned to the button. On refusal a toast explains that the operation is not possible
        // now.
        if (presenter.setPlayingState(!select)) {
            return true;
        } else {
            // 提示 当前状态不可以操作
            Toast.makeText(this, FunSDK.TS("TR_Cur_Can_Not_Opreation"), Toast.LENGTH_LONG).show();
            return false;
        }
    }


    /**
     * Switches the UI to portrait orientation. Shows the portrait title bar,
     * restores the dimensions of the video container and clears the
     * full-screen window flags.
     */
    private void switchToPortrait() {
        // 切换到竖屏时的逻辑
        portraitTitleBar.setVisibility(View.VISIBLE);
        landscapeTitleBar.setVisibility(View.GONE);
        setVisibilityById(R.id.alarm_ll_control_pp, View.VISIBLE);
        // The landscape title bar is also hidden through the animation helper, so any auto-hide
        // animation it started in landscape stops.
        animationHelper.hideView(landscapeTitleBar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        if (null != layoutParams) {
            int h = (int) ((float) screenWidth / (16f / 9));
            layoutParams.height = h;
            layoutParams.width = screenWidth;
            videoContainer.requestLayout();
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // The FLAG_FULLSCREEN bit is removed from the window attributes set by switchToLandscape,
        // and then the no-limits layout flag is cleared.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        isFullScreen = false;
    }

    /**
     * Switches the UI to landscape orientation. Shows the landscape title bar,
     * lets the video container fill the screen and sets the full-screen window flag.
     */
    private void switchToLandscape() {
        portraitTitleBar.setVisibility(View.GONE);
        landscapeTitleBar.setVisibility(View.VISIBLE);
        setVisibilityById(R.id.alarm_ll_control_pp, View.GONE);
        // The enter and exit animations let the landscape title bar fade in and out over the
        // video.
        animationHelper.showView(landscapeTitleBar,
                R.anim.title_bar_alpha_auto_enter, R.anim.title_bar_alpha_auto_exit);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoContainer.requestLayout();
            // The full-screen window flag is only set when the container has layout params.
            // isFullScreen still becomes true either way.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        isFullScreen = true;
    }

    @Override
    public boolean onButtonClick(ButtonCheck view, boolean select) {
        int viewId = view.getId();

        // Edit selects every item in the adapter.
        if (viewId == R.id.alarm_bt_pp_edit) {
            adapter.selectAll();
        }

        else if (viewId == R.id.alarm_bt_pp_cancel) {
            resetLayout(true);
        }

        else if (viewId == R.id.alarm_bt_pp_delete) {

            // With nothing checked the method stops with a toast. Otherwise a confirmation dialog
            // sends the adapter's selected map to the presenter, and setPlaying later dismisses
            // the loading dialog shown here.
            if (!adapter.hasSelection()) {
                Toast.makeText(this, FunSDK.TS("delete_failed_no_item_checked"), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_Is_Sure_To_Delete_Msg"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLoadingDialog().show();
                            presenter.deleteAlarms(adapter.getSelectedMap());
                        }
                    }, null);
        }
        // Every branch returns false.
        return false;
    }


    // 删除 完成
    @Override
    public void setPlaying(boolean isPlay) {
        // Runs once a delete finishes. resetLayout(false) leaves select mode without reselecting
        // the first item.
        getLoadingDialog().dismiss();

        resetLayout(false);

        if (isPlay) {
            // On success, setMute(true) rebuilds the list from the presenter's current data before
            // the refresh and the success toast.
            setMute(true);
            adapter.notifyDataSetChanged();
            Toast.makeText(this, FunSDK.TS("Delete_S"), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void setPlayProgress(int progress) {
        // Values 2 and 3 mark the download button as done (1). Every other value resets it to 0.
        switch (progress) {
            case 2:
            case 3:
                downloadButton.setBtnValue(1);
                break;
            default:
                downloadButton.setBtnValue(0);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int type, int position) {
        int clickCount = 0;
        if (null != view) {
            // The guard key is the view's hash joined to the position. When the view is null,
            // clickCount stays 0, so the click always gets through.
            clickCount = ActionGuard.getInstance().getClickCount(this, view.hashCode() + "_" + position);
        }

        // Taps are ignored in select mode and once ActionGuard counts more than one click for the
        // same view and position key. Every accepted tap pauses the player and forgets the
        // previous picture key.
        if (!adapter.isSelectMode() && clickCount <= 1) {
            // 选择模式 不能播放 视频内容

            presenter.pausePlayer();
            imagePath = null;
            // Type 2 loads a picture thumbnail under the loading spinner. The callback hides the
            // spinner, keeps the key for the full view and falls back to a default image when the
            // bitmap is null.
            if (type == 2) {
                showLoading();
                adapter.loadThumbnail(position, new PicLoader.OnBitmapLoadedCallback() {
                    @Override
                    public void onBitmapLoaded(boolean success, String key, Bitmap bitmap, int width, int height) {
                        loadingProgressBar.setVisibility(View.GONE);
                        imagePath = key;
                        if (null != bitmap) {
                            thumbnailView.setImageBitmap(bitmap);
                        } else {
                            thumbnailView.setImageResource(R.drawable.img_video_default_small);
                        }

                    }
                });
            } else if (type == 1) {
                getLoadingDialog().show();
                String time = adapter.getStartTimeAt(position);
                boolean seekStarted = presenter.seekToTime(time);
                if (!seekStarted) {
                    showSearchError();
                }
            }
        }
    }

    @Override
    public void setMute(boolean isMute) {

        // The isMute argument is not read. The list is rebuilt for the presenter's current alarm
        // event, and the index from findAlarmIndex picks the item to select.
        List<AlarmPicVideoInfo> list = presenter.getAlarmInfos(presenter.getAlarmEvent());

        int index = presenter.findAlarmIndex();


        // When setData reports no data, the empty notice is shown and the player is reset, but
        // only once the presenter has stopped searching. During a search the views stay as they
        // are. The day text is refreshed in every case.
        if (!adapter.setData(list, index)) {
            if (!presenter.isSearching()) {
                Toast.makeText(this, FunSDK.TS("TR_HAVE_NO_ALARM_PIC_OR_VIDEO"), Toast.LENGTH_SHORT).show();

                setVisibilityById(R.id.alarm_data_notice, View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                resetPlayerState();
            }

        } else {
            setVisibilityById(R.id.alarm_data_notice, View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        dayText.setText(presenter.getDayRange() + FunSDK.TS("day"));

    }


    /**
     * Called from initData() and onNewIntent. It needs a non-empty device id, a logged-in user and
     * a device in the device list; otherwise it shows a toast and closes the activity.
     */
    public final void handleIntent(Intent intent) {

        if (null == intent) {
            return;
        }

        String devId = intent.getStringExtra("devId");

        if (!CommonUtils.isNotEmpty(devId) || !DeviceManager.getInstance().isLoggedIn(this) ||
                !DeviceManager.getInstance().hasDevice(devId)) {
            Toast.makeText(this, FunSDK.TS("TR_Not_Login_Or_Dev_Not_In_List"), Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        // May be null, which makes onPlayStateChanged load alarms for the current date instead.
        alarmTime = intent.getStringExtra("alarmTime");
        int type = intent.getIntExtra("devType", 0);

        SDBDeviceInfo sdbDeviceInfo = DeviceManager.getInstance().getDeviceInfo(devId);

        if (sdbDeviceInfo != null) {
            portraitTitleBar.setTitleText(BasicUtils.formatDevName(sdbDeviceInfo.st_1_Devname));
            landscapeTitleBar.setTitleText(BasicUtils.formatDevName(sdbDeviceInfo.st_1_Devname));
        }

        // Before the first focus the presenter is null, so only alarmTime, the titles and the seek
        // bar are updated.
        boolean isEqualDev = null != presenter && StringUtils.contrast(devId, presenter.getDevId());
        if (null != presenter) {
            // For the same device the player is only paused and the list is kept. For a new device
            // the presenter gets the new id and type, the player is reset and the adapter's data
            // is cleared.
            if (isEqualDev) {
                // 设备是同一个设备
                presenter.pausePlayer();
            } else {
                // 设备 不是 同一个设备
                presenter.setDevId(devId);
                presenter.setType(type);
                resetPlayerState();
            }

            if (null != adapter) {
                // 重置数据列表
                if (!isEqualDev) {
                    adapter.reset(true);
                }

                // The adapter is filtered by device id every time, whether or not the device
                // changed.
                adapter.filter(devId);
            }

            dayText.setText(presenter.getDayRange() + FunSDK.TS("day"));
            dayText.setTextColor(getResources().getColor(R.color.C0080FF));
            // The loading dialog stays up until a presenter callback dismisses it, for example
            // onPlayStateChanged or showPlaybackStarted.
            getLoadingDialog().show();
            presenter.requestSystemInfo();

        }
        // The seek bar only shows progress here and does not accept dragging.
        progressSeekBar.setEnabled(false);
    }

    /**
     * Always returns false, so onPlayCheck never lets the button change its own state. When
     * playCurrent reports false, a toast is shown.
     */
    public final boolean checkOperationAllowed() {
        if (!presenter.playCurrent()) {
            Toast.makeText(this, FunSDK.TS("TR_Cur_Can_Not_Opreation"), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    // 日历 ----------- start
    public final void hideCalendar() {
        // initCalendar is called first so the stub is inflated even when the calendar is hidden
        // before it was ever shown.
        initCalendar();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.calendar_hide);
        calendarContainer.setAnimation(animation);
        calendarContainer.setVisibility(View.GONE);
    }

    @Override
    public void setEditMode(boolean selectToDelete) {
        // 设置当前 是否 是 选择删除
        editButton.setBtnValue(selectToDelete ? 1 : 0);
    }

    /**
     * Reverses showPlaybackControls: it restores the top and control bars, hides the manager bar,
     * clears select mode and unpauses the presenter. With setTop true, the first item is also
     * clicked after scrolling back to the top.
     */
    public final void resetLayout(boolean setTop) {
        setVisibilityById(R.id.alarm_rl_top, View.VISIBLE);
        setVisibilityById(R.id.alarm_ll_control_pp, View.VISIBLE);
        setVisibilityById(R.id.alarm_ll_manager_pp, View.GONE);

        portraitTitleBar.setRightBtnValue(0);
        adapter.setSelectMode(false);
        presenter.setPaused(false);
        // Scroll the RecyclerView to the top
        recyclerView.scrollToPosition(0);
        if (setTop) {
            adapter.onItemClick(0);
        }

    }

    /**
     * 播放结束
     */
    public final void showPlaybackFinished() {
        // The player is hidden, and the notice view, if the presenter allows it, replaces the
        // player. The false argument to setLandscape is passed to OrientationHelper as given.
        playerContainer.setVisibility(View.GONE);
        animationHelper.stopAnimation();
        noticeView.setVisibility(!presenter.isNoticeHidden() ? View.VISIBLE : View.GONE);
        orientationHelper.setLandscape(this, false);
    }

    public final void initCalendar() {
        // The stub is inflated only once. After inflation a ViewStub leaves the hierarchy, so a
        // second findViewById for it would return null.
        if (null == calendarPicker) {
            ViewStub stub = (ViewStub) findViewById(R.id.alarm_stub_rv);
            stub.inflate();
            calendarPicker = findViewById(R.id.alarm_cpv_time);
            // The selectable range runs from ten years back to one year ahead.
            Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.YEAR, -10);
            Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.YEAR, 1);
            rangeSelector = calendarPicker.init(minDate.getTime(), maxDate.getTime());
            // RANGE mode lets the user pick a span of days. The OK handler later limits that span
            // to 7 days.
            rangeSelector.inMode(CalendarPickerView.SelectionMode.RANGE);
        }

    }
    // 日历 ----------- end


    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // No SDK messages are handled here; every result returns 0.
        return 0;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPlayFinished() {
        // When playback finishes, the live-view button is replaced by the cloud-service button.
        monitorButton.setVisibility(View.GONE);
        cloudButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.alarm_iv_left) {
            // Changing the day range while a fling settles is refused with a toast, so the list is
            // not reloaded while it is still moving.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                Toast.makeText(this, FunSDK.TS("TR_Data_Is_Smooth_Tip"), Toast.LENGTH_LONG).show();
                return;
            }

            getLoadingDialog().show();
            // When the presenter refuses, because the range is already at its minimum or maximum,
            // the loading dialog is dismissed and the matching toast is shown.
            boolean isProcess = presenter.decreaseDayRange();
            if (!isProcess) {
                getLoadingDialog().dismiss();
                Toast.makeText(this, FunSDK.TS("TR_Search_Info_Min_Tip"), Toast.LENGTH_LONG).show();

            }

        } else if (id == R.id.alarm_iv_right) {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                Toast.makeText(this, FunSDK.TS("TR_Data_Is_Smooth_Tip"), Toast.LENGTH_LONG).show();
                return;
            }

            getLoadingDialog().show();
            boolean isProcess = presenter.increaseDayRange();
            if (!isProcess) {
                getLoadingDialog().dismiss();
                Toast.makeText(this, FunSDK.TS("TR_Search_Info_Max_Tip"), Toast.LENGTH_LONG).show();

            }

        } else if (id == R.id.alarm_ll_type_pp) {
            // The popup and its spinner are built on first use and reused afterwards. Dismissal
            // calls onFilterDismiss, which unchecks the filter button.
            if (filterPopup == null) {
                filterPopup = new CountryPopup.PopupDialogBuilder(this)
                        .setView(createFilterSpinner())
                        .setOnDismissListener(() -> onFilterDismiss())
                        .setSize(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        .build();
            }

            if (filterPopup != null) {
                filterPopup.showAt(filterContainer, 0, 0);
                filterButton.setBtnValue(1);
            }
        } else if (id == R.id.alarm_ll_time_pp) {
            // 选择 当前时间
            showCalendar();
        } else if (id == R.id.alarm_tv_time) {
            hideCalendar();
        } else if (id == R.id.alarm_tv_ok) {

            // Nothing happens with no selection, and more than 7 days is refused. For example,
            // picking three days gives range 3, and the last picked date at 00:00:00 is passed
            // with that count.
            List<Date> dateList = calendarPicker.getSelectedDates();
            if (null == dateList || dateList.isEmpty()) {
                return;
            }

            if (null != dateList && dateList.size() > 7) {
                Toast.makeText(this, FunSDK.TS("TR_Search_Info_Max_Tip"), Toast.LENGTH_SHORT).show();
                return;
            }

            setLoadingVisible(true);
            resetPlayerState();
            hideCalendar();
            // alarm_data_rv is the same view that findViews stored as calendarContainer.
            setVisibilityById(R.id.alarm_data_rv, View.GONE);

            int range = dateList.size();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateList.get(range - 1));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            presenter.setDateAndDays(calendar, range);

        } else if (id == R.id.video_data_notice) {
            // The notice view asks the presenter to play the current item, through the same path
            // as the play button.
            checkOperationAllowed();
        }
    }

    /**
     * The label and key arrays are parallel, so each label's index matches its key, and the first
     * entry has an empty key for all events. When DeviceTypeUtils.isDoorbell is true the doorbell
     * event keys are offered; otherwise only motion and human detection.
     */
    public final ExtraSpinner<String> createFilterSpinner() {
        ExtraSpinner<String> spinner = new ExtraSpinner<>(this);
        if (DeviceTypeUtils.isDoorbell(presenter.getType())) {
            String[] data = new String[]{FunSDK.TS("TR_All_Info"),
                    FunSDK.TS("IDR_MSG_MISS_CALL"), FunSDK.TS("IDR_MSG_LOITERING"), FunSDK.TS("IDR_MSG_RECEIVED_CALL"),
                    FunSDK.TS("IDR_MSG_INTERVAL_WAKE"), FunSDK.TS("IDR_MSG_RESERVER_WAKE"),
                    FunSDK.TS("IDR_MSG_FORCE_DISMANTLE"), FunSDK.TS("Alarm_Low_Battery")};
            String[] vKey = new String[]{"",
                    "LocalAlarm", "PIRAlarm", "TYPE_RECEIVED_CALL",
                    "IntervalWakeAlarm", "ReserveWakeAlarm",
                    "ForceDismantleAlarm", "LowBatteryAlarm"
            };
            spinner.initData(data, vKey);


        } else if (DeviceTypeUtils.isDoorbell(presenter.getType())) {
            String[] data = new String[]{
                    FunSDK.TS("TR_All_Info"),
                    FunSDK.TS("IDR_MSG_MISS_CALL"), FunSDK.TS("IDR_MSG_LOITERING"), FunSDK.TS("IDR_MSG_RECEIVED_CALL"),
                    FunSDK.TS("IDR_MSG_INTERVAL_WAKE"), FunSDK.TS("IDR_MSG_RESERVER_WAKE"),
                    FunSDK.TS("IDR_MSG_FORCE_DISMANTLE"), FunSDK.TS("Alarm_Low_Battery"),
                    FunSDK.TS("Notice_Message_2"), FunSDK.TS("Exception_Message"),};
            String[] vKey = new String[]{"",
                    "LocalAlarm", "PIRAlarm", "TYPE_RECEIVED_CALL",
                    "IntervalWakeAlarm", "ReserveWakeAlarm",
                    "ForceDismantleAlarm", "LowBatteryAlarm",
                    "Door_Noice_Msg", "Exception_Message"
            };

            spinner.initData(data, vKey);
        } else {
            String[] data = new String[]{FunSDK.TS("TR_All_Info"), FunSDK.TS("Video_Motion"), FunSDK.TS("Human_Detection")};
            String[] vKey = new String[]{"", "VideoMotion", "appEventHumanDetectAlarm"};
            spinner.initData(data, vKey);
        }
        // A pick is passed on to onFilterSelected with its index, key and value.
        spinner.setOnExtraSpinnerItemListener((index, key, value) -> onFilterSelected(index, key, value));
        return spinner;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            getLoadingDialog().show();
        } else {
            getLoadingDialog().dismiss();
        }

    }

    public final void onFilterDismiss() {
        filterButton.setBtnValue(0);
    }

    public final void onFilterSelected(int index, String key, String value) {
        // The callback's key becomes the header text, and its value picks the alarm list below.
        dateRangeText.setText(key);
        filterPopup.dismiss();
        filterButton.setBtnValue(0);
        resetPlayerState();
        List<AlarmPicVideoInfo> list = presenter.getAlarmInfos(value);

        int position = presenter.findAlarmIndex();

        // Unlike setMute, an empty result always shows the empty notice and hides the list. Only
        // the toast, and hiding the notice view, wait until the presenter has stopped searching.
        if (!adapter.setData(list, position)) {
            if(!presenter.isSearching()) {
                Toast.makeText(this, FunSDK.TS("TR_HAVE_NO_ALARM_PIC_OR_VIDEO"), Toast.LENGTH_SHORT).show();
                noticeView.setVisibility(View.GONE);
            }
            setVisibilityById(R.id.alarm_data_notice, View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            setVisibilityById(R.id.alarm_data_notice, View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onVideoClick(View view, AlarmPicVideoInfo info, int index) {
        // 删除当前
        presenter.pausePlayer();
        DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_Is_Sure_To_Delete_Msg"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingVisible(true);
                        presenter.deleteAlarm(info);

                    }
                }, null);
    }

    public final boolean onPlayCheck(ButtonCheck view, boolean select) {
        return checkOperationAllowed();
    }

    public final boolean onFullScreenCheck(ButtonCheck view, boolean select) {
        toggleFullScreen();
        // Returns true so the button keeps its new state. The layout change itself waits for
        // onConfigurationChanged.
        return true;
    }

    // Updates the play, sync and progress controls for the reported play state
    @Override
    public void setSpeed(int state) {
        System.out.println("playState:" + state);
        // 0 checks the play button and shows the player. 1, 4 and 15 uncheck it. Negative values
        // show the search error, and other values leave the play button unchanged.
        if (state == 0) {
            playButton.setBtnValue(1);
            showPlaybackStarted();
        } else if (state != 1 && state != 15 && state != 4) {
            if (state < 0) {
                showSearchError();
            }
        } else {
            playButton.setBtnValue(0);
        }
        // 4 and 15 also move the start label to the end time, fill the seek bar to 100 and hide
        // the player. For example, state 4 gives an unchecked play button, equal start and end
        // labels and a full bar.
        if (state == 15 || state == 4) {
            startTimeText.setText(endTimeText.getText().toString());
            progressSeekBar.setProgress(100);
            showPlaybackFinished();
        }
        // 9 and 10 check and uncheck the sync button, independently of the play-button handling
        // above.
        if (state == 9) {
            syncButton.setBtnValue(1);
        } else if (state == 10) {
            syncButton.setBtnValue(0);
        }
    }

    @Override
    public void setTime(int progress, int time, int total) {
        // Both times are formatted by CalendarUtils. The progress value goes straight into the
        // seek bar.
        startTimeText.setText(CalendarUtils.formatTime(time));
        endTimeText.setText(CalendarUtils.formatTime(total));
        progressSeekBar.setProgress(progress);
    }

    public final boolean onDownloadCheck(ButtonCheck view, boolean select) {
        // Returns at once when CommonUtils.isFastClick(1000) reports a fast click. The method
        // always returns false, so the button's value is set only by the presenter's callbacks.
        if (CommonUtils.isFastClick(1000)) {
            return false;
        }

        // An item that already has a local file only gets a toast. Otherwise the presenter
        // downloads the current item.
        if (presenter.isLocalFileReady()) {
            Toast.makeText(this, FunSDK.TS("TR_File_Is_Already_Download"), Toast.LENGTH_LONG).show();
        } else {
            presenter.downloadCurrent();
        }

        return false;
    }

    /**
     * Clears the thumbnail and the notice, animates the player container out and stops the player.
     * The sync button is also unchecked here.
     */
    public final void resetPlayerState() {
        syncButton.setBtnValue(0);
        thumbnailView.setVisibility(View.GONE);
        noticeView.setVisibility(View.GONE);
        thumbnailView.setImageBitmap(null);
        animationHelper.hideView(playerContainer);
        presenter.stopPlayer();
    }

    public final void showCalendar() {
        // initCalendar must run first because rangeSelector is null until the stub is inflated.
        initCalendar();
        calendarContainer.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.calendar_show);
        calendarContainer.setAnimation(animation);
        // The calendar reopens with the presenter's current date range already selected.
        rangeSelector.withSelectedDates(presenter.getDateRange());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is switched before super is called. Orientations other than landscape and
        // portrait leave the layout unchanged.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换到横屏
            switchToLandscape();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换到竖屏
            switchToPortrait();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // The null checks are needed because a window that never gained focus never ran
        // initData(), so the adapter and presenter may not exist.
        super.onDestroy();

        // 释放资源
        if (null != adapter) {
            adapter.reset(true);
        }
        if (null != presenter) {
            presenter.release();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent reuses this instance, and handleIntent decides whether the device
        // changed.
        handleIntent(intent);
    }


    @Override
    public void onRestart() {
        // Only calls through to the base class.
        super.onRestart();
    }

    @Override
    public void onStart() {
        // Only calls through to the base class.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != presenter) {
            // Playback is paused when the screen is no longer visible. The presenter may still be
            // null if focus never arrived.
            presenter.pausePlayer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs initData() once, on the first focus gain. Until then initData(Bundle) has only
        // found views and bound listeners, so presenter, adapter, animationHelper and
        // orientationHelper are still null. hasInitialized stops later focus changes from
        // building a second presenter and player.
        if (hasFocus && !hasInitialized) {
            initData();
            hasInitialized = true;
        }

    }

    /**
     * 显示加载，黑屏居中转圈
     */
    public final void showLoading() {
        // The thumbnail area with a spinner replaces the player while a picture loads.
        thumbnailView.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        noticeView.setVisibility(View.GONE);
    }

    /**
     * Enters select mode: it swaps the top and control bars for the manager bar, marks the title
     * bar's right button with 1 and pauses the presenter.
     */
    public final void showPlaybackControls() {
        setVisibilityById(R.id.alarm_rl_top, View.GONE);
        setVisibilityById(R.id.alarm_ll_control_pp, View.GONE);
        setVisibilityById(R.id.alarm_ll_manager_pp, View.VISIBLE);
        portraitTitleBar.setRightBtnValue(1);
        adapter.setSelectMode(true);
        presenter.setPaused(true);
    }


    @Override
    public void setSelectAll(boolean isSelectMode) {
        // The argument is not read; every call enters select mode.
        showPlaybackControls();
    }

    @Override
    public void onPlayStopped() {
        // Toggles the animation: a running one is stopped and an idle one is started. The null
        // check covers calls that arrive before initData().
        if(null != animationHelper) {
            if(animationHelper.isAnimating()) {
                animationHelper.stopAnimation();
            } else {
                animationHelper.startAnimation();
            }

        }
    }

    public final void showSearchError() {
        // The loading dialog is dismissed, and the default video image replaces both the player
        // and the notice.
        getLoadingDialog().dismiss();
        // 显示 没有 播放图
        thumbnailView.setVisibility(View.VISIBLE);
        playerContainer.setVisibility(View.GONE);
        noticeView.setVisibility(View.GONE);
        thumbnailView.setImageResource(R.drawable.img_video_default);
        Toast.makeText(this, FunSDK.TS("TR_Can_Not_Search_Video"), Toast.LENGTH_LONG).show();
    }

    public final void showPlaybackStarted() {
        // The player container animates in, and the download button shows whether a local copy
        // exists. orientationHelper.release(this) is called each time playback starts.
        getLoadingDialog().dismiss();
        // 显示 播放界面
        thumbnailView.setVisibility(View.GONE);
        noticeView.setVisibility(View.GONE);
        animationHelper.showView(playerContainer, R.anim.video_data_in_in, R.anim.video_data_in_out);
        animationHelper.startAnimation();
        // 下载 图标
        downloadButton .setBtnValue(presenter.isLocalFileReady() ? 1 : 0);
        orientationHelper.release(this);
    }

    @Override
    public void initData(Bundle state) {
        setContentView(R.layout.activity_alarm_pic_show);
        // These window flags let the screen show over the lock screen, turn the display on and
        // keep it on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views are found before listeners are bound because bindListeners uses them all.
        // Presenter setup waits for the first focus gain.
        findViews();

        bindListeners();
    }
}
