/*
 * Runs the live view for one door-lock or camera device, or a grid of four, and handles talk,
 * recording, snapshots, stream switching, fullscreen, light panels and a door-lock menu. initData
 * reads the device ids and types from the intent, builds the views, and creates one PlaybackWindow
 * and one DeviceAbilityUtils per window. It then either wakes the first device through
 * wakeCallBack or, when the intent carries play handles, treats the device as already awake. SDK
 * replies come back through OnFunSDKResult, keyed by msg.what and the config name in ex.str, and
 * update cached beans, preferences and buttons. channelViews, players, devIds and devTypes share
 * one index per window, multiWinLayout.getSelectedId() picks the active one, and windowCount
 * switches between 1 and 4. Orientation changes swap the portrait and fullscreen layouts through
 * onConfigurationChanged.
 */
package com.sydevia.activity.doorlock;

import app.adapter.ImageResourceAdapter;

import devicetype.DeviceTypeUtils;
import app.util.Logger;

import ability.DeviceAbilityUtils;
import doorbell.PlaybackBusinessHandler;

import com.sydevia.componentview.BaseView;
import com.sydevia.componentview.DoubleLightBoxCameraView;
import com.sydevia.componentview.GardenDoubleLight;
import app.light.FishEyeLightPanel;
import app.light.LightModePanel;
import app.light.ProgressListener;
import app.light.TimePickListener;
import app.light.WhiteLightPanel;

import app.account.FloatLayoutController;
import app.account.FlowTipManager;
import app.account.IntEventListener;
import app.account.ChannelCallbacks;

import error.ErrorReporter;

import common.CommonUtils;
import common.PreferenceHelper;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.CameraParamExBean;
import com.lib.sdk.bean.FishEyePlatformBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.WifiRouteInfo;
import com.lib.sdk.bean.doorlock.DoorLockAdded;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.BatteryView;
import com.ui.controls.ButtonCheck;
import com.ui.controls.RippleButton;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.device.idr.entity.CallBack;
import com.xm.device.idr.entity.IDRStateResult;
import com.xm.device.idr.entity.SDStorage;
import com.xmgl.vrsoft.VRSoftGLView;
import com.sydevia.MainActivity;
import com.sydevia.activity.DeviceMediaActivity;
import com.sydevia.activity.adddevice.SearchDevApActivity;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.devset.DevSettingActivity;
import com.sydevia.devset.doorlock.menu.DoorLockFragment;
import com.sydevia.devset.idr.IDRMainSetActivity;
import com.sydevia.devset.peephole.PeepholeMainSetActivity;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.dialog.NumberPickDialog;
import com.sydevia.widget.ArrowView;
import com.sydevia.widget.MultiWinLayout;
import com.sydevia.widget.RingProgressView;
import com.sydevia.widget.SwitchFishEyeView;
import com.sydevia.widget.TipView;

import app.callback2.ArrowListener;
import app.callback2.BeanCallback;
import app.callback2.ConfigListener;
import app.callback2.ExtendedCallback;
import app.callback2.IndexCallback;
import app.callback2.MsgContentCallback;
import app.callback2.RecordCallback;
import app.callback2.RefreshCallback;
import app.callback2.StringPairCallback;

import app.briderio.BriderioConfig;
import app.briderio.BriderioMode;

import app.popup.SportsFilterPopup;

import app.util.DeviceCacheManager;
import app.util.DontBriderioList;
import app.util.FeatureSwitch;
import app.util.DeviceAbility;
import app.util.PasswordValidator;
import app.util.ShareHelper;
import app.util.ThumbnailUtil;

import fisheye.playback.FishEyePlayer;
import fisheye.playback.RetryEvent;

import video.playback.NamedPlayInfo;
import video.playback.PlaybackWindow;

import permission.PermissionResult;

import common.AppContext;

import com.sydevia.manager.DeviceManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity implements every listener its widgets and windows need, so initViews,
 * initChannelViews and the light panels register it with `this` and all callbacks arrive here on
 * one object.
 */
