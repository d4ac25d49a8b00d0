/*
 * Shows live video of the first device in devIds. initData reads the intent and binds the views.
 * It creates MonitorPresenter for the panorama drag bar, a PlaybackWindow that plays into
 * videoWnd, and the MonitorBottomFragment. It then asks whether the device is asleep or masked and
 * starts playback without waiting for that reply. FunSDK replies come to OnFunSDKResult, which
 * either hands over to NotPreviewActivity or stores the fish-eye light ability. onStop and
 * onDestroy release talk, recording and the stream, and onRestart reopens the stream; the
 * presenter and the bottom panel call back through the IMonitorView and PlayerControls methods at
 * the end.
 */
package com.sydevia.activity.monitor.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.FishEyePlatformBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPOneKeyMaskVideoBean;
import com.lib.sdk.bean.TimingSleepBean;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.monitor.listener.MonitorContract;
import com.sydevia.activity.monitor.presenter.MonitorPresenter;
import com.sydevia.componentview.BaseView;
import com.sydevia.componentview.DoubleLightBoxCameraView;
import com.sydevia.componentview.GardenDoubleLight;
import com.sydevia.devset.DevSettingActivity;
import com.sydevia.manager.DeviceManager;
import com.sydevia.manager.ia.IAManager;

import app.account.ChannelCallbacks;
import app.callback2.ConfigListener;
import app.callback2.RecordCallback;
import app.light.FishEyeLightPanel;
import app.light.LightModePanel;
import app.light.WhiteLightPanel;
import app.player.PlayerControls;
import common.PreferenceHelper;
import devicetype.DeviceTypeUtils;
import video.playback.PlaybackWindow;

/**
 * 设备实时预览：第一个设备的实时视频（声音、码流、全屏、录像）、全景云台和底部控制栏（对讲、抓图、云台、照明）
 * 启动参数 devIds、devTypes：窗口对应的设备和类型，第一个为要预览的设备
 */