public class DoorLockMonitorActivity extends BasePermissionActivity
        implements ButtonCheck.ButtonClickListener, MultiWinLayout.OnMultiWndListener, RecordCallback,
        AdapterView.OnItemSelectedListener, MsgContentCallback, ArrowListener, ExtendedCallback,
        CompoundButton.OnCheckedChangeListener, ProgressListener, TimePickListener,
        IndexCallback, ConfigListener, RefreshCallback {

    public XTitleBar portraitTitleBar;
    public XTitleBar landscapeTitleBar;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;

    public SportsFilterPopup playbackHelper;
    public DoorLockFragment doorLockFragment;

    /**
     * Window count is 1 in single-window mode and 4 in grid mode. initChannelViews sizes
     * channelViews and players from it, and the grid loops hard-code 4, so those loops expect four
     * built windows whenever this is not 1.
     */
    public int windowCount = 1;
    /**
     * Width-to-height ratio of the portrait video area; the container height is screenWidth /
     * aspectRatio. For example, a 1080 px width at the default 4:3 gives 810 px, and the fisheye
     * value of 1.0 gives a 1080 px square.
     */
    public float aspectRatio = 1.3333334F;

    public RippleButton talkButton;
    public ButtonCheck landscapeMicSwitch;
    public ButtonCheck portraitMicSwitch;
    public ButtonCheck landscapeSoundSwitch;
    public ButtonCheck portraitSoundSwitch;
    public ButtonCheck multiWinSwitch;

    public Spinner modeSpinner;
    public RingProgressView recordButton;
    public RingProgressView landscapeRecordButton;
    public TextView sdStatusText;
    public TextView speedText;
    public ButtonCheck corridorModeButton;
    public Button lowLuxButton;
    public ButtonCheck gSensorButton;
    public LinearLayout extensionLayout;

    /**
     * devIds and devTypes are parallel arrays from the intent, indexed by window.
     * toggleMultiWindow pads them to four entries, with null ids and type 0 in the empty slots.
     */
    public String[] devIds;
    public int[] devTypes;
    /**
     * True while the landscape fullscreen layout is active. enterFullScreen sets it, and
     * restorePortraitLayout and the rotation observer clear it. Zoom helpers do nothing while it
     * is true.
     */
    public boolean fullScreen = false;

    /**
     * Both arrays use the same window index and are rebuilt together in initChannelViews.
     * releaseOtherPlayers and rebuildLayout null out every players slot before that rebuild.
     */
    public PlaybackWindow[] channelViews;
    public DeviceAbilityUtils[] players;

    public ButtonCheck portraitRotateButton;
    public ButtonCheck landscapeRotateButton;
    public FrameLayout videoContainer;
    public RelativeLayout.LayoutParams videoLayoutParams;
    public MultiWinLayout multiWinLayout;
    public ArrowView arrowView;
    public BatteryView batteryView;
    public FloatLayoutController layoutController;
    public SwitchFishEyeView fishEyeView;

    public TipView portraitTipView;
    public TipView landscapeTipView;
    public LinearLayout noticeLayout;
    public ImageView snapshotImage;
    public TextView snapshotNoticeText;
    /**
     * Path of the last snapshot or recording. mediaType records its kind: 1 after a snapshot in
     * onConfig, 2 after a stopped recording in toggleRecord. The notice tap in onViewClicked uses
     * it to pick shareFile or shareVideo; with 0, nothing is shared.
     */
    public String snapshotPath;
    public int mediaType = 0;
    public ImageResourceAdapter spinnerAdapter;

    public HandleConfigData configParser;
    public SystemFunctionBean systemFunction;
    /**
     * Cache of SystemFunctionBean per device id, filled from the SystemFunction reply.
     * onWindowSelectRequest reads it so that reselecting a known device skips a new request.
     */
    public Map systemFunctionMap = new HashMap<>();
    public CameraParamExBean cameraParam;
    public FishEyePlatformBean fishEyePlatform;
    public ImageView lightIcon0;
    public ImageView lightIcon1;
    public ImageView lightIcon2;
    public ImageView lightIcon3;
    public boolean showSpeed = false;
    /**
     * Cache of DoorLockAdded per device id, filled by the Consumer.IsDoorLockAdded reply and read
     * by updateDoorLockState and showDoorLockFragment. onRestart clears it so the lock state is
     * asked again.
     */
    public Map doorLockAddedMap = new HashMap<>();
    /**
     * Stays null until the first stream toggle. toggleStreamType then stores, for every window's
     * device, true when its stream type is 0. updateChannelStates uses this map in place of
     * getStreamType defaults once it exists.
     */
    public Map channelStates;

    /**
     * Main-thread handler shared by the network receiver, the rotation observer and the snapshot
     * notice. The receiver calls removeCallbacksAndMessages(null) on it, which also drops a
     * pending notice-hide runnable.
     */
    public final Handler uiHandler = new Handler();
    public boolean initialSelect;
    public NumberPickDialog numberPickDialog;
    public CheckBox extensionCheckBox;

    /**
     * Holds only the 60-second talk reminder posted after a talk opens. It is cleared when talk
     * ends or fails, and in onStop, onDestroy and onNewIntent.
     */
    public Handler delayHandler = new Handler();

    /**
     * Gate for onItemSelected: a spinner touch sets it to true, and the first handled selection
     * sets it back to false. setSelection calls made without a preceding touch therefore do
     * nothing. It starts true so the adapter's first selection is handled together with
     * initialSelect.
     */
    public boolean spinnerUserSelect = true;
    /**
     * Network type from the latest connectivity broadcast, -1 until one arrives. onContent shows
     * the data-usage tip only when it equals 0, which is ConnectivityManager.TYPE_MOBILE.
     */
    public int tipState = -1;

    /**
     * Play handles passed by the caller. A non-null array with a non-zero first entry makes
     * initData skip the wake search, and initChannelViews hands each handle to its window. It is
     * set to null after use so later rebuilds open fresh windows.
     */
    public int[] reviewHandles;
    /**
     * Grid size captured when fullscreen is first entered. restorePortraitLayout feeds it to
     * setPanOffset to bring back the portrait scaling.
     */
    public int savedWidth = 0;
    public int savedHeight = 0;
    public String fromActivity = null;
    public NetworkChangeReceiver networkReceiver;
    public RotationObserver rotationObserver;
    /**
     * Plain new password per device id, stored before the ModifyPassword request is sent. On
     * success, the 5129 branch writes it as the local admin password.
     */
    public HashMap pendingPasswords = new HashMap<>();

    /**
     * Result of players[0].search(), used on first entry and for retries. On success it loads
     * battery and SD state, builds the light panels and reads the low-light setting. Errors -11301
     * and -11302 show an error dialog whose action searches again with this same callback. Any
     * other error closes the screen for low-power devices.
     */
    public CallBack wakeCallBack = new CallBack() {

        @Override
        public void onSuccess(Object obj) {
            players[0].getBatteryStatus(batteryCallBack);

            players[0].hideWakeProgress();

            applyLightModes();
            refreshLowLuxConfig();

        }

        @Override
        public void onError(Message msg, MsgContent ex) {
            players[0].hideWakeProgress();

            // The retry re-runs search with wakeCallBack itself, so each later failure comes back
            // to this branch and can offer another retry.
            if (msg.arg1 == -11301 || msg.arg1 == -11302) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, new IntEventListener() {

                    @Override
                    public void onEvent(int progress) {
                        if (players[0].search(wakeCallBack)) {
                            players[0].showWakeProgress(DoorLockMonitorActivity.this);
                        }
                    }
                });
            } else {
                // For devices that are not low-power, a wake error only hides the progress and the
                // screen stays open.
                if (DeviceTypeUtils.isLowPower(devTypes[0])) {
                    Toast.makeText(getApplicationContext(),
                            FunSDK.TS("Wake_DoorBell_Failed"),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }

        @Override
        public void onFail(int reason) {
        }
    };

    /**
     * Receives the SD card sizes after batteryCallBack reports sdState 1, and shows
     * SDStorage.getSize's text in the SD label.
     */
    public CallBack sdCallBack = new CallBack() {

        @Override
        public void onSuccess(Object obj) {
            showStorageSize((List) obj);

        }

        public void showStorageSize(List list) {
            sdStatusText.setText(SDStorage.getSize(list));
            sdStatusText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail(int reason) {
        }

        @Override
        public void onError(Message msg, MsgContent ex) {
        }
    };

    /**
     * Maps SD and charge states to the UI. An sdState of -2 hides the SD label, -1 or 0 shows "no
     * card", 1 asks for sizes through sdCallBack, and 2 shows loading. A chargeState of 3 returns
     * before the battery view is touched, and 1 means charging.
     */
    public PlaybackBusinessHandler.BatteryPlayResultCallback batteryCallBack = new PlaybackBusinessHandler.BatteryPlayResultCallback() {
        // Per-callback flag so the low-battery toast appears at most once for this activity
        // instance, however many status updates follow.
        public boolean lowBatteryTipShown = false;

        @Override
        public void onStatus(int sdState, int chargeState, int value, int percent) {
            if (sdState == -2) {
                sdStatusText.setVisibility(View.GONE);
            } else if (sdState == -1 || sdState == 0) {
                sdStatusText.setVisibility(View.VISIBLE);
                sdStatusText.setText(FunSDK.TS("no_sd"));
            } else if (sdState == 1) {
                players[0].querySdStorage(sdCallBack);
            } else if (sdState == 2) {
                sdStatusText.setText(FunSDK.TS("loading"));
            }
            if (chargeState == 3)
                return;
            if (batteryView.getVisibility() != View.VISIBLE)
                batteryView.setVisibility(View.VISIBLE);
            boolean is_charging = (chargeState == 1);
            batteryView.setCharging(is_charging);
            batteryView.setPercent(percent);
            // For example, percent 15 while not charging on a low-power device shows the toast
            // once. Percent -1 or 21 does not, and neither does charging at 5.
            if (!is_charging && percent <= 20 && percent >= 0 && !lowBatteryTipShown) {
                if (DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(getCurrentDeviceSn()))) {
                    lowBatteryTipShown = true;
                    Toast.makeText(DoorLockMonitorActivity.this, FunSDK.TS("Door_Bell_Low_Electric"), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Snapshot completion. The loading dialog closes and snapshotPath is overwritten in every
     * case, but the notice and mediaType 1 are set only when the path is non-empty and nResult >=
     * 0.
     */
    @Override
    public void onConfig(int nResult, String filePath, int reqSeq) {
        LoadingDialog.getInstance(this).dismiss();
        snapshotPath = filePath;
        if (StringUtils.isNotEmpty(filePath) && nResult >= 0) {
            showSnapshotNotice(false, snapshotPath, "snapshot_notice");
            mediaType = 1;
        }
    }

    /**
     * Used with reWakeUp after a restart or a network change. Success carries a Boolean, and only
     * true refreshes battery and light panels; unlike wakeCallBack, it does not re-read the
     * low-light config.
     */
    public CallBack sleepCallBack = new CallBack() {
        public void handleWakeResult(Boolean woken) {
            if (woken) {
                players[0].getBatteryStatus(batteryCallBack);
                players[0].hideWakeProgress();
                applyLightModes();
            }
        }

        @Override
        public void onSuccess(Object obj) {
            handleWakeResult((Boolean) obj);
        }

        @Override
        public void onError(Message msg, MsgContent ex) {
            players[0].hideWakeProgress();
            if (msg.arg1 == -11301 || msg.arg1 == -11302) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, new IntEventListener() {
                    @Override
                    public void onEvent(int progress) {
                        if (players[0].search(wakeCallBack)) {
                            players[0].showWakeProgress(DoorLockMonitorActivity.this);
                        }
                    }
                });
            } else {
                if (DeviceTypeUtils.isLowPower(devTypes[0])) {
                    Toast.makeText(getApplicationContext(), FunSDK.TS("Wake_Up_DoorBell"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }

        @Override
        public void onFail(int reason) {
            // Reason 3 ends the session: toast, jump to MainActivity, finish. Other reasons are
            // ignored.
            if (reason == 3) {
                Toast.makeText(DoorLockMonitorActivity.this, FunSDK.TS("DEV_SLEEP_AND_CAN_NOT_WAKE_UP"), Toast.LENGTH_LONG).show();
                startActivityByClass(MainActivity.class);
                finish();
            }

        }
    };

    /**
     * Talk button handler. Two-way devices (low-power and supporting double talk) toggle talk on
     * each press. Other devices use push-to-talk: playback pauses on press and resumes on release
     * or cancel. It returns true to consume the gesture once the permission is held.
     */
    public View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Without RECORD_AUDIO the ripple stops and false is returned, so no talk state
            // changes until permission is granted.
            if (!checkAndRequestPermissions(FunSDK.TS("No_Permission_RECORD_AUDIO"),
                    new String[]{Manifest.permission.RECORD_AUDIO})) {
                ((RippleButton) v).stopAnim();
                return false;
            }
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    layoutController.setAutoHide(false);
                    layoutController.show();
                    // Two-way path. setUpGestureEnable(false) keeps the release from ending the
                    // talk, so the next press reaches the else branch and closes it.
                    if (DeviceTypeUtils.isLowPower(devTypes[multiWinLayout.getSelectedId()]) && DeviceTypeUtils.supportsDoubleTalk(DoorLockMonitorActivity.this, getCurrentDeviceSn())) {
                        if (!channelViews[multiWinLayout.getSelectedId()].isEnabled()) {
                            Log.d("log--------       ", "双向对讲开启");
                            portraitMicSwitch.setBtnValue(1);
                            landscapeMicSwitch.setBtnValue(1);
                            channelViews[multiWinLayout.getSelectedId()].setPlayPaused(true);
                            ((RippleButton) v).setUpGestureEnable(false);
                            ((RippleButton) v).startAnim();

                            channelViews[multiWinLayout.getSelectedId()].setEnabled(true);
                        } else {
                            // Closing two-way talk: if listening was on, only playback mute is
                            // lifted; otherwise the audio player is stopped. The 60-second
                            // reminder is cancelled in both cases.
                            if (channelViews[multiWinLayout.getSelectedId()].isSoundOn()) {
                                channelViews[multiWinLayout.getSelectedId()].setPlayerMute(false);
                            } else {
                                channelViews[multiWinLayout.getSelectedId()].stopPlayer();
                            }
                            delayHandler.removeCallbacksAndMessages(null);
                            Log.d("log--------       ", "双向对讲关闭");
                            ((RippleButton) v).stopAnim();
                            channelViews[multiWinLayout.getSelectedId()].setEnabled(false);
                        }
                    } else {
                        channelViews[multiWinLayout.getSelectedId()].pausePlayback();
                        Log.d("log--------       ", "单向对讲开启");
                        portraitMicSwitch.setBtnValue(0);
                        landscapeMicSwitch.setBtnValue(0);
                    }
                    // Orientation is pinned to the current layout while talking, so a rotation
                    // during a press cannot rebuild the layout; release restores sensor rotation
                    // when auto-rotate is on.
                    if (!fullScreen) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Release ends only push-to-talk. Two-way talk is left running until the next
                    // press.
                    if (!DeviceTypeUtils.isLowPower(devTypes[multiWinLayout.getSelectedId()]) || !DeviceTypeUtils.supportsDoubleTalk(DoorLockMonitorActivity.this, getCurrentDeviceSn())) {
                        Log.d("log--------       ", "单向对讲关闭");
                        layoutController.setAutoHide(true);
                        layoutController.show();
                        channelViews[multiWinLayout.getSelectedId()].resumePlayback();
                        channelViews[multiWinLayout.getSelectedId()].setEnabled(false);

                        channelViews[multiWinLayout.getSelectedId()].unmuteAudio();
                        portraitMicSwitch.setBtnValue(1);
                        landscapeMicSwitch.setBtnValue(1);
                    }

                    if (getRotationSetting() == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };


    /**
     * Scale mode for the spinner and window sizing: 0 when "video_scale" plus the first device id
     * is true, else 1. onItemSelected writes the same key, true for position 0 and false for
     * position 1.
     */
    private int getVideoScaleMode() {
        boolean isHigh = PreferenceHelper.getInstance(this)
                .getBoolean("video_scale" + devIds[0], false);
        return isHigh ? 0 : 1;
    }

    /**
     * Runs before initViews so that a device marked as fisheye gets a square video area from the
     * start.
     */
    private void applyFishEyeRatio() {
        if (devIds != null && devIds.length > 0 && PreferenceHelper.getInstance(this).getBoolean("is_fish" + devIds[0], false)) {
            aspectRatio = 1.0F;
        }
    }

    /**
     * Wires the four title-bar buttons. Back in portrait finishes the screen, and back in
     * landscape only rotates to portrait. Settings opens a screen chosen by device type after
     * setting the current device id.
     */
    private void initTitleBars() {
        portraitTitleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // commons-lang contains returns false when fromActivity is null. Only callers
                // whose name is contained in the device-search activity's simple name return to
                // MainActivity on page 1.
                if (StringUtils.contains(SearchDevApActivity.class.getSimpleName(), fromActivity)) {
                    DeviceManager.getInstance().setMainPageIndex(1);
                    startActivity(new Intent(DoorLockMonitorActivity.this, MainActivity.class));
                }
                finish();
            }
        });

        // Low-power devices open the peephole or IDR settings with the first player's storage
        // status; other devices open the general settings.
        portraitTitleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {

            @Override
            public void onRightClick() {
                DeviceManager.getInstance().setCurrentDevId(devIds[multiWinLayout.getSelectedId()]);
                if (DeviceTypeUtils.isLowPower(devTypes[multiWinLayout.getSelectedId()])) {
                    if (DeviceTypeUtils.isPeephole(devTypes[multiWinLayout.getSelectedId()])) {
                        PeepholeMainSetActivity.startPeepholeActivity(DoorLockMonitorActivity.this, players[0].getStorageStatus(), false);
                    } else {
                        IDRMainSetActivity.launch(DoorLockMonitorActivity.this, players[0].getStorageStatus(), false);
                    }
                } else {
                    startActivity(new Intent(DoorLockMonitorActivity.this, DevSettingActivity.class));
                }
            }
        });

        landscapeTitleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // Unlike the portrait bar, the landscape settings button sends every low-power device to
        // the IDR settings, with no peephole check.
        landscapeTitleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {

            @Override
            public void onRightClick() {
                DeviceManager.getInstance().setCurrentDevId(
                        devIds[multiWinLayout.getSelectedId()]);
                if (DeviceTypeUtils.isLowPower(devTypes[multiWinLayout.getSelectedId()])) {
                    IDRMainSetActivity.launch(DoorLockMonitorActivity.this, players[0].getStorageStatus(), false);
                } else {
                    Intent intent = new Intent(DoorLockMonitorActivity.this, DevSettingActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Finds and wires all controls. It needs devTypes, screenWidth and aspectRatio already set,
     * which is why initData calls it after reading the intent and applyFishEyeRatio.
     */
    private void initViews() {
        portraitTitleBar = (XTitleBar) findViewById(2131232839);
        landscapeTitleBar = (XTitleBar) findViewById(2131232840);
        batteryView = (BatteryView) findViewById(2131230960);
        batteryView.setShowPercent(true);
        layoutController = new FloatLayoutController();

        multiWinLayout = (MultiWinLayout) findViewById(2131232884);
        multiWinLayout.setViewCount(1);

        portraitMicSwitch = (ButtonCheck) findViewById(2131232844);
        portraitMicSwitch.setOnButtonClick(this);
        portraitSoundSwitch = (ButtonCheck) findViewById(2131232841);
        portraitSoundSwitch.setOnButtonClick(this);
        multiWinSwitch = (ButtonCheck) findViewById(2131232836);
        multiWinSwitch.setOnButtonClick(this);

        modeSpinner = (Spinner) findViewById(2131232835);
        int[] spinnerRes;
        // Low-power devices get two spinner entries and no multi-window switch, so spinner
        // position 2, which triggers toggleMultiWindow, can only be reached on other devices.
        if (DeviceTypeUtils.isLowPower(devTypes[0])) {
            spinnerRes = new int[]{2131166815, 2131166817};
            multiWinSwitch.setVisibility(View.GONE);
            findViewById(2131231698).setVisibility(View.GONE);
        } else {
            spinnerRes = new int[]{2131166815, 2131166817, 2131166819};
        }
        spinnerAdapter = new ImageResourceAdapter(this, spinnerRes);
        modeSpinner.setAdapter(spinnerAdapter);
        modeSpinner.setOnItemSelectedListener(this);
        // Spinner touches go to onTouch, which arms spinnerUserSelect and blocks the spinner
        // during talk.
        modeSpinner.setOnTouchListener(this);

        recordButton = (RingProgressView) findViewById(2131232829);
        recordButton.setOnClickListener(this);
        portraitRotateButton = (ButtonCheck) findViewById(2131232831);
        portraitRotateButton.setOnButtonClick(this);
        landscapeMicSwitch = (ButtonCheck) findViewById(2131232845);

        landscapeMicSwitch.setOnButtonClick(this);
        landscapeSoundSwitch = (ButtonCheck) findViewById(2131232842);
        landscapeSoundSwitch.setOnButtonClick(this);

        landscapeRecordButton = (RingProgressView) findViewById(2131232830);
        if (FeatureSwitch.isEnabled(this)) {
            recordButton.setImageResource(2131166451);
            landscapeRecordButton.setImageResource(2131166451);
        }
        landscapeRecordButton.setOnClickListener(this);
        landscapeRotateButton = (ButtonCheck) findViewById(2131232832);
        landscapeRotateButton.setOnButtonClick(this);
        talkButton = (RippleButton) findViewById(2131232838);
        talkButton.setOnTouchListener(talkTouchListener);
        gSensorButton = (ButtonCheck) findViewById(2131232828);
        gSensorButton.setOnButtonClick(this);

        corridorModeButton = (ButtonCheck) findViewById(2131231351);
        corridorModeButton.setOnButtonClick(this);

        ButtonCheck snapshotButton = (ButtonCheck) findViewById(2131232834);
        snapshotButton.setOnButtonClick(this);
        ((ButtonCheck) findViewById(2131232843)).setOnButtonClick(this);

        snapshotNoticeText = (TextView) findViewById(2131233777);
        snapshotNoticeText.setBackgroundColor(Color.argb(76, 0, 0, 0));
        noticeLayout = (LinearLayout) findViewById(2131232684);
        noticeLayout.setOnClickListener(this);
        snapshotImage = (ImageView) findViewById(2131231864);

        videoContainer = (FrameLayout) findViewById(2131232562);
        videoContainer.setOnClickListener(this);
        videoLayoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        videoLayoutParams.height = (int) (screenWidth / aspectRatio);

        topLayout = (LinearLayout) findViewById(2131232825);
        bottomLayout = (LinearLayout) findViewById(2131232827);

        lowLuxButton = (Button) findViewById(2131232723);
        lowLuxButton.setOnClickListener(this);

        playbackHelper = new SportsFilterPopup(this);
        playbackHelper.setClickListeners(this);

        lightIcon2 = (ImageView) findViewById(2131233133);
        lightIcon0 = (ImageView) findViewById(2131233124);
        lightIcon1 = (ImageView) findViewById(2131233132);
        lightIcon3 = (ImageView) findViewById(2131233131);

        showSpeed = FeatureSwitch.isShowNetSpeed(this);
        speedText = (TextView) findViewById(2131233421);
        sdStatusText = (TextView) findViewById(2131233809);
        if (showSpeed) {
            speedText.setVisibility(View.VISIBLE);
        } else {
            speedText.setVisibility(View.GONE);
        }
        extensionLayout = (LinearLayout) findViewById(2131231575);
        extensionCheckBox = (CheckBox) findViewById(2131232584);
        extensionCheckBox.setOnCheckedChangeListener(this);

        numberPickDialog = new NumberPickDialog();
        numberPickDialog.setListener(this);

        arrowView = (ArrowView) findViewById(2131230932);
        portraitTipView = (TipView) findViewById(2131233621);
        landscapeTipView = (TipView) findViewById(2131233622);

        portraitTipView.setText(FunSDK.TS("4G_Network_Tips"));
        landscapeTipView.setText(FunSDK.TS("4G_Network_Tips"));

        portraitTipView.setOnClickListener(this);
        landscapeTipView.setOnClickListener(this);

        // On each layout pass the tip arrow is placed at the top centre of the sound switch. For
        // example, x 100 and width 60 put the arrow at x 130.
        portraitSoundSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                portraitSoundSwitch.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                int width = portraitSoundSwitch.getWidth();
                int triangleX = x + width / 2;
                int triangleY = y;
                portraitTipView.setTriangleTopPositionInWindow(triangleX, triangleY);
            }
        });
        // The check is skipped while the landscape switch is hidden, since a hidden view would
        // give a stale or zero position.
        landscapeSoundSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (landscapeSoundSwitch.getVisibility() == View.VISIBLE) {
                    int[] location = new int[2];
                    landscapeSoundSwitch.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    int width = landscapeSoundSwitch.getWidth();
                    int triangleX = x + width / 2;
                    int triangleY = y;
                    landscapeTipView.setTriangleTopPositionInWindow(triangleX, triangleY);
                }

            }
        });
        updateButtonBackground(devIds[0], 0);
    }

    /**
     * Picks the sound-switch backgrounds from the stream ability bits. Nothing happens for a null
     * or empty devId, and the ability is read for devIds[0] whatever devId is passed.
     */
    public void updateButtonBackground(String devId, int devtype) {
        if (devId == null || devId.length() == 0) {
            return;
        }

        int[] backgrounds = new int[]{
                2131166573,
                2131166485,
                2131165767,
                2131165691,
                2131166586,
                2131166809,
                2131166810,
                2131166811,
        };
        int min, max, currentBit;

        // Worked example: an ability of 6 (bits 1 and 2 set) gives max 2 and min 1. With a single
        // bit set, min stays 0. With no bits set, both are 0. backgrounds is indexed by bit position,
        // so its 8 entries cover bits 0 to 7.
        currentBit = FunSDK.GetDSSAbility(devIds[0], 0);
        min = max = 0;
        // highest supported stream bit becomes the selected background, the next one the normal background
        for (int i = 7; i >= 0; i--) {
            if (max == 0) {
                if ((1 << i & currentBit) != 0) {
                    max = i;
                }
            } else {
                if ((1 << i & currentBit) != 0) {
                    min = i;
                    break;
                }
            }
        }

        // Both orientations get the same pair, so the switch looks the same after a rotation.
        landscapeSoundSwitch.setNormalBg(backgrounds[min]);
        landscapeSoundSwitch.setSelectedBg(backgrounds[max]);
        portraitSoundSwitch.setNormalBg(backgrounds[min]);
        portraitSoundSwitch.setSelectedBg(backgrounds[max]);
        portraitSoundSwitch.invalidate();

    }

    /**
     * Setup order matters: content view before findViewById, screen size before initViews, intent
     * extras before applyFishEyeRatio and initViews, and channel windows before the fisheye view
     * that binds to one. The rotation observer is only created here; applyLightModes registers it
     * once a wake succeeds.
     */
    @Override
    public void initData(Bundle bundle) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(2131886461);
        setContentView(2131427389);

        // Lets the live view appear over the lock screen, turns the screen on and keeps it on
        // while the activity runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        screenHeight = CommonUtils.getScreenHeight(DoorLockMonitorActivity.this);
        screenWidth = CommonUtils.getScreenWidth(DoorLockMonitorActivity.this);

        // Makes the first spinner selection use the saved per-device default through
        // getDefaultSpinnerIndex.
        initialSelect = true;

        devIds = getIntent().getStringArrayExtra("devIds");
        devTypes = getIntent().getIntArrayExtra("devTypes");
        fromActivity = getIntent().getStringExtra("fromActivity");
        reviewHandles = getIntent().getIntArrayExtra("reviewHandles");

        configParser = new HandleConfigData<>();
        applyFishEyeRatio();
        initViews();
        initTitleBars();
        initChannelViews();
        initFishEyeView();
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        CommonUtils.registerReceiver(this, networkReceiver, intentFilter);
        rotationObserver = new RotationObserver(uiHandler);
        // With no handles, or a zero first handle, the device is woken by search and the progress
        // shows only if search returns true. Otherwise the device is marked awake and the
        // post-wake steps run right away.
        if (reviewHandles == null || reviewHandles[0] == 0) {
            if (players[0].search(wakeCallBack)) {
                players[0].showWakeProgress(this);
            }
        } else {
            DeviceAbilityUtils.markWakeUp(this, players[0].getDevId());
            players[0].getBatteryStatus(batteryCallBack);
            applyLightModes();
            refreshLowLuxConfig();
        }
        // Cleared so toggleMultiWindow and rebuildLayout create fresh windows instead of reusing
        // the caller's handles.
        reviewHandles = null;
        talkButton.setVisibility(View.VISIBLE);
        landscapeMicSwitch.setVisibility(View.VISIBLE);
        portraitMicSwitch.setVisibility(View.VISIBLE);
    }

    /**
     * Reacts to connectivity broadcasts. The first delivery only records the network type; later
     * ones either restart playback when connected or show a no-network toast.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        public boolean firstReceive = true;

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Dropping all pending posts first means a burst of broadcasts leaves only the newest
            // check queued.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (null == cm) {
                        return;
                    }
                    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        tipState = activeNetworkInfo.getType();
                        if (firstReceive) {
                            firstReceive = false;
                            return;
                        }
                        boolean available = activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();

                        // When back online, low-power devices are stopped, logged out and re-woken
                        // if they were awake. Other devices have each window stopped and
                        // restarted.
                        if (available) {
                            if (DeviceTypeUtils.isLowPower(devTypes[0])) {
                                channelViews[0].stopPlay(0);
                                FunSDK.DevLogout(-1, devIds[0], 0);
                                if (DeviceAbilityUtils.isAwake(players[0].getDevId()) && players[0].reWakeUp(sleepCallBack)) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    players[0].showWakeProgress(DoorLockMonitorActivity.this);
                                }
                            } else {
                                for (PlaybackWindow vw : channelViews) {
                                    vw.stopPlay(0);
                                    vw.startPlayback();
                                }
                            }
                        } else {
                            Toast.makeText(DoorLockMonitorActivity.this.getApplicationContext(),
                                    FunSDK.TS("network_not_connected"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DoorLockMonitorActivity.this.getApplicationContext(),
                                FunSDK.TS("network_not_connected"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Watches the system auto-rotate setting. Turning it on allows sensor rotation; turning it off
     * forces portrait and restores the portrait layout. applyLightModes registers it and onDestroy
     * unregisters it.
     */
    public class RotationObserver extends ContentObserver {
        public ContentResolver resolver;

        public RotationObserver(Handler handler) {
            super(handler);
            resolver = getContentResolver();
        }

        public void registerObserver() {
            resolver.registerContentObserver(Settings.System
                    .getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void unregisterObserver() {
            resolver.unregisterContentObserver(this);
        }

        /**
         * The check is posted to the main thread because orientation and layout calls must run
         * there.
         */
        @Override
        public void onChange(boolean selfChange) {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (getRotationSetting() == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        fullScreen = false;
                        restorePortraitLayout();
                    }
                }
            });
        }
    }

    /**
     * Builds windowCount windows and players from devIds and devTypes, wiring each window's
     * listeners to this activity and starting its talk listener. The loop stops at devIds.length,
     * so slots beyond the id list stay null; toggleMultiWindow pads the ids to four first so that
     * all grid slots are built.
     */
    public final void initChannelViews() {
        channelViews = new PlaybackWindow[windowCount];
        players = new DeviceAbilityUtils[windowCount];
        String[] videoDevIds = new String[windowCount];
        for (int i = 0; i < windowCount; i++) {
            if (i >= devIds.length) {
                break;
            }
            // With reviewHandles present, each window takes the caller's handle for the same
            // index.
            if (reviewHandles != null) {
                channelViews[i] = new PlaybackWindow(this, 1, devIds[i], devTypes[i], i, reviewHandles[i]);
            } else {
                channelViews[i] = new PlaybackWindow(this, 1, devIds[i], devTypes[i], i);
            }
            channelViews[i].setStateListener(this);
            channelViews[i].setBufferListener(this);
            channelViews[i].setPtzControlListener(this);
            channelViews[i].setCallback(this);
            channelViews[i].setFrameListener(this);
            channelViews[i].setSnapListener(this);
            channelViews[i].setRenderListener(this);
            channelViews[i].startPlayer(new ChannelCallbacks.ChannelEventListener() {
                @Override
                public void onTalkResult(int talkMsgResult) {
                    // Result 17 is a successful talk open and 18 a failed one, as the toasts show.
                    // On success for low-power devices, a reminder is posted 60 s later and shown
                    // only if the window is still talking then. For example, a talk opened and
                    // still running a minute later gets the power-use toast.
                    if (talkMsgResult == 17) {
                        if (DeviceTypeUtils.isLowPower(devTypes[0])) {
                            delayHandler.removeCallbacksAndMessages(null);
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (channelViews[multiWinLayout.getSelectedId()].isEnabled()) {
                                        Toast.makeText(getApplicationContext(), FunSDK.TS("Long_Time_Notice_Power_Consumption"),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, 60000);
                        }
                        Log.d("log--------       ", "对讲创建连接成功");
                        Toast toast = null;
                        toast = Toast.makeText(getApplication(),
                                FunSDK.TS("Open_Talk_Success"),
                                Toast.LENGTH_SHORT);
                        toast.setMargin(0.0f, 0.15f);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                    } else if (talkMsgResult == 18) {
                        Log.d("log--------       ", "对讲创建连接失败");
                        Toast toast = null;
                        toast = Toast.makeText(getApplication(),
                                FunSDK.TS("Open_Talk_Failed"),
                                Toast.LENGTH_SHORT);
                        toast.setMargin(0.0f, 0.15f);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                        channelViews[multiWinLayout.getSelectedId()].stopPlayer();
                        talkButton.stopAnim();
                        channelViews[multiWinLayout.getSelectedId()].setEnabled(false);

                        if (DeviceTypeUtils.isLowPower(devTypes[0])) {
                            delayHandler.removeCallbacksAndMessages(null);
                            portraitMicSwitch.setBtnValue(0);
                            landscapeMicSwitch.setBtnValue(0);
                            talkButton.stopAnim();
                            channelViews[multiWinLayout.getSelectedId()].setEnabled(false);
                            channelViews[multiWinLayout.getSelectedId()].setAudioOn(false);
                        }
                    }
                }

                @Override
                public void onTalkStateChanged(int state, int talkMsgResult) {
                    // Audio output on the selected window is turned on only when state 1 comes
                    // with result 17.
                    if (state == 1 && talkMsgResult == 17) {
                        channelViews[multiWinLayout.getSelectedId()].setAudioOn(true);
                    }
                }

                @Override
                public void onTalkEvent(int channelIndex) {

                }
            });
            // Each player is resumed right after creation, so a rebuilt grid resumes without
            // waiting for onResume.
            players[i] = new DeviceAbilityUtils(this, devTypes[i], devIds[i]);

            players[i].onResume();
            videoDevIds[i] = devIds[i];
            // The talk label is set only in single-window mode, naming two-way talk for low-power
            // double-talk devices and plain intercom otherwise.
            if (windowCount == 1) {
                if (DeviceTypeUtils.isLowPower(devTypes[0]) && DeviceTypeUtils.supportsDoubleTalk(this, channelViews[0].getDeviceId())) {
                    talkButton.setTabText(FunSDK.TS("Double_direction_TalkBack"));
                } else {
                    talkButton.setTabText(FunSDK.TS("monitor_intercom"));
                }
            }
        }
        // Publishes the ids of the windows that are playing; slots beyond devIds stay null in this
        // array.
        DeviceTypeUtils.setPlayingDevIds(videoDevIds);
        multiWinLayout.setWindows(channelViews);
        multiWinLayout.setOnMultiWndListener(this);
    }


    /**
     * Fades the view from full to half opacity over one second. No repeat count is set, so the
     * REVERSE mode has no repeat to act on; the view is shown at start and hidden when the single
     * run ends.
     */
    public Animation createBlinkAnimation(final View v) {
        Animation blinkAnimation;
        blinkAnimation = new AlphaAnimation(1.0F, 0.5f);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setDuration(1000);
        blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
        return blinkAnimation;
    }

    /**
     * Works only in a single window on a device with PTZ. Directions 0 to 3
     * blink the matching icon, and other values are ignored.
     */
    @Override
    public void onArrowMoved(int direction) {
        if (windowCount != 1) {
            return;
        }
        if (!DeviceAbility.hasPtzSupport(DeviceManager.getInstance().getCurrentDevId()))
            return;
        switch (direction) {
            case 0:
                lightIcon0.setVisibility(View.VISIBLE);
                lightIcon0.startAnimation(createBlinkAnimation(lightIcon0));
                break;

            case 1:
                lightIcon1.setVisibility(View.VISIBLE);
                lightIcon1.startAnimation(createBlinkAnimation(lightIcon1));
                break;

            case 2:
                lightIcon2.setVisibility(View.VISIBLE);
                lightIcon2.startAnimation(createBlinkAnimation(lightIcon2));
                break;

            case 3:
                lightIcon3.setVisibility(View.VISIBLE);
                lightIcon3.startAnimation(createBlinkAnimation(lightIcon3));
                break;
        }

    }

    /**
     * Arrow clicks are forwarded only in single-window mode.
     */
    @Override
    public void onArrowClick(ArrowView.ArrowDirection direction) {
        if (windowCount != 1) {
            return;
        }
        if (arrowView != null) {
            arrowView.setDirection(direction);
        }
    }

    public final boolean isSelectedChannelEmpty() {
        int selectIndex = multiWinLayout.getSelectedId();
        return isChannelEmpty(selectIndex);
    }

    /**
     * A slot with no device id counts as empty. The call then shows a toast and, in portrait,
     * resets the spinner to the saved scale mode, so callers get UI side effects as well as the
     * boolean.
     */
    public final boolean isChannelEmpty(int selectIndex) {
        boolean isEmpty = TextUtils.isEmpty(devIds[selectIndex]);
        if (isEmpty) {
            AppContext.showToast(FunSDK.TS("Current_channel_not_available"));
            if (!fullScreen) {
                modeSpinner.setSelection(getVideoScaleMode());
            }
        }
        return isEmpty;
    }

    /**
     * Central handler for SDK replies. Negative arg1 values are errors and return early. Otherwise
     * 5128 carries fetched configs, 5129 set-config results and 5131 command results, each branch
     * keyed by the config name in ex.str. Requests that pass a play handle as seq are matched back
     * to their window through ex.seq.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.arg1 < 0) {
            getLoadingDialog().dismiss();
            // Fetch errors other than -11301 show an error dialog. A -11301 fetch error only
            // dismisses the loading dialog.
            if (msg.what == 5128 && msg.arg1 != -11301) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, false);
                String errorString = "msg.what:" + msg.what + "  msg.arg1:" + msg.arg1 + "  ex.str:" + ex.str;
                Log.e("预览报错", errorString);
                return 0;
            }

            if (msg.what == 5129) {
                // A failed password change still resumes playback on the windows of that device,
                // the same as the success path.
                if ("ModifyPassword".equals(ex.str)) {
                    SDBDeviceInfo devInfo = DeviceManager.getInstance().getDevInfo(ex.seq);
                    for (PlaybackWindow video : channelViews) {
                        if (video.getDeviceId().equals(devInfo.getSN())) {
                            video.playDelayed();
                        }
                    }
                    return 0;
                }
                Toast.makeText(getApplicationContext(),

                        FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
            }
            return 0;
        }

        if (msg.what == 5128) {
            // Caches the camera parameters for the low-light and corridor buttons and shows the
            // current low-light state on its button.
            if ("Camera.ParamEx".equals(ex.str)) {
                if (ex.pData != null && configParser.getDataObj(BasicUtils.bytesToString(ex.pData), CameraParamExBean.class)) {
                    cameraParam = (CameraParamExBean) configParser.getObj();
                    if (cameraParam != null) {
                        if (cameraParam.LowLuxMode == 1) {
                            lowLuxButton.setBackgroundResource(2131166585);
                        } else {
                            lowLuxButton.setBackgroundResource(2131166584);
                        }
                    }
                }
            } else if ("SystemInfo".equals(ex.str)) {
                if (ex.pData != null && configParser.getDataObj(BasicUtils.bytesToString(ex.pData), SystemInfoBean.class)) {
                    SystemInfoBean systemInfo = (SystemInfoBean) configParser.getObj();
                    for (PlaybackWindow video : channelViews) {
                        // SystemInfo is requested in onContent with the window's play handle as
                        // seq, so the matching window's device gets the info.
                        if (ex.seq == video.getPlayHandle()) {
                            DeviceManager.getInstance().getSystemInfoMap().put(video.getDeviceId(), systemInfo);
                        }

                    }

                    // The serial number is added to DontBriderioList, and a window showing a listed
                    // serial gets a general-video briderio config. Only the first matching window is
                    // changed.
                    DontBriderioList.getInstance().addIfMatches(systemInfo.getHardWare(), systemInfo.getBuildTime(), systemInfo.getSerialNo());
                    if (DontBriderioList.getInstance().isIgnored(systemInfo.getSerialNo())) {
                        for (int i = 0; i < windowCount; i++) {
                            if (systemInfo.getSerialNo().equals(channelViews[i].getDeviceId())) {
                                BriderioConfig config = new BriderioConfig(BriderioMode.GENERAL_VIDEO);
                                channelViews[i].dispatchEvent(config);
                                break;
                            }
                        }
                    }
                }
            } else if ("SystemFunction".equals(ex.str)) {
                if (ex.pData != null && configParser.getDataObj(BasicUtils.bytesToString(ex.pData), SystemFunctionBean.class)) {
                    SystemFunctionBean systemFunction = (SystemFunctionBean) configParser.getObj();

                    // Stored under the device selected when the reply arrives, not the sender.
                    // updateDoorLockState and updateCorridorButton run only if that slot has a
                    // device.
                    systemFunctionMap.put(devIds[multiWinLayout.getSelectedId()], systemFunction);
                    if (!isSelectedChannelEmpty()) {
                        updateDoorLockState(devIds[multiWinLayout.getSelectedId()], devTypes[multiWinLayout.getSelectedId()], systemFunction);
                        updateCorridorButton(systemFunction);
                    }
                }
            } else if ("Consumer.IsDoorLockAdded".equals(ex.str)) {
                // Caches the lock state and shows or hides the door-lock menu for the selected
                // device.
                getLoadingDialog().dismiss();
                if (ex.pData != null && configParser.getDataObj(BasicUtils.bytesToString(ex.pData), DoorLockAdded.class)) {
                    DoorLockAdded doorLockAdded = (DoorLockAdded) configParser.getObj();
                    doorLockAddedMap.put(devIds[multiWinLayout.getSelectedId()], doorLockAdded);
                    showDoorLockFragment(devIds[multiWinLayout.getSelectedId()], devTypes[multiWinLayout.getSelectedId()], doorLockAdded.ADD);
                }
            }
        } else if (msg.what == 5129) {
            getLoadingDialog().dismiss();
            if (com.lib.sdk.bean.StringUtils.contrast(ex.str, "Camera.ParamEx")) {
                // Seq 1 comes only from the corridor-mode button; the low-light save sends 0.
                // Playback is then closed and onPlayStopped is called with the current stream
                // type, the same pair toggleStreamType uses to switch streams.
                if (msg.arg1 >= 0 && ex.seq == 1) {
                    int state = channelViews[multiWinLayout.getSelectedId()].getStreamType();
                    channelViews[multiWinLayout.getSelectedId()].closePlayback(false);
                    channelViews[multiWinLayout.getSelectedId()].onPlayStopped(state);
                }
            } else if ("ModifyPassword".equals(ex.str)) {
                // On success the plain password from pendingPasswords becomes the local admin
                // password for that device, and its windows resume.
                SDBDeviceInfo devInfo = DeviceManager.getInstance().getDevInfo(ex.seq);
                FunSDK.DevSetLocalPwd(devInfo.getSN(), "admin", (String) pendingPasswords.get(devInfo.getSN()));
                for (PlaybackWindow video : channelViews) {
                    if (video.getDeviceId().equals(devInfo.getSN())) {
                        video.playDelayed();
                    }
                }
                Toast.makeText(this, FunSDK.TS("Modify_pwd_success"), Toast.LENGTH_SHORT).show();
            }
        } else if (msg.what == 5131) {
            if ("FishEyePlatform".equals(ex.str)) {
                if (ex.pData != null) {
                    HandleConfigData cfg = new HandleConfigData<FishEyePlatformBean>();
                    if (cfg.getDataObj(BasicUtils.bytesToString(ex.pData), FishEyePlatformBean.class)) {
                        fishEyePlatform = (FishEyePlatformBean) cfg.getObj();
                        if (fishEyePlatform != null) {
                            for (PlaybackWindow video : channelViews) {
                                if (ex.seq == video.getPlayHandle()) {
                                    // The result is cached as 1 or -1. onContent queries only
                                    // while the cached value is 0, so either answer stops further
                                    // queries for that device.
                                    if (fishEyePlatform.LedAbility == 1) {
                                        PreferenceHelper.getInstance(getApplication()).putInt(video.getDeviceId() + "_LedAbility", 1);
                                        setupLedView(video);
                                    } else {
                                        PreferenceHelper.getInstance(getApplication()).putInt(video.getDeviceId() + "_LedAbility", -1);
                                    }
                                }
                            }

                        }
                    }
                }
            } else if ("NetWork.PMS".equals(ex.str)) {
                // The reply is parsed as a SystemFunctionBean. Low-light support is stored per
                // device, and when supported, Camera.ParamEx is fetched with a 5000 ms timeout.
                if (ex.pData != null) {
                    if (configParser.getDataObj(BasicUtils.bytesToString(ex.pData), SystemFunctionBean.class)) {
                        systemFunction = (SystemFunctionBean) configParser.getObj();
                        if (systemFunction.OtherFunction.SupportLowLuxMode) {
                            PreferenceHelper.getInstance(this).putInt("is_low_lux" + getCurrentDeviceSn(), 1);
                            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(),
                                    getCurrentDeviceSn(), "Camera.ParamEx", 1024, -1, 5000, 0);
                        } else {
                            PreferenceHelper.getInstance(this).putInt("is_low_lux" + getCurrentDeviceSn(), 0);
                        }
                    }
                } else {
                    Toast.makeText(this, FunSDK.TS("get_config_f"), Toast.LENGTH_LONG)
                            .show();
                }

            } else if ("WifiRouteInfo".equals(ex.str) && ex.pData != null) {
                HandleConfigData data = new HandleConfigData<>();
                if (data.getDataObj(BasicUtils.bytesToString(ex.pData), WifiRouteInfo.class)) {
                    WifiRouteInfo wifiRouteInfo = (WifiRouteInfo) data.getObj();
                    if (wifiRouteInfo.isWlanStatus()) {
                        int resId;
                        // Signal bands are 80 and up, 60 to 79, 40 to 59, 5 to 39, and below 5.
                        // For example, a level of 65 picks the second icon. Icons are set only
                        // when the WLAN status is true.
                        if (wifiRouteInfo.getSignalLevel() >= 80) {
                            resId = 2131165609;
                        } else if (wifiRouteInfo.getSignalLevel() >= 60) {
                            resId = 2131165607;
                        } else if (wifiRouteInfo.getSignalLevel() >= 40) {
                            resId = 2131165610;
                        } else if (wifiRouteInfo.getSignalLevel() >= 5) {
                            resId = 2131165611;
                        } else {
                            resId = 2131165608;
                        }
                        for (PlaybackWindow videoView : channelViews) {
                            if (ex.seq == videoView.getPlayHandle()) {
                                videoView.setWifiSignalIcon(resId);

                            }
                        }
                    }
                }

            }
        }
        return 0;
    }

    /**
     * Returns 1 for a device not found on the LAN that is not fisheye, not low-power and not one
     * of the listed types. Other devices follow the manifest meta-data STREAM_TYPE_IN_LAN: "Main"
     * gives 0, anything else 1, and a missing package gives 0.
     */
    public final int getStreamType(String devId, int devType) {
        if (FunSDK.DevIsSearched(devId, BasicUtils.structToBytes(new SDK_CONFIG_NET_COMMON_V2())) != 1
                && !PreferenceHelper.getInstance(this).getBoolean("is_fish" + devId, false)
                && devType != 10
                && devType != 9
                && devType != 17
                && devType != 5
                && !DeviceTypeUtils.isLowPower(devType)) {
            return 1;
        }

        boolean isMain;
        try {
            PackageManager pm = this.getPackageManager();
            String manual = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("STREAM_TYPE_IN_LAN");
            isMain = manual.equals("Main");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        if (isMain) {
            return 0;
        }
        return 1;
    }

    /**
     * Spinner default for the selected device: 0 for 360-degree fisheye or type 5, otherwise 0 or
     * 1 from the saved "video_scale" flag, matching getVideoScaleMode.
     */
    public final int getDefaultSpinnerIndex() {
        if (PreferenceHelper.getInstance(this).getBoolean("is_fish_sw_360" + devIds[multiWinLayout.getSelectedId()], false) || devTypes[multiWinLayout.getSelectedId()] == 5) {
            return 0;
        }
        return PreferenceHelper.getInstance(this).getBoolean("video_scale" + devIds[multiWinLayout.getSelectedId()], false) ? 0 : 1;
    }

    /**
     * Opens the number picker only when it is not already shown, then passes it the light panel's
     * current values.
     */
    @Override
    public void onTimeSet(int first, int second, boolean flag) {
        if (!numberPickDialog.isAdded()) {
            numberPickDialog.show(getSupportFragmentManager(), "mNumberPickDialog");
            numberPickDialog.setValues(first, second, flag);
        }
    }

    /**
     * Reapplies zoom for the current spinner position. Position 1 fits the video ratio only in
     * single-window portrait, and position 0 resets zoom.
     */
    @Override
    public void onIndexChanged(int index) {
        if (modeSpinner.getSelectedItemPosition() == 1) {
            if (windowCount == 1 && fullScreen == false) {
                channelViews[multiWinLayout.getSelectedId()].setZoom(channelViews[multiWinLayout.getSelectedId()].getVideoRatio());
            }
        } else if (modeSpinner.getSelectedItemPosition() == 0) {
            setZoomToDefault();
        }
    }

    @Override
    public void onRefresh() {
        onIndexChanged(-1);
    }

    public final void requestSystemFunction(String devId) {
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), devId, "SystemFunction", 1024, -1, 8000, 0);
    }

    @Override
    public void onEnabled(boolean bOn) {
    }

    /**
     * Reads the system auto-rotate flag: 1 when on, 0 when off or when the setting is missing.
     */
    public final int getRotationSetting() {
        int rotation;
        try {
            rotation = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            rotation = 0;
        }
        return rotation;
    }

    /**
     * Called when the window layout changes mode. A false flag makes the selected window the
     * single view; true sets up the 2x2 grid. Window sizes are set from screen sizes, and it
     * returns false.
     */
    @Override
    public boolean onWindowClick(View v, MotionEvent event,
                                 boolean singleDevWindowMode) {

        if (!singleDevWindowMode) {
            windowCount = 1;
            multiWinSwitch.setBtnValue(0);

            BaseView lightPanel = channelViews[multiWinLayout.getSelectedId()].getLightCtrl();
            if (lightPanel != null) {
                if (lightPanel instanceof WhiteLightPanel) {
                    extensionCheckBox.setVisibility(View.VISIBLE);
                } else if (lightPanel instanceof FishEyeLightPanel) {
                    showExtensionView();
                }
            } else {
                hideExtensionView();
            }

            // In single view, portrait scale mode 0 is a square, and mode 1 follows the ratio. For
            // example, width 1080 at 16:9 gives a height of 607.
            if (fullScreen) {
                channelViews[multiWinLayout.getSelectedId()].setWindowOffset(screenHeight, screenWidth);
            } else {
                if (getVideoScaleMode() == 0) {
                    channelViews[multiWinLayout.getSelectedId()].setWindowOffset(screenWidth, screenWidth);
                } else {
                    channelViews[multiWinLayout.getSelectedId()].setWindowOffset(screenWidth, (int) (screenWidth / channelViews[multiWinLayout.getSelectedId()].getVideoRatio()));
                }
            }

            refreshFishEyeView(channelViews[multiWinLayout.getSelectedId()].getStreamChannel());

            DeviceManager.getInstance().setCurrentDevId(devIds[multiWinLayout
                    .getSelectedId()]);

        } else {

            // In grid mode each cell is half the width. For example, 1080 px at 16:9 gives 540 by
            // 303. The light-panel toggle and the fisheye menus are hidden.
            windowCount = 4;
            multiWinSwitch.setBtnValue(1);

            extensionCheckBox.setVisibility(View.GONE);

            extensionCheckBox.setChecked(false);


            extensionLayout.setVisibility(View.GONE);

            landscapeTitleBar.setSecondRightIvVisible(View.GONE);

            if (fullScreen) {
                for (int i = 0; i < 4; i++) {
                    channelViews[i].setWindowOffset(screenHeight / 2, screenWidth / 2);
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    if (getVideoScaleMode() == 0) {
                        channelViews[i].setWindowOffset(screenWidth / 2, screenWidth / 2);
                    } else {
                        channelViews[i].setWindowOffset(screenWidth / 2, (int) (screenWidth / (channelViews[i].getVideoRatio() * 2.0F)));
                    }
                }
            }

            fishEyeView.hideMenu();
            fishEyeView.hideFishPanel();
        }
        return false;
    }

    /**
     * Adds a fisheye light panel only when the window has none, so repeated LED replies do not
     * replace an open panel.
     */
    public void setupLedView(PlaybackWindow video) {
        if (video.getLightCtrl() == null) {
            video.setLightCtrl(new FishEyeLightPanel(this, video.getDeviceId()));
        }
        if (windowCount == 1) {
            extensionCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPermissionGranted(PermissionResult result) {
    }

    @Override
    public void showProgress() {
        LoadingDialog.getInstance(this).show();
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {
    }

    /**
     * Creates a new fisheye control bound to the selected window and docks it bottom-left in the
     * video container. Callers remove the old control first, which toggleMultiWindow,
     * rebuildLayout and refreshFishEyeView do.
     */
    public final void initFishEyeView() {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        fishEyeView = new SwitchFishEyeView(getApplication(), channelViews[multiWinLayout.getSelectedId()]);
        fishEyeView.setLayoutParams(layoutParams);

        videoContainer.addView(fishEyeView);
    }

    /**
     * Long press toggles the floating controls and collapses the fisheye panel; it returns false.
     */
    @Override
    public boolean onWindowLongClick(int width, View v) {
        if (layoutController.isShowing()) {
            layoutController.hide();
        } else {
            layoutController.show();
        }

        fishEyeView.collapseFishPanel();
        return false;
    }

    @Override
    public void onPermissionDialogResult(boolean granted, PermissionResult result) {
    }

    /**
     * While "is_low_lux" has never been stored (-1), a general command asks for SystemFunction;
     * otherwise Camera.ParamEx is fetched directly.
     */
    public final void refreshLowLuxConfig() {
        if (PreferenceHelper.getInstance(this).getInt("is_low_lux", -1) == -1) {
            FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(), 1042, "SystemFunction", -1, 8000, null, -1, 0);
        } else {
            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Camera.ParamEx", 1024, -1, 8000, 0);
        }
    }

    /**
     * Sends a password change with both the old and new passwords MD5-hashed. The plain new
     * password is kept in pendingPasswords for the success branch in OnFunSDKResult, and the
     * loading dialog is closed by that branch.
     */
    public final void applyDevicePassword(String devMac, String newPwd) {

        pendingPasswords.put(devMac, newPwd);

        String oldPwd = FunSDK.DevGetLocalPwd(devMac);

        String newPwdMd5 = FunSDK.DevMD5Encrypt(newPwd);

        String oldPwdMd5 = FunSDK.DevMD5Encrypt(oldPwd);

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("EncryptType", "MD5");
            jsonObj.put("NewPassWord", newPwdMd5);
            jsonObj.put("PassWord", oldPwdMd5);
            jsonObj.put("SessionID", "0x1");
            jsonObj.put("UserName", "admin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getLoadingDialog().show();

        String jsonStr = jsonObj.toString();

        // The device id's hashCode is sent as seq; the ModifyPassword reply branches look the
        // device up through ex.seq.
        FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), devMac,
                "ModifyPassword", jsonStr, -1, 5000, devMac.hashCode());
    }

    /**
     * Starts or stops recording on the selected window. Stopping requires at least 4 cut times
     * from the record button; below that, only a toast appears. A stopped path sets mediaType 2,
     * and the notice appears only for .mp4 files.
     */
    public final void toggleRecord() {
        if (channelViews[multiWinLayout.getSelectedId()].isRecordingAt(0)) {
            if (recordButton.getCutTimes() >= 4) {
                snapshotPath = channelViews[multiWinLayout.getSelectedId()].stopRecord(0);
                if (snapshotPath != null) {
                    if (snapshotPath.endsWith(".mp4")) {
                        showSnapshotNotice(true, snapshotPath, "montage_notice");
                    }
                    recordButton.stopCounting();
                    landscapeRecordButton.stopCounting();
                    mediaType = 2;
                }
            } else {
                Toast.makeText(getBaseContext(), FunSDK.TS("Minimum_recording_time"),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (channelViews[multiWinLayout.getSelectedId()].startRecord(0, MyApplication.PATH_VIDEO)) {
                recordButton.startCounting();
                landscapeRecordButton.startCounting();
            }
        }
    }

    @Override
    public void onTimeScroll(int first, int second, boolean flag) {
        channelViews[multiWinLayout.getSelectedId()].getLightCtrl().setTime(first, second, flag);
        numberPickDialog.dismiss();
    }

    public final void hideExtensionView() {
        extensionCheckBox.setVisibility(View.GONE);
        extensionCheckBox.setChecked(false);
    }

    /**
     * Pauses every window except remainChannel; passing -1 pauses them all.
     */
    public final void pauseOtherChannels(int remainChannel) {
        for (int i = 0; i < windowCount; i++) {
            if (remainChannel != i) {
                channelViews[i].pausePlay(0);
            }
        }
    }

    /**
     * The first check stops the record counters when the window is not in play mode 0 and
     * recording has ended. For a single window in play mode 0, the lens type then decides: 360
     * shows its menu and forces spinner 0, 180 shows its menu, and plain video reapplies the
     * spinner zoom.
     */
    @Override
    public void onRecordInfo(String devId, int chnIndex, int streamType, int Count) {
        if (channelViews[multiWinLayout.getSelectedId()].getPlayModeAt(streamType) != 0
                && (channelViews[multiWinLayout.getSelectedId()].stopRecord(0) == null
                || !channelViews[multiWinLayout.getSelectedId()].isRecordingAt(0))) {
            recordButton.stopCounting();
            landscapeRecordButton.stopCounting();
        }

        if (channelViews[multiWinLayout
                .getSelectedId()].getPlayModeAt(streamType) == 0 && windowCount == 1) {
            if (channelViews[multiWinLayout
                    .getSelectedId()].is360Lens(streamType)) {
                if (!fishEyeView.isMenuReady()) {
                    fishEyeView.showFish360Menu();
                }
                modeSpinner.setSelection(0, true);
            } else if (channelViews[multiWinLayout
                    .getSelectedId()].is180Lens(streamType)) {
                if (!fishEyeView.isMenuReady()) {
                    fishEyeView.showFish180Menu();
                }
            } else {
                if (PreferenceHelper.getInstance(this).getBoolean("is_distortion_cm" + devIds[multiWinLayout.getSelectedId()], false) || PreferenceHelper.getInstance(this).getBoolean("is_fish_hw" + devIds[multiWinLayout.getSelectedId()], false)) {
                    if (modeSpinner.getSelectedItemPosition() == 1) {
                        setZoomToFit();
                    } else if (modeSpinner.getSelectedItemPosition() == 0) {
                        setZoomToDefault();
                    }
                } else {
                    if (modeSpinner.getSelectedItemPosition() == 1) {
                        setZoomToFit();
                    } else if (modeSpinner.getSelectedItemPosition() == 0) {
                        setZoomToDefault();
                    }
                }
            }
        }
    }

    /**
     * Post-wake setup. It refreshes every window's stream state, registers the rotation observer,
     * builds any missing light panel from cached abilities, shows the controls, turns the mic
     * switches and audio off, and sets the orientation from the auto-rotate setting.
     */
    public final void applyLightModes() {
        updateChannelStates(-1);
        rotationObserver.registerObserver();
        for (PlaybackWindow video : channelViews) {
            if (video.getLightCtrl() == null) {
                // Panel precedence from cached flags: double light box, then garden double light,
                // then music light, then plain white light. When the white-light flag is not set,
                // a cached LED ability gives the fisheye panel instead.
                if (PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "_WhiteLight", 0) == 1) {
                    if (PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "SupportDoubleLightBoxCamera", 0) == 1) {
                        video.setLightCtrl(new DoubleLightBoxCameraView(this, video.getDeviceId()));
                    } else if (PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "_support_double_light", 0) == 1) {
                        video.setLightCtrl(new GardenDoubleLight(this, video.getDeviceId()));
                    } else if (PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "support_music_light", 0) == 1) {
                        video.setLightCtrl(new LightModePanel(this, video.getDeviceId()));
                    } else {
                        video.setLightCtrl(new WhiteLightPanel(this, video.getDeviceId()));
                    }
                    if (windowCount == 1) {
                        extensionCheckBox.setVisibility(View.VISIBLE);
                    }
                } else if (PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "_LedAbility", 0) == 1) {
                    setupLedView(video);
                }
            }
        }
        layoutController.show();
        portraitMicSwitch.setBtnValue(0);
        landscapeMicSwitch.setBtnValue(0);
        if (getRotationSetting() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        channelViews[multiWinLayout.getSelectedId()].setAudioOn(false);
    }

    /**
     * Reverses enterFullScreen. It shows the portrait bar, puts the floating layouts back under
     * the controller, copies the landscape switch values to the portrait ones, restores the
     * container size and window flags, and resizes the windows.
     */
    public final void restorePortraitLayout() {
        fullScreen = false;

        portraitTitleBar.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        fishEyeView.setLayoutParams(layoutParams);

        layoutController.hide();

        // The controls are hidden first, so the re-added layouts start hidden in portrait.
        layoutController.addView(topLayout);
        layoutController.addView(bottomLayout);
        layoutController.addView(landscapeTitleBar);

        landscapeTipView.setVisibility(View.GONE);
        portraitTipView.setVisibility(View.GONE);
        portraitSoundSwitch.setBtnValue(landscapeSoundSwitch.getBtnValue());
        portraitMicSwitch.setBtnValue(landscapeMicSwitch.getBtnValue());

        if (windowCount == 1) {
            if (PreferenceHelper.getInstance(getApplication()).getInt(devIds[multiWinLayout.getSelectedId()] + "_LedAbility", 0) == 1 ||
                    PreferenceHelper.getInstance(getApplication()).getInt(devIds[multiWinLayout.getSelectedId()] + "_WhiteLight", 0) == 1) {
                extensionCheckBox.setVisibility(View.VISIBLE);
            }
        }


        videoLayoutParams.height = (int) (screenWidth / aspectRatio);
        videoLayoutParams.width = screenWidth;

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // A single window in scale mode 1 goes back to the grid size saved on entering fullscreen.
        // Grid cells are resized only when a nonzero size was saved.
        if (windowCount == 1) {
            if (getVideoScaleMode() == 0) {
                channelViews[multiWinLayout.getSelectedId()].setWindowOffset(screenWidth, screenWidth);
            } else {
                channelViews[multiWinLayout.getSelectedId()].setPanOffset(channelViews[multiWinLayout.getSelectedId()].getVideoRatio(),
                        1, savedWidth, savedHeight);
            }
        } else {
            multiWinSwitch.setBtnValue(1);
            if (getVideoScaleMode() == 0) {
                for (int i = 0; i < 4; i++) {
                    channelViews[i].setWindowOffset(screenWidth / 2, screenWidth / 2);
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    if (savedWidth != 0 && savedHeight != 0) {
                        channelViews[i].setPanOffset(channelViews[i].getVideoRatio(),
                                4, savedWidth, savedHeight);
                    }
                }
            }
        }
        // Sensors are unregistered in portrait when the g-sensor preference is on, matching
        // registration in enterFullScreen.
        if (PreferenceHelper.getInstance(getApplicationContext()).getInt("gsensor_switch", 0) == 1) {
            for (PlaybackWindow video : channelViews) {
                video.unregisterSensor();
            }
        }


    }

    /**
     * Grid selection keeps the controls visible and refreshes the stream state of every other
     * window. Single-window selection lets the controls auto-hide and pauses the other windows.
     */
    @Override
    public void onWindowSelectChanged(int id, boolean isSingleWndMode) {

        if (!isSingleWndMode) {
            windowCount = 4;
        }
        if (!isSingleWndMode) {
            layoutController.setAutoHide(false);
            layoutController.show();
            updateChannelStates(id);
        } else {
            layoutController.setAutoHide(true);
            layoutController.show();
            pauseOtherChannels(id);
        }
    }

    /**
     * Used by onNewIntent to restart for new devices. It destroys the players, stops playback,
     * forces a single window, rebuilds the windows and fisheye control, and refreshes the spinner
     * entries, since the new device's power type may differ. devIds and devTypes must already hold
     * the new values.
     */
    public final void rebuildLayout() {
        batteryView.setVisibility(View.GONE);
        videoContainer.removeView(fishEyeView);
        for (int i = 0; i < players.length; i++) {
            DeviceAbilityUtils player = players[i];
            if (devIds[0].equals(player.getDevId())) {
                player.onDestroy();
            } else {
                player.onDestroy();
            }
            players[i] = null;
        }
        resetControls();

        if (showSpeed) {
            speedText.setVisibility(View.VISIBLE);
        }

        windowCount = 1;

        layoutController.setAutoHide(true);
        layoutController.show();

        multiWinLayout.setViewCount(windowCount);

        initChannelViews();
        // Double-tap is disabled only in the grid. windowCount was just set to 1 here, so every
        // window enables it.
        for (FishEyePlayer vw : channelViews) {
            if (vw.getVideoWnd().GetView(0)
                    instanceof VRSoftGLView) {
                if (windowCount == 4) {
                    ((VRSoftGLView) vw.getVideoWnd().GetView(0)).setDoubleTap(false);
                } else {
                    ((VRSoftGLView) vw.getVideoWnd().GetView(0)).setDoubleTap(true);
                }

            }
        }

        initFishEyeView();
        portraitSoundSwitch.setBtnValue(1);
        landscapeSoundSwitch.setBtnValue(1);

        if (!fullScreen) {
            modeSpinner.setSelection(getVideoScaleMode());
        }

        if (fullScreen) {
            enterFullScreen();
        }

        int[] spinnerRes;
        if (DeviceTypeUtils.isLowPower(devTypes[0])) {
            spinnerRes = new int[]{2131166815, 2131166817};
            multiWinSwitch.setVisibility(View.GONE);
            findViewById(2131231698).setVisibility(View.GONE);
        } else {
            spinnerRes = new int[]{2131166815, 2131166817, 2131166819};
        }
        if (spinnerAdapter == null) {
            spinnerAdapter = new ImageResourceAdapter(this, spinnerRes);
            modeSpinner.setAdapter(spinnerAdapter);
        } else {
            spinnerAdapter.setImageIds(spinnerRes);
        }

    }

    /**
     * Switches to the landscape layout. The grid size is saved only on the first entry, so calls
     * while already fullscreen (after toggleMultiWindow or rebuildLayout) keep the portrait size
     * for restorePortraitLayout.
     */
    public final void enterFullScreen() {
        if (!fullScreen) {
            savedHeight = multiWinLayout.getHeight();
            savedWidth = multiWinLayout.getWidth();
        }

        fullScreen = true;


        extensionLayout.setVisibility(View.GONE);

        extensionCheckBox.setChecked(false);
        extensionCheckBox.setVisibility(View.GONE);

        portraitTitleBar.setVisibility(View.GONE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        fishEyeView.setLayoutParams(layoutParams);

        layoutController.addAnimatedView(topLayout, 2130771981, 2130771982);
        layoutController.addAnimatedView(bottomLayout, 2130772063, 2130772064);
        layoutController.addAnimatedView(landscapeTitleBar, 2130772070, 2130772071);
        landscapeTipView.setVisibility(View.GONE);
        portraitTipView.setVisibility(View.GONE);
        layoutController.show();

        landscapeMicSwitch.setBtnValue(portraitMicSwitch.getBtnValue());
        landscapeSoundSwitch.setBtnValue(portraitSoundSwitch.getBtnValue());

        // The video fills the screen. Window offsets use screenHeight as width, since both sizes
        // are taken once in initData.
        videoLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        videoLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        gSensorButton.setBtnValue(PreferenceHelper.getInstance(this).getInt("gsensor_switch", 0));
        if (windowCount == 1) {
            multiWinSwitch.setBtnValue(0);
            channelViews[multiWinLayout.getSelectedId()].setWindowOffset(screenHeight, screenWidth);
        } else {
            multiWinSwitch.setBtnValue(1);
            for (int i = 0; i < 4; i++) {
                channelViews[i].setWindowOffset(screenHeight / 2, screenWidth / 2);
            }
        }
        if (PreferenceHelper.getInstance(getApplicationContext()).getInt("gsensor_switch", 0) == 1) {
            for (PlaybackWindow video : channelViews) {
                video.registerSensor();
            }
        }

    }

    /**
     * Shows the snapshot or recording notice and a thumbnail when a path exists, then hides it
     * after 5 s. noticeLayout is the token for the delayed hide, so each call replaces the pending
     * hide instead of stacking them.
     */
    public final void showSnapshotNotice(boolean shareVideoIconVisible, String path, String msg) {
        if (path != null) {
            setVisibilityById(2131231653, View.VISIBLE);
            setVisibilityById(2131231865, (shareVideoIconVisible ? View.VISIBLE : View.GONE));
            ThumbnailUtil.loadThumbnail(this, snapshotImage, path);
        } else {
            setVisibilityById(2131231653, View.VISIBLE);
        }
        snapshotNoticeText.setText(FunSDK.TS(msg));
        if (noticeLayout.getVisibility() != View.VISIBLE) {
            noticeLayout.setVisibility(View.VISIBLE);
        }
        uiHandler.removeCallbacksAndMessages(noticeLayout);
        uiHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                noticeLayout.setVisibility(View.GONE);
            }
        }, noticeLayout, SystemClock.uptimeMillis() + 5000L);
    }

    /**
     * Handles plain clicks. The notice tap shares the last media after a storage permission, the
     * low-light button flips and saves that mode, the record buttons toggle recording, and the
     * playback entries check the SD card before opening.
     */
    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case 2131232684:
                // On API 33 and above the image-read permission is requested; below that, external
                // write.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    checkAndRequestPermissionsWithCallback(FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE"), new BeanCallback() {
                        @Override
                        public void onBean(PermissionResult p) {
                            if (p != null && p.granted) {
                                if (mediaType == 1) {
                                    ShareHelper.getInstance(DoorLockMonitorActivity.this).shareFile(
                                            snapshotPath);
                                }
                                if (mediaType == 2) {
                                    ShareHelper.getInstance(DoorLockMonitorActivity.this).shareVideo(
                                            snapshotPath);
                                }
                            }
                        }
                    }, android.Manifest.permission.READ_MEDIA_IMAGES);

                } else {
                    checkAndRequestPermissionsWithCallback(FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE"), new BeanCallback() {
                        @Override
                        public void onBean(PermissionResult p) {
                            if (p != null && p.granted) {
                                if (mediaType == 1) {
                                    ShareHelper.getInstance(DoorLockMonitorActivity.this).shareFile(
                                            snapshotPath);
                                }
                                if (mediaType == 2) {
                                    ShareHelper.getInstance(DoorLockMonitorActivity.this).shareVideo(
                                            snapshotPath);
                                }
                            }
                        }
                    }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                break;
            case 2131232723:
                // The cached bean is flipped in place before the save, so cameraParam and the
                // button show the new mode even before the device replies. Seq 0 keeps the 5129
                // branch from restarting playback.
                CameraParamExBean saveParam = cameraParam;
                if (saveParam == null) {
                    break;
                }
                if (saveParam.LowLuxMode == 1) {
                    saveParam.LowLuxMode = 0;
                    lowLuxButton.setBackgroundResource(2131166584);
                } else {
                    saveParam.LowLuxMode = 1;
                    lowLuxButton.setBackgroundResource(2131166585);
                }
                FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Camera.ParamEx",
                        HandleConfigData.getSendData(HandleConfigData.getFullName("Camera.ParamEx", 0), "0x01", saveParam),
                        DeviceManager.getInstance().getCurrentChannel(), 8000, 0);
                break;
            case 2131232829:
            case 2131232830:
                toggleRecord();
                break;
            case 2131233089:
                if (!checkSdCard()) {
                    break;
                }
                Intent intent = new Intent(this, PlayBackActivity.class);
                intent.putExtra("devId", devIds[multiWinLayout.getSelectedId()]);
                intent.putExtra("devType", devTypes[multiWinLayout.getSelectedId()]);
                intent.putExtra("is_activity_destroy_sleep_dev", false);
                startActivity(intent);
                playbackHelper.dismissPopup();
                break;

            case 2131233086:
                if (!checkSdCard()) {
                    break;
                }
                startActivityByClass(DeviceMediaActivity.class);
                playbackHelper.dismissPopup();
                break;
            case 2131233621:
            case 2131233622:
                FlowTipManager.getInstance().markTipShown(channelViews[multiWinLayout.getSelectedId()].getDeviceId());
                break;
            case 2131233087:
                playbackHelper.dismissPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Non-low-power devices pass. Otherwise storage state 1 passes, -2 or 2 asks to wait for the
     * card, and any other state reports no card. These are the same values batteryCallBack
     * handles.
     */
    private boolean checkSdCard() {
        if (!DeviceTypeUtils.isLowPower(devTypes[0])) {
            return true;
        }
        int state = players[0].getStorageStatus();
        if (state == 1) {
            return true;
        }
        if (state == -2 || state == 2) {
            Toast.makeText(MyApplication.getInstance(),
                    FunSDK.TS("wait_SD_card_load"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MyApplication.getInstance(),
                    FunSDK.TS("No_SDcard"), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Switches between 1 and 4 windows. It removes the fisheye control, destroys every player and
     * stops playback before changing the count, then rebuilds the windows, restores stream states
     * and reapplies fullscreen sizing when needed.
     */
    public final void toggleMultiWindow() {
        videoContainer.removeView(fishEyeView);
        releaseOtherPlayers();
        resetControls();
        if (windowCount == 1) {
            // The "trans_tip" preference makes this toast appear once per install.
            if (PreferenceHelper.getInstance(this).getBoolean("trans_tip", true)) {
                Toast toast = Toast.makeText(this, FunSDK.TS("trans_tip"), Toast.LENGTH_LONG);
                toast.setMargin(0.0f, 0.15f);
                toast.show();
                PreferenceHelper.getInstance(this).putBoolean("trans_tip", false);
            }
            windowCount = 4;
            // Slots with no device are filled as the device list fills them: no id, type 0.
            devIds = Arrays.copyOf(devIds, windowCount);
            devTypes = Arrays.copyOf(devTypes, windowCount);

            layoutController.setAutoHide(true);
            layoutController.show();
            extensionCheckBox.setVisibility(View.GONE);
            extensionLayout.setVisibility(View.GONE);
            extensionCheckBox.setChecked(false);
            if (showSpeed) {
                speedText.setVisibility(View.GONE);
            }
        } else {
            if (showSpeed) {
                speedText.setVisibility(View.VISIBLE);
            }
            windowCount = 1;

            layoutController.setAutoHide(true);
            layoutController.show();
        }

        multiWinLayout.setViewCount(windowCount);

        initChannelViews();
        for (FishEyePlayer video : channelViews) {
            if (video.getVideoWnd().GetView(0)
                    instanceof VRSoftGLView) {
                if (windowCount == 4) {
                    ((VRSoftGLView) video.getVideoWnd().GetView(0)).setDoubleTap(false);
                } else {
                    ((VRSoftGLView) video.getVideoWnd().GetView(0)).setDoubleTap(true);
                }

            }
        }
        initFishEyeView();
        // With -1, every window gets its stream state from channelStates or from getStreamType.
        updateChannelStates(-1);
        if (!fullScreen) {
            modeSpinner.setSelection(getVideoScaleMode());
        }
        if (fullScreen) {
            enterFullScreen();
        }
    }

    /**
     * Destroys every player, the selected one included, and nulls each slot, so initChannelViews
     * must run before players is used again.
     */
    public final void releaseOtherPlayers() {
        for (int i = 0; i < players.length; i++) {
            DeviceAbilityUtils player = players[i];
            if (i != multiWinLayout.getSelectedId()) {
                player.onDestroy();
            } else {
                player.onDestroy();
            }
            players[i] = null;
        }
    }

    /**
     * Sets each window's stream, skipping checkedId, and moves the sound switches to match. Each
     * window overwrites the switches, so the last window processed sets them. For example, with -1
     * in the grid, window 3 decides.
     */
    public final void updateChannelStates(int checkedId) {
        String devId;
        int devType;
        int type;
        for (int i = 0; i < windowCount; i++) {
            if (checkedId != i) {
                devId = channelViews[i].getDeviceId();
                devType = devTypes[i];
                if (channelStates == null) {
                    type = getStreamType(devId, devType);
                    if (type == 0) {
                        portraitSoundSwitch.setBtnValue(1);
                        landscapeSoundSwitch.setBtnValue(1);
                        channelViews[i].onPlayStopped(0);
                    } else {
                        portraitSoundSwitch.setBtnValue(0);
                        landscapeSoundSwitch.setBtnValue(0);
                        channelViews[i].onPlayStopped(1);
                    }
                } else {
                    // A device missing from channelStates counts as false and gets stream 1.
                    Boolean on = (Boolean) channelStates.get(devId);
                    if (on == null) {
                        on = false;
                    }
                    if (on) {
                        portraitSoundSwitch.setBtnValue(1);
                        landscapeSoundSwitch.setBtnValue(1);
                        channelViews[i].onPlayStopped(0);
                    } else {
                        portraitSoundSwitch.setBtnValue(0);
                        landscapeSoundSwitch.setBtnValue(0);
                        channelViews[i].onPlayStopped(1);
                    }
                }
            }
        }
    }

    /**
     * Stops every window except remainChannel; onStop passes -1 to stop all.
     */
    public final void stopOtherChannels(int remainChannel) {
        for (int i = 0; i < windowCount; i++) {
            if (remainChannel != i) {
                channelViews[i].stopPlay(0);
            }
        }
    }

    public final void showExtensionView() {
        extensionCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the door-lock menu when isAdded is true, or removes it when it is present and isAdded
     * is false. The show path reads the first DoorLockID from doorLockAddedMap, so a cached entry
     * with at least one id must exist for sn.
     */
    public final void showDoorLockFragment(String sn, int devType, boolean isAdded) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (doorLockFragment == null) {
            doorLockFragment = DoorLockFragment.newInstance(true);
        }
        if (isAdded) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(
                            2130772059,
                            2130772060)
                    .replace(2131231665, doorLockFragment, DoorLockFragment.class.getName())
                    .commitAllowingStateLoss();
            doorLockFragment.update(sn,
                    ((DoorLockAdded) doorLockAddedMap.get(sn)).DoorLockID.get(0),
                    devType);
        } else if (!isAdded && fragmentManager.findFragmentByTag(DoorLockFragment.class.getName()) != null) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(
                            2130772059,
                            2130772060)
                    .remove(doorLockFragment)
                    .commit();
        }
    }

    @Override
    public void onFrameData(int streamType, int dataType, byte[] frameData) {}

    /**
     * Runs for each SDK content message and acts on the window whose play handle sent it. It may
     * prompt for a password change, then picks the light panel, shows the mobile-data tip, queries
     * LED, system and Wi-Fi info, applies zoom and mute, and sets door-bell mode. A SystemFunction
     * request for the selected device follows every call.
     */
    @Override
    public void onContent(MsgContent content) {
        for (PlaybackWindow video : channelViews) {
            final PlaybackWindow finalVideo = video;
            SDBDeviceInfo devInfo = DeviceManager.getInstance().getDeviceInfo(video.getDeviceId());
            // The password prompt appears only for the sending window when the stored password
            // fails validation, hints are enabled, the device is known and not shared, and play
            // status is 0. Cancelling resumes playback.
            if (content.sender == video.getPlayHandle()
                    && !PasswordValidator.validateDevicePassword(this, FunSDK.DevGetLocalPwd(finalVideo.getDeviceId()), false)
                    && PasswordValidator.shouldHintModifyDevicePassword(this, finalVideo.getDeviceId())
                    && devInfo != null && !devInfo.isSharedDev() && finalVideo.getPlayStatus(0) == 0) {
                finalVideo.stopPlay(0);
                DialogHelper.showModifyPasswordDialog(this, devInfo,
                        new StringPairCallback() {

                            @Override
                            public void onPair(String devMac, String newPsd) {
                                applyDevicePassword(devMac, newPsd);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalVideo.playDelayed();
                            }
                        });
            }
            // Double-tap zoom is set for every window on each message, off in the grid and on in
            // single view.
            if (video.getVideoWnd().GetView(0) instanceof VRSoftGLView) {
                if (windowCount == 4) {
                    ((VRSoftGLView) video.getVideoWnd().GetView(0)).setDoubleTap(false);
                } else {
                    ((VRSoftGLView) video.getVideoWnd().GetView(0)).setDoubleTap(true);
                }
            }
            if (content.sender == video.getPlayHandle()) {
                // On first sight of a device the abilities are probed and cached in preferences:
                // double bulb, then double light box, then music light, else plain white light.
                // Later messages only rebuild a missing panel from the cache.
                if (PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "_WhiteLight", 0) == 0) {
                    int supportCameraWhiteLight = FunSDK.GetDevAbility(video.getDeviceId(), "OtherFunction/SupportCameraWhiteLight");
                    if (supportCameraWhiteLight > 0) {
                        Log.d("log--------       ", "支持基础白光灯");
                        PreferenceHelper.getInstance(getApplication()).putInt(video.getDeviceId() + "_WhiteLight", 1);
                        int supportDoubleLightBulb = FunSDK.GetDevAbility(video.getDeviceId(), "OtherFunction/SupportDoubleLightBulb");
                        if (supportDoubleLightBulb > 0) {
                            Log.d("log--------       ", "支持双光      " + video.getDeviceId());
                            PreferenceHelper.getInstance(getApplication()).putInt(video.getDeviceId() + "_support_double_light", 1);
                            video.setLightCtrl(new GardenDoubleLight(this, video.getDeviceId()));
                        } else {
                            int supportDoubleLightBoxCamera = FunSDK.GetDevAbility(video.getDeviceId(), "OtherFunction/SupportDoubleLightBoxCamera");
                            if (supportDoubleLightBoxCamera > 0) {
                                Log.d("log--------       ", "支持双光枪机   " + video.getDeviceId());
                                PreferenceHelper.getInstance(getApplication()).putInt(video.getDeviceId() + "SupportDoubleLightBoxCamera", 1);
                                video.setLightCtrl(new DoubleLightBoxCameraView(this, video.getDeviceId()));
                            } else {
                                int supportMusicLightBulb = FunSDK.GetDevAbility(video.getDeviceId(), "OtherFunction/SupportMusicLightBulb");
                                if (supportMusicLightBulb > 0) {
                                    Log.d("log--------       ", "支持音乐灯     " + video.getDeviceId());
                                    PreferenceHelper.getInstance(getApplication()).putInt(video.getDeviceId() + "support_music_light", 1);
                                    video.setLightCtrl(new LightModePanel(this, video.getDeviceId()));
                                } else {
                                    Log.d("log--------       ", "支持白光灯     " + video.getDeviceId());
                                    video.setLightCtrl(new WhiteLightPanel(this, video.getDeviceId()));
                                }
                            }
                        }
                        if (windowCount == 1) {
                            extensionCheckBox.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (video.getLightCtrl() == null) {
                        int isDoubleLightBoxMode = PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "SupportDoubleLightBoxCamera", 0);
                        if (isDoubleLightBoxMode == 1) {
                            video.setLightCtrl(new DoubleLightBoxCameraView(this, video.getDeviceId()));
                        } else {
                            int isDoubleLightMode = PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "_support_double_light", 0);
                            if (isDoubleLightMode == 1) {
                                video.setLightCtrl(new GardenDoubleLight(this, video.getDeviceId()));
                            } else {
                                int isMusicLightMode = PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "support_music_light", 0);
                                if (isMusicLightMode == 1) {
                                    video.setLightCtrl(new LightModePanel(this, video.getDeviceId()));
                                } else {
                                    video.setLightCtrl(new WhiteLightPanel(this, video.getDeviceId()));
                                }
                            }
                        }
                    }
                    if (windowCount == 1) {
                        extensionCheckBox.setVisibility(View.VISIBLE);
                    }
                }
                if (windowCount == 1) {
                    fishEyeView.setFishShow(video.getDeviceId());
                    // The data-usage tip shows only on a mobile network, only if not yet dismissed
                    // for the device, and only when the sound switch is 1, after a 10 s delay.
                    if (tipState == 0) {
                        if (!FlowTipManager.getInstance().isTipShown(video.getDeviceId())) {
                            if (fullScreen) {
                                if (landscapeSoundSwitch.getBtnValue() == 1) {
                                    landscapeTipView.showDelayed(10000L);
                                    portraitTipView.setVisibility(View.GONE);
                                } else {
                                    portraitTipView.setVisibility(View.GONE);
                                    landscapeTipView.setVisibility(View.GONE);
                                }
                            } else {
                                if (portraitSoundSwitch.getBtnValue() == 1) {
                                    portraitTipView.showDelayed(10000L);
                                    landscapeTipView.setVisibility(View.GONE);
                                } else {
                                    portraitTipView.setVisibility(View.GONE);
                                    landscapeTipView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        portraitTipView.setVisibility(View.GONE);
                        landscapeTipView.setVisibility(View.GONE);
                    }

                }

                // LED ability 0 means not yet known, so the query goes out with the play handle as
                // seq. 1 builds the panel, and -1 does nothing.
                if (PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "_LedAbility", 0) == 0) {
                    FunSDK.DevCmdGeneral(allocateFunSdkUserId(), video.getDeviceId(), 1360, "FishEyePlatform", 1024, 8000,
                            HandleConfigData.getSendData("FishEyePlatform", "0x01", null).getBytes(), 0, video.getPlayHandle());
                } else if (PreferenceHelper.getInstance(getApplication()).getInt(video.getDeviceId() + "_LedAbility", 0) == 1) {
                    Log.d("log--------       ", "支持鱼眼灯泡");
                    setupLedView(video);
                }

                // Spinner position 1 fits the ratio in single portrait view or pans to fit the
                // grid cell; position 0 resets zoom.
                if (modeSpinner.getSelectedItemPosition() == 1) {
                    if (windowCount == 1) {

                        if (fullScreen == false)
                            video.setZoom(video.getVideoRatio());
                    } else {
                        video.setPanOffset(video.getVideoRatio(), 4, multiWinLayout.getWidth(), multiWinLayout.getHeight());
                    }
                } else if (modeSpinner.getSelectedItemPosition() == 0) {
                    setZoomToDefault();
                }
                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), video.getDeviceId(), "SystemInfo", 1024, -1, 8000, video.getPlayHandle());
                if (FunSDK.GetDevAbility(video.getDeviceId(), "NetServerFunction/WifiRouteSignalLevel") > 0) {
                    FunSDK.DevCmdGeneral(allocateFunSdkUserId(), video.getDeviceId(), 1020, "WifiRouteInfo", -1, 8000, null, 0, video.getPlayHandle());
                }
                // Only the selected window follows the mic switch: 0 mutes, anything else unmutes.
                if (channelViews[multiWinLayout.getSelectedId()].equals(finalVideo)) {
                    if (portraitMicSwitch.getBtnValue() == 0) {
                        finalVideo.muteAudio();
                    } else {
                        finalVideo.unmuteAudio();
                    }
                }
                // Low-power devices are shown in door-bell mode with mount value 1.
                if (DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(video.getDeviceId()))) {
                    finalVideo.setDoorBellMode(true);
                    finalVideo.setCameraMount(1);
                }

            }
        }
        requestSystemFunction(devIds[multiWinLayout.getSelectedId()]);
    }

    /**
     * On selection it resets the controls for the new window: backgrounds, sound switch from
     * stream type (1 gives 0), record counters, mute on all windows and mic off. It returns false
     * for an empty slot and true otherwise; deselection returns true.
     */
    @Override
    public boolean onWindowSelectRequest(int id, boolean selected) {
        if (selected) {
            System.out.println("log---------------id:   " + id);
            channelViews[id].applyFollowMode();
            updateButtonBackground(channelViews[id].getDeviceId(), 0);
            if (channelViews[id].getStreamType() == 1) {
                portraitSoundSwitch.setBtnValue(0);
                landscapeSoundSwitch.setBtnValue(0);
            } else {
                portraitSoundSwitch.setBtnValue(1);
                landscapeSoundSwitch.setBtnValue(1);
            }
            if (channelViews[id].stopRecord(0) == null || !channelViews[id].isRecordingAt(0)) {
                recordButton.stopCounting();
                landscapeRecordButton.stopCounting();
            }
            for (PlaybackWindow video : channelViews) {
                video.muteAudio();
            }
            portraitMicSwitch.setBtnValue(0);
            landscapeMicSwitch.setBtnValue(0);
            if (!isChannelEmpty(id)) {
                DeviceManager.getInstance().setCurrentDevId(devIds[id]);
                DeviceManager.getInstance().setCurrentType(devTypes[id]);
                // Door-lock state is updated from the cached SystemFunction when present;
                // otherwise it is requested. This happens only in play mode 0.
                if (channelViews[id].getPlayModeAt(0) == 0) {
                    SystemFunctionBean bean = (SystemFunctionBean) systemFunctionMap.get(devIds[id]);
                    if (bean != null) {
                        updateDoorLockState(devIds[id], devTypes[id], bean);
                    } else {
                        requestSystemFunction(devIds[id]);
                    }
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Expects exactly two ';'-separated parts. The text after '=' in the second part is parsed as
     * a long: "…;x=2048" (bytes) shows "2KB/S". Any other part count is
     * ignored. A value that isn't a number throws NumberFormatException.
     */
    @Override
    public void onMessage(Message msg, MsgContent content) {
        if (showSpeed) {
            for (PlaybackWindow video : channelViews) {
                if (content.sender == video.getPlayHandle()) {
                    String[] parts = content.str.split(";");
                    if (parts.length == 2) {
                        String speedPart = parts[1];
                        // Without '=', indexOf returns -1 and the whole part is parsed. The value
                        // is divided by 1024 before formatting.
                        String speedValue = speedPart.substring(speedPart.indexOf("=") + 1, parts[1].length());
                        speedText.setText(CommonUtils.formatFileSize(Long.parseLong(speedValue) / 1024) + "/S");
                    }
                }
            }
        }
    }

    @Override
    public void hideProgress() {
        LoadingDialog.getInstance(this).dismiss();
    }

    /**
     * In landscape, back only rotates to portrait. In portrait it leaves as the title-bar back
     * button does, returning to MainActivity when launched from the device search.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (StringUtils.contains(SearchDevApActivity.class.getSimpleName(), fromActivity)) {
                DeviceManager.getInstance().setMainPageIndex(1);
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    /**
     * isPressed filters out programmatic setChecked(false) calls made elsewhere, so only user taps
     * open or close the panel. Opening clears old children before the selected window's light
     * panel fills the layout.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed() && buttonView.getId() == 2131232584) {
            if (isChecked) {
                extensionLayout.setVisibility(View.VISIBLE);
                if (extensionLayout.getChildCount() > 0) {
                    extensionLayout.removeAllViews();
                }
                if (channelViews[multiWinLayout.getSelectedId()].getLightCtrl() != null) {
                    channelViews[multiWinLayout.getSelectedId()].getLightCtrl().setProgressListener(this);
                    channelViews[multiWinLayout.getSelectedId()].getLightCtrl().setTimePickListener(this);
                    channelViews[multiWinLayout.getSelectedId()].getLightCtrl().showIn(extensionLayout, null);
                    Animation animation = AnimationUtils.loadAnimation(this, 2130772051);
                    extensionLayout.setAnimation(animation);
                } else {
                    Log.d("log--------       ", "当前设备没有拓展功能");
                }
            } else {
                extensionLayout.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(this, 2130772050);
                extensionLayout.setAnimation(animation);
            }
        }
    }

    /**
     * Layout is switched before super so the new sizes are in place when the base class handles
     * the change.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        int orientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            restorePortraitLayout();
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * Low-power devices post their wake state on the bus, with 10000 reported as 10003. Then
     * players are destroyed, playback stopped, and the bus, receiver and rotation observer
     * released.
     */
    @Override
    public void onDestroy() {
        delayHandler.removeCallbacksAndMessages(null);
        if (DeviceTypeUtils.isLowPower(devTypes[0])) {
            int state = players[0].getWakeUpState();
            int result = state == 10000 ? 10003 : state;
            EventBus.getDefault().post(new IDRStateResult(devIds[0], result));
        }
        for (DeviceAbilityUtils player : players) {
            player.onDestroy();
        }
        resetControls();
        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        rotationObserver.unregisterObserver();
        super.onDestroy();
    }

    /**
     * Handles only user-armed selections on the mode spinner. The first one swaps in the saved
     * default index. Position 0 resets zoom and saves true, 1 fits and saves false, and 2 switches
     * to the grid unless there is a single device id. The flag is saved under the first device id.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (spinnerUserSelect) {
            if (parent.getId() == 2131232835) {
                if (initialSelect) {
                    position = getDefaultSpinnerIndex();
                    initialSelect = false;
                    modeSpinner.setSelection(position, true);
                }
                if (position == 0) {
                    setZoomToDefault();
                    PreferenceHelper.getInstance(this).putBoolean("video_scale" + devIds[0], true);
                } else if (position == 1) {
                    setZoomToFit();
                    PreferenceHelper.getInstance(this).putBoolean("video_scale" + devIds[0], false);
                } else if (position == 2) {
                    // This early return skips the reset below, so spinnerUserSelect stays true and
                    // the next selection event is handled too.
                    if (devIds.length == 1) {
                        Toast.makeText(getApplication(), FunSDK.TS("Direct_Link_Not_Support"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    toggleMultiWindow();
                }
            }
            spinnerUserSelect = false;
        }
    }

    /**
     * For event id 2 about a device with a cached fisheye frame, the device's name is looked up by
     * serial in the device list. Windows whose play info title equals that serial get the name. No
     * match leaves the name empty, and nothing is renamed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.getMessageId() != 2) {
            return;
        }
        if (DeviceCacheManager.getInstance().getFishEyeFrame(event.getDevId()) == null) {
            return;
        }
        Iterator iterator = DeviceManager.getInstance().getDevList().iterator();
        String devName;
        while (true) {
            if (!iterator.hasNext()) {
                devName = "";
                break;
            }
            SDBDeviceInfo info = (SDBDeviceInfo) iterator.next();
            if (BasicUtils.bytesToString(info.st_0_Devmac).equals(event.getDevId())) {
                devName = BasicUtils.bytesToString(info.st_1_Devname);
                break;
            }
        }
        for (FishEyePlayer video : channelViews) {
            if (((NamedPlayInfo) video.getVideoWnd().GetObject(0)).title.equals(event.getDevId()) && devName != null && !devName.isEmpty()) {
                ((NamedPlayInfo) video.getVideoWnd().GetObject(0)).devName = devName;
                video.getVideoWnd().setChnName(0, devName);
            }
        }
    }

    /**
     * Reuses this screen for new devices. It clears the light panel and the talk reminder, reads
     * the new extras, and rebuilds. reviewHandles is cleared only after rebuildLayout, so the
     * rebuilt windows can take the new handles.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        extensionCheckBox.setVisibility(View.GONE);
        extensionLayout.removeAllViews();
        extensionLayout.setVisibility(View.GONE);
        delayHandler.removeCallbacksAndMessages(null);
        setIntent(intent);
        devIds = getIntent().getStringArrayExtra("devIds");
        devTypes = getIntent().getIntArrayExtra("devTypes");
        fromActivity = getIntent().getStringExtra("fromActivity");
        reviewHandles = getIntent().getIntArrayExtra("reviewHandles");
        updateButtonBackground(devIds[0], 0);
        rebuildLayout();
        reviewHandles = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resumes the players. A single window restarts them and re-wakes the selected device through
     * sleepCallBack; a grid restarts them and reapplies light modes. The door-lock cache is
     * dropped so the next query refreshes it. Since onResume follows, players get onResume twice
     * after a restart.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        for (DeviceAbilityUtils player : players) {
            player.onResume();
        }
        if (windowCount == 1) {
            if (channelViews.length > 1) {
                updateChannelStates(multiWinLayout.getSelectedId());
            }
            String[] playingIds = new String[players.length];
            for (int i = 0; i < players.length; i++) {
                players[i].restart();
                playingIds[i] = devIds[i];
            }
            DeviceTypeUtils.setPlayingDevIds(playingIds);
            if (players[multiWinLayout.getSelectedId()].reWakeUp(sleepCallBack)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                players[0].showWakeProgress(this);
            }
            if (DeviceTypeUtils.supportsDoubleTalk(this, channelViews[multiWinLayout.getSelectedId()].getDeviceId()) && DeviceTypeUtils.isLowPower(devTypes[multiWinLayout.getSelectedId()])) {
                talkButton.setTabText(FunSDK.TS("Double_direction_TalkBack"));
            } else {
                talkButton.setTabText(FunSDK.TS("monitor_intercom"));
            }
        } else {
            String[] playingIds = new String[players.length];
            for (int i = 0; i < players.length; i++) {
                players[i].restart();
                playingIds[i] = devIds[i];
            }
            DeviceTypeUtils.setPlayingDevIds(playingIds);
            applyLightModes();
        }
        doorLockAddedMap.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (DeviceAbilityUtils player : players) {
            player.onResume();
        }
    }

    /**
     * Cancels the talk reminder, stops every window, ends the talk UI and stops the players before
     * super, then dismisses dialogs.
     */
    @Override
    public void onStop() {
        delayHandler.removeCallbacksAndMessages(null);
        stopOtherChannels(-1);
        talkButton.stopAnim();
        channelViews[multiWinLayout.getSelectedId()].setEnabled(false);
        for (DeviceAbilityUtils player : players) {
            player.onStop();
        }
        super.onStop();
        DialogHelper.dismissDialogs();
    }

    /**
     * Only ACTION_DOWN on the mode spinner arms spinnerUserSelect. During talk the touch is
     * consumed with a toast so the spinner cannot open; every other touch returns false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (view.getId() == 2131232835) {
            spinnerUserSelect = true;
            if (channelViews[multiWinLayout.getSelectedId()].isEnabled()) {
                Toast.makeText(getApplication(), FunSDK.TS("Is_Talking_Not_Support_Other_Operate"), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Re-docks the fisheye control, building a new one if it is bound to another window. In play
     * mode 0 it shows the 180 or 360 menu, and in landscape it re-applies the bottom-left layout.
     */
    public void refreshFishEyeView(int channelId) {
        videoContainer.removeView(fishEyeView);
        if (!fishEyeView.getPlayer().equals(channelViews[multiWinLayout.getSelectedId()])) {
            initFishEyeView();
        } else {
            videoContainer.addView(fishEyeView);
        }
        if (channelViews[multiWinLayout.getSelectedId()].getPlayModeAt(channelId) == 0) {
            if (channelViews[multiWinLayout.getSelectedId()].is180Lens(channelId)) {
                fishEyeView.showFish180Menu();
            } else if (channelViews[multiWinLayout.getSelectedId()].is360Lens(channelId)) {
                fishEyeView.showFish360Menu();
            }
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
            fishEyeView.setLayoutParams(lp);
        }
    }

    /**
     * Retry events refresh battery status only for the first device, and only when it is low-power
     * and the players exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverRetryPass(RetryEvent event) {
        Logger.d("RetryLogger", event.getDevId());
        if (TextUtils.isEmpty(event.getDevId())) {
            return;
        }
        if (devIds != null && devIds.length > 0) {
            if (players != null && players.length > 0 && players[0] != null) {
                if (!event.getDevId().equals(devIds[0])) {
                    return;
                }
                if (!DeviceTypeUtils.isLowPower(devTypes[0])) {
                    return;
                }
                players[0].getBatteryStatus(batteryCallBack);
            }
        }
    }

    /**
     * Flips the selected window between stream 0 and 1 by closing playback and calling
     * onPlayStopped with the other type. Then every window's current stream type is recorded in
     * channelStates, true for 0.
     */
    public final void toggleStreamType() {
        if (channelViews[multiWinLayout.getSelectedId()].getStreamType() == 1) {
            channelViews[multiWinLayout.getSelectedId()].closePlayback(false);
            channelViews[multiWinLayout.getSelectedId()].onPlayStopped(0);
        } else {
            channelViews[multiWinLayout.getSelectedId()].closePlayback(false);
            channelViews[multiWinLayout.getSelectedId()].onPlayStopped(1);
        }
        if (channelStates == null) {
            channelStates = new HashMap<>();
        }
        for (FishEyePlayer video : channelViews) {
            channelStates.put(video.getDeviceId(), video.getStreamType() == 0);
        }
    }

    /**
     * Stops the record counters, turns the mic switches off and stops playback in every window;
     * used before rebuilding and in onDestroy.
     */
    public final void resetControls() {
        recordButton.stopCounting();
        landscapeRecordButton.stopCounting();
        portraitMicSwitch.setBtnValue(0);
        landscapeMicSwitch.setBtnValue(0);
        for (PlaybackWindow video : channelViews) {
            video.stopPlayback();
        }
    }

    @Override
    public void onWindowTouch(View v, MotionEvent event) {


    }

    /**
     * Dispatches toggle buttons: corridor mode save, g-sensor, grid switch, rotate, snapshot,
     * stream toggle, playback menu and mic.
     */
    @Override
    public boolean onButtonClick(ButtonCheck check, boolean isChecked) {
        int id = check.getId();
        if (id == 2131231351) {
            CameraParamExBean param = cameraParam;
            if (param != null) {
                // cycles through the four corridor modes
                param.CorridorMode = (param.CorridorMode + 1) % 4;
                // Seq 1 makes the 5129 reply restart playback so the new corridor mode is shown.
                FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Camera.ParamEx",
                        HandleConfigData.getSendData(HandleConfigData.getFullName("Camera.ParamEx", 0), "0x01", cameraParam),
                        DeviceManager.getInstance().getCurrentChannel(), 8000, 1);
            }
            return false;
        }
        if (id == 2131232828) {
            if (channelViews[multiWinLayout.getSelectedId()].isSensorActive()) {
                channelViews[multiWinLayout.getSelectedId()].unregisterSensor();
            } else {
                channelViews[multiWinLayout.getSelectedId()].registerSensor();
            }
            return true;
        }
        if (id == 2131232836) {
            toggleMultiWindow();
            layoutController.hide();
            return true;
        }
        switch (id) {
            case 2131232831:
            case 2131232832:
                // Rotate asks for the opposite orientation; onConfigurationChanged then swaps the
                // layout.
                setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return false;
            case 2131232833:
            case 2131232834:
                // The loading dialog stays up until onConfig reports the snapshot result.
                LoadingDialog.getInstance(this).show();
                channelViews[multiWinLayout.getSelectedId()].snapshot(0, MyApplication.PATH_PHOTO);
                return false;
            case 2131232841:
            case 2131232842:
                toggleStreamType();
                return true;
            case 2131232843:
                playbackHelper.showPopup();
                return false;
            case 2131232844:
            case 2131232845: {
                PlaybackWindow selected = channelViews[multiWinLayout.getSelectedId()];
                // Two-way devices toggle listening; turning it off also stops the player when not
                // talking. Other devices block the switch during talk and otherwise mute or
                // unmute, with muting also resuming playback.
                if (DeviceTypeUtils.isLowPower(devTypes[multiWinLayout.getSelectedId()]) && DeviceTypeUtils.supportsDoubleTalk(this, getCurrentDeviceSn())) {
                    if (selected.isSoundOn()) {
                        selected.setSoundOn(false);
                        if (!selected.isEnabled()) {
                            selected.stopPlayer();
                        }
                    } else {
                        if (!selected.isEnabled()) {
                            selected.setPlayPaused(false);
                        }
                        selected.setSoundOn(true);
                    }
                } else {
                    if (selected.isEnabled()) {
                        Toast toast = Toast.makeText(getApplication(),
                                FunSDK.TS("Not_Support_Operate"), Toast.LENGTH_SHORT);
                        toast.setMargin(0.0F, 0.15F);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return false;
                    }
                    if (selected.isSoundOn()) {
                        selected.muteAudio();
                        selected.resumePlayback();
                    } else {
                        selected.unmuteAudio();
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Does nothing in fullscreen. A single window zooms to its video ratio, and the grid pans each
     * of the four cells to fit the layout size.
     */
    public final void setZoomToFit() {
        if (fullScreen) return;
        if (windowCount == 1) {
            channelViews[multiWinLayout.getSelectedId()]
                    .setZoom(channelViews[multiWinLayout.getSelectedId()].getVideoRatio());
        } else {
            for (int i = 0; i < 4; i++) {
                channelViews[i].setPanOffset(channelViews[i].getVideoRatio(), 4, multiWinLayout.getWidth(), multiWinLayout.getHeight());
            }
        }
    }

    /**
     * Does nothing in fullscreen; otherwise zoom is reset to 1.0 on the selected window or on all
     * four grid cells.
     */
    public final void setZoomToDefault() {

        if (fullScreen) return;
        if (windowCount == 1) {
            channelViews[multiWinLayout.getSelectedId()].setZoom(1.0f);
        } else {
            for (int i = 0; i < 4; i++) {
                channelViews[i].setZoom(1.0f);
            }
        }
    }

    /**
     * Shows the corridor button when supported and fetches Camera.ParamEx if it is not cached yet.
     * Otherwise the button is hidden.
     */
    public final void updateCorridorButton(SystemFunctionBean systemFunction) {
        if (systemFunction != null && systemFunction.OtherFunction.SupportCorridorMode) {
            corridorModeButton.setVisibility(View.VISIBLE);
            if (cameraParam == null) {
                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Camera.ParamEx", 1024, 0, 8000, 0);
            }
        } else {
            corridorModeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the door-lock menu. With support and a cached entry, the ADD flag decides;
     * without a cache entry, the lock state is requested with an 8192-byte buffer. Without support
     * the menu is removed.
     */
    public final void updateDoorLockState(String devId, int type, SystemFunctionBean systemFunction) {
        if (systemFunction != null
                && systemFunction.OtherFunction != null
                && systemFunction.OtherFunction.SupportDoorLock) {
            if (doorLockAddedMap.get(devId) != null) {
                if (((DoorLockAdded) doorLockAddedMap.get(devId)).ADD) {
                    showDoorLockFragment(devId, type, true);
                } else {
                    showDoorLockFragment(devId, type, false);
                }
            } else {
                getLoadingDialog().show();
                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), devId, "Consumer.IsDoorLockAdded", 1024 * 8, -1, 8000, 0);
            }
        } else {
            showDoorLockFragment(devId, type, false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