public class MonitorActivity extends BaseActivity implements MonitorContract.IMonitorView, PlayerControls,
        ButtonCheck.OnButtonClickListener, RecordCallback, ConfigListener {

    /**
     * Only index 0 is used here; initData finishes the screen when the array is missing, empty or
     * has a null first entry.
     */
    public String[] devIds;
    /**
     * From devTypes[0], or 0 without it; together with the device's talk ability it decides
     * between one-way and two-way talk.
     */
    public int devType;

    public XTitleBar titleBar;
    public FrameLayout videoWnd;
    public TextView noticeText;
    public ImageView panoramaImage;
    public ImageView panoramaSlice;
    public SeekBar panoramaSeekBar;
    public ButtonCheck soundButton, streamButton, fullScreenButton, recordButton;
    public View bottomLayout;

    public MonitorPresenter presenter;
    public MonitorBottomFragment bottomFragment;
    public PlaybackWindow player;

    /**
     * 设备是否登录成功（开流有过成功的回复），之后才能查看设备上的录像和图片
     */
    public boolean deviceReached;
    /**
     * Set only by setFullScreen; the back key leaves full screen before it leaves the screen.
     */
    public boolean fullScreen;

    /**
     * 对讲通道，第一次按下对讲时打开
     */
    public ChannelCallbacks talk;

    /**
     * 对讲按钮：单向对讲按下时向设备说话，抬起时结束；双向对讲（低功耗设备）每次点击开或关
     */
    public View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The talk channel is built on the first touch, with talkListener, and again after
            // stopAll has released it.
            if (talk == null) {
                talk = new ChannelCallbacks(devIds[0], talkListener);
            }
            boolean doubleTalk = DeviceTypeUtils.isLowPower(devType) && DeviceTypeUtils.supportsDoubleTalk(MonitorActivity.this, devIds[0]);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // In two-way mode a press while bottomFragment reports the intercom on stops the
                // channel; any other press calls setPaused(true) and starts the ripple.
                if (doubleTalk && bottomFragment.isIntercomOn()) {
                    talk.stop();
                    bottomFragment.stopRipple();
                } else {
                    talk.setPaused(true);
                    bottomFragment.startRipple();
                }
            } else if (!doubleTalk && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                talk.resume();
                bottomFragment.stopRipple();
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false;
        }
    };

    public ChannelCallbacks.ChannelEventListener talkListener = new ChannelCallbacks.ChannelEventListener() {
        @Override
        public void onTalkResult(int result) {
            // Only a failed talk gets an answer: the ripple stops and a notice is shown.
            if (result == ChannelCallbacks.TALK_FAILED) {
                bottomFragment.stopRipple();
                showNotice(FunSDK.TS("Open_Talk_Failed"));
            }
        }

        @Override
        public void onTalkStateChanged(int state, int result) {
        }

        @Override
        public void onTalkEvent(int channel) {
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_monitor_live);
        devIds = getIntent().getStringArrayExtra("devIds");
        int[] devTypes = getIntent().getIntArrayExtra("devTypes");
        // Finishing here leaves presenter and player null, which is why onDestroy checks presenter
        // before touching them.
        if (devIds == null || devIds.length == 0 || devIds[0] == null) {
            finish();
            return;
        }
        devType = devTypes != null && devTypes.length > 0 ? devTypes[0] : 0;
        // The settings screen opened from the title bar is started with no device in its intent.
        DeviceManager.getInstance().setCurrentDevId(devIds[0]);

        titleBar = findViewById(R.id.monitor_title);
        videoWnd = findViewById(R.id.monitor_video_wnd);
        noticeText = findViewById(R.id.show_notice_message);
        panoramaImage = findViewById(R.id.monitor_panorama_image);
        panoramaSlice = findViewById(R.id.monitor_panorama_slice);
        panoramaSeekBar = findViewById(R.id.monitor_panorama_seekbar);
        soundButton = findViewById(R.id.monitor_voice);
        streamButton = findViewById(R.id.monitor_type);
        fullScreenButton = findViewById(R.id.monitor_scr);
        recordButton = findViewById(R.id.monitor_montage);
        bottomLayout = findViewById(R.id.monitor_bottom_layout);
        // The four top buttons all go to onButtonClick, which tells them apart by view id.
        soundButton.setOnButtonClick(this);
        streamButton.setOnButtonClick(this);
        fullScreenButton.setOnButtonClick(this);
        recordButton.setOnButtonClick(this);

        titleBar.setTitleText(DeviceManager.getInstance().getDeviceName(devIds[0]));
        titleBar.setLeftClick(this::finish);
        titleBar.setRightIvClick(() -> startActivity(new Intent(MonitorActivity.this, DevSettingActivity.class)));

        // The presenter must exist before the seek bar listener below can call it; getPanoramicPTZ
        // answers through onShowPanorama.
        presenter = new MonitorPresenter(this, this);
        panoramaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user move the device; the setProgress call in onShowPanorama
                // does not.
                if (fromUser) {
                    presenter.onSeleted(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                presenter.onStartTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.onStopTrackingTouch();
            }
        });
        presenter.getPanoramicPTZ(devIds[0]);

        player = new PlaybackWindow(this, 1, devIds[0], devType, 0);
        player.attachView(videoWnd);
        // Play states arrive at onRecordInfo and snapshot results at onConfig.
        player.setStateListener(this);
        player.setSnapListener(this);

        bottomFragment = new MonitorBottomFragment(this);
        bottomFragment.onDeviceChanged(devIds[0]);
        bottomFragment.setIntercomTouchListener(talkTouchListener);
        // The light page is enabled only when a panel could be built; for a device whose fish-eye
        // ability is still unknown this is false until the reply comes in.
        bottomFragment.setLightEnabled(createLightPanel() != null);
        getSupportFragmentManager().beginTransaction().add(R.id.monitor_bottom_layout, bottomFragment).commit();

        // The sleep or mask reply may arrive after playback has started and can still close this
        // screen.
        checkSleepOrMask();
        startPlay();
    }

    /**
     * 定时休眠中或一键遮蔽的设备不能预览，打开不能预览的界面
     */
    public final void checkSleepOrMask() {
        // At most one config is asked for: the timing sleep config when supported, otherwise the
        // video mask config, and nothing when neither ability is set.
        if (FunSDK.GetDevAbility(devIds[0], "OtherFunction/SupportTimingSleep") > 0) {
            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), devIds[0], "General.TimingSleep", 1024, 0, 5000, 0);
        } else if (FunSDK.GetDevAbility(devIds[0], "OtherFunction/SupportOneKeyMaskVideo") > 0) {
            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), devIds[0], "General.OneKeyMaskVideo", 1024, 0, 5000, 0);
        }
    }

    /**
     * 照明面板：按设备能力选择双光灯、盒式双光、音乐灯或白光灯；鱼眼灯按缓存的灯能力
     */
    public final BaseView createLightPanel() {
        // The panel is built once and kept in the player, so later calls return the same one. A
        // device with the white light ability and the music bulb ability, but neither double-light
        // ability, gets a LightModePanel. Without the white light ability, the stored LedAbility
        // decides: 1 builds a fish-eye panel, 0 sends a query and returns null, and -1 returns
        // null.
        String devId = devIds[0];
        if (player.getLightCtrl() == null) {
            if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportCameraWhiteLight") > 0) {
                player.setLightCtrl(FunSDK.GetDevAbility(devId, "OtherFunction/SupportDoubleLightBulb") > 0 ? new GardenDoubleLight(this, devId)
                        : FunSDK.GetDevAbility(devId, "OtherFunction/SupportDoubleLightBoxCamera") > 0 ? new DoubleLightBoxCameraView(this, devId)
                        : FunSDK.GetDevAbility(devId, "OtherFunction/SupportMusicLightBulb") > 0 ? new LightModePanel(this, devId)
                        : new WhiteLightPanel(this, devId));
            } else if (PreferenceHelper.getInstance(getApplication()).getInt(devId + "_LedAbility", 0) == 1) {
                player.setLightCtrl(new FishEyeLightPanel(this, devId));
            } else if (PreferenceHelper.getInstance(getApplication()).getInt(devId + "_LedAbility", 0) == 0) {
                // 没问过的设备先查询鱼眼灯能力，回复后存下（1 支持，-1 不支持）
                FunSDK.DevCmdGeneral(allocateFunSdkUserId(), devId, 1360, "FishEyePlatform", 1024, 5000,
                        HandleConfigData.getSendData("FishEyePlatform", "0x01", null).getBytes(), 0, 0);
            }
        }
        return player.getLightCtrl();
    }

    public final void startPlay() {
        // A play handle of 0 is taken as no open stream, so a second call, as from onRestart, does
        // not open another one.
        if (player.getPlayHandle() == 0) {
            showNotice(FunSDK.TS("Waiting2"));
            player.startPlayback();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only successful replies that carry data are handled; every message returns 0.
        if (msg.what == EUIMSG.DEV_GET_CONFIG_JSON && msg.arg1 >= 0 && msgContent.pData != null) {
            HandleConfigData data = new HandleConfigData();
            String json = new String(msgContent.pData);
            // Any config other than General.TimingSleep is parsed as the video mask; the device is
            // blocked when it is sleeping or when the mask is enabled, and a reply that fails to
            // parse counts as not blocked.
            boolean blocked = "General.TimingSleep".equals(msgContent.str)
                    ? data.getDataObj(json, TimingSleepBean.class) && ((TimingSleepBean) data.getObj()).isInSleeping()
                    : data.getDataObj(json, OPOneKeyMaskVideoBean.class) && ((OPOneKeyMaskVideoBean) data.getObj()).isEnable();
            if (blocked) {
                // The same device arrays go on to the next screen, and this one finishes.
                Intent intent = new Intent(this, NotPreviewActivity.class);
                intent.putExtra("devId", devIds[0]);
                intent.putExtra("devIds", devIds);
                intent.putExtra("devTypes", getIntent().getIntArrayExtra("devTypes"));
                startActivity(intent);
                finish();
            }
        } else if (msg.what == EUIMSG.DEV_CMD_GENERAL && "FishEyePlatform".equals(msgContent.str) && msg.arg1 >= 0 && msgContent.pData != null) {
            HandleConfigData data = new HandleConfigData();
            if (data.getDataObj(new String(msgContent.pData), FishEyePlatformBean.class)) {
                // Storing 1 or -1 (never 0) keeps createLightPanel from sending the query again
                // for this device.
                PreferenceHelper.getInstance(getApplication()).putInt(devIds[0] + "_LedAbility", ((FishEyePlatformBean) data.getObj()).LedAbility == 1 ? 1 : -1);
                // With LedAbility now 1, this call builds the fish-eye panel and enables the light
                // page.
                bottomFragment.setLightEnabled(createLightPanel() != null);
            }
        }
        return 0;
    }

    /**
     * 播放状态：0 播放中，其他为打开、暂停或失败
     */
    @Override
    public void onRecordInfo(String devId, int type, int index, int state) {
        // State 0 marks the device as reached and hides the notice; states 1 and 11 show
        // cannot_play; any other state leaves the current notice, such as the waiting text from
        // startPlay, in place.
        if (state == 0) {
            deviceReached = true;
            noticeText.setVisibility(View.GONE);
        } else if (state == 1 || state == 11) {
            showNotice(FunSDK.TS("cannot_play"));
        }
    }

    /**
     * 抓图结果
     */
    @Override
    public void onConfig(int result, String path, int handle) {
        // Failed snapshots show nothing.
        if (result >= 0) {
            showNotice(FunSDK.TS("snapshot_notice"));
        }
    }

    @Override
    public void onEnabled(boolean success) {
    }

    @Override
    public boolean onButtonClick(ButtonCheck view, boolean isChecked) {
        // The result goes back to the ButtonCheck that was clicked.
        switch (view.getId()) {
            case R.id.monitor_voice:
                // A checked button disables sound on window 0, and an unchecked one enables it.
                return isChecked ? player.disableSound(0) : player.enableSound(0);
            case R.id.monitor_type: // 码流切换：停止后以另一个码流重新打开
                // Stream type 1 becomes 0, and any other value becomes 1.
                int stream = player.getStreamType() == 1 ? 0 : 1;
                player.closePlayback(false);
                player.onPlayStopped(stream);
                soundButton.setBtnValue(0);
                return true;
            case R.id.monitor_scr:
                setFullScreen(!fullScreen);
                return true;
            case R.id.monitor_montage:
                // A recording in progress is stopped, and a null result from stopRecord counts as
                // failure; otherwise recording starts into PATH_VIDEO.
                if (player.isRecordingAt(0)) {
                    if (player.stopRecord(0) != null) {
                        showNotice(FunSDK.TS("montage_notice"));
                        return true;
                    }
                    return false;
                }
                return player.startRecord(0, MyApplication.PATH_VIDEO);
            default:
                return false;
        }
    }

    /**
     * Only the orientation and the title bar change; the bottom bar is left as it is.
     */
    public final void setFullScreen(boolean on) {
        fullScreen = on;
        setRequestedOrientation(on ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleBar.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    public final void showNotice(String tip) {
        noticeText.setText(tip);
        noticeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (fullScreen) {
            setFullScreen(false);
            // setFullScreen does not touch the button, so it is set back to 0 here.
            fullScreenButton.setBtnValue(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        presenter.onConfigViewReStart();
        // This reopens the stream that onStop closed.
        startPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onConfigViewStop();
        // Talk, recording and the stream close every time the screen is hidden.
        stopAll();
    }

    @Override
    public void onDestroy() {
        // presenter is null only when initData finished early, and then there is nothing to
        // release.
        if (presenter != null) {
            presenter.onConfigViewDestroy();
            stopAll();
            player.stopPlayback();
        }
        super.onDestroy();
    }

    public final void stopAll() {
        if (talk != null) {
            talk.release();
            // Clearing the field makes the next intercom touch build a fresh channel.
            talk = null;
        }
        player.stopRecord(0);
        player.closePlayback(false);
        // Device files stay locked until onRecordInfo reports state 0 again.
        deviceReached = false;
    }

    // ===== MonitorContract.IMonitorView =====

    @Override
    public void onShowPanorama(boolean canShow, Bitmap bitmap, int horSteps, int horNow) {
        // The drag bar is offered only when the device moves to a position and a panorama has
        // been taken for it.
        if (canShow && bitmap != null) {
            panoramaImage.setImageBitmap(bitmap);
            // The bar's range is the device's horizontal steps; for example, horSteps 10 and
            // horNow 3 put the thumb at 3 of 10.
            panoramaSeekBar.setMax(horSteps);
            panoramaSeekBar.setProgress(horNow);
            panoramaImage.setVisibility(View.VISIBLE);
            panoramaSeekBar.setVisibility(View.VISIBLE);
        } else {
            panoramaImage.setVisibility(View.GONE);
            panoramaSeekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPanoramaPTZMove(String picPath) {
        // An unreadable file decodes to null, and the previous slice stays on screen.
        Bitmap slice = BitmapFactory.decodeFile(picPath);
        if (slice != null) {
            panoramaSlice.setImageBitmap(slice);
        }
    }

    @Override
    public void onPanoramaPTZEnd() {
        // The slice is visible only between a PTZ start and its end.
        panoramaSlice.setVisibility(View.GONE);
    }

    @Override
    public void onPanoramaPTZStart() {
        panoramaSlice.setVisibility(View.VISIBLE);
    }

    // ===== PlayerControls: the bottom panel's host, and the panorama view of PanoramaPresenter =====

    /**
     * 设备的录像和图片只有在设备登录成功后才能查看
     */
    @Override
    public boolean isRecording() {
        // True only after state 0 from the player, and false again after stopAll.
        return deviceReached;
    }

    /**
     * 巡航和守望只能在全屏预览时操作
     */
    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 底部对讲页的抓图按钮：抓图保存到手机相册
     */
    @Override
    public void release() {
        // Snapshots on window 0 go to PATH_PHOTO, and the result comes back through onConfig.
        player.snapshot(0, MyApplication.PATH_PHOTO);
    }

    /**
     * 打开人形跟踪
     */
    @Override
    public void hideControls() {
        // init runs before start, which works on the player's video window.
        IAManager.getInstance().init();
        IAManager.getInstance().start(player.getVideoWnd());
    }

    @Override
    public void onSnapshotTaken(boolean bNeedAlong, Bitmap bitmap, int horSteps, int horNow) {
        // bNeedAlong serves as canShow, so no bitmap or a false flag hides the bar.
        onShowPanorama(bNeedAlong, bitmap, horSteps, horNow);
    }

    @Override
    public void onPlaybackFinished() {
        // The panorama drag events from the presenter arrive under these PlayerControls names:
        // this one shows the slice, showMessage loads a slice image, and resumePlayback hides it.
        onPanoramaPTZStart();
    }

    /**
     * VR 跟随时方向键转动画面，按下时转一步
     */
    @Override
    public void setPlaybackSpeed(int direction, boolean isOn) {
        // Only the press turns the view, one step in the given direction; the release does
        // nothing.
        if (isOn) {
            player.getVideoWnd().ctrlPTZFor180VR(0, direction);
        }
    }

    @Override
    public boolean isPlaying() {
        // Window 0 counts as playing when its play status is 0, the same value onRecordInfo treats
        // as playing.
        return player.getPlayStatus(0) == 0;
    }

    @Override
    public void showMessage(String picPath) {
        onPanoramaPTZMove(picPath);
    }

    @Override
    public void resumePlayback() {
        onPanoramaPTZEnd();
    }

    /**
     * 底部栏翻到某页：照明页放入照明面板
     */
    @Override
    public void attachView(ViewGroup parent, boolean isLight) {
        BaseView light = player.getLightCtrl();
        // Only the light page gets content, and only once a panel exists; otherwise the page stays
        // empty.
        if (parent != null && isLight && light != null) {
            light.showIn(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
