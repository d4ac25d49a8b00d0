/*
 * Shows a device screen used when live preview is blocked: it lets the user lift the block or go
 * on to media, playback, settings or monitoring. On start it asks the config manager for
 * SystemFunction. onSuccess then picks timing sleep or one-key video mask, requests that config,
 * and repaints the background, the sleep button and the monitor button's value from the cached
 * bean. Tapping the sleep button edits the cached bean and writes it back, and the monitor button
 * opens live view only while that value is 0. Config replies arrive through the listener
 * registered under this class's name, which onDestroy removes.
 */
package com.sydevia.activity.monitor.view;

import app.account.ConfigManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.OPOneKeyMaskVideoBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.TimingSleepBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.sydevia.MainActivity;
import com.sydevia.activity.DeviceMediaActivity;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.devset.DevSettingActivity;

import app.callback2.ResultListener;

public class NotPreviewActivity extends BaseActivity implements ButtonCheck.OnButtonClickListener, ResultListener {

    public ButtonCheck deviceMediaButton, playbackButton, settingsButton, monitorButton, sleepButton;
    public String deviceId;
    public String[] deviceIds;
    public int[] deviceTypes;
    public ConfigManager configManager;
    public XTitleBar titleBar;
    /**
     * Set only in onSuccess. When both features are supported, timing sleep wins because it is
     * checked first.
     */
    public int functionMode = 0;// 0: timing sleep, 1: one-key video mask
    public RelativeLayout backgroundLayout;

    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_not_preview);
        initView();
        initData();
    }

    private void initView() {
        deviceMediaButton = findViewById(R.id.device_media);
        playbackButton = findViewById(R.id.playback);
        settingsButton = findViewById(R.id.devinfo_devset);
        monitorButton = findViewById(R.id.monitor);
        titleBar = findViewById(R.id.title_bar);
        sleepButton = findViewById(R.id.sleep_not_preview);
        backgroundLayout = findViewById(R.id.sleep_not_preview_root);

        titleBar.setLeftClick(this::returnToMain);
        sleepButton.setOnButtonClick(this);
        deviceMediaButton.setOnButtonClick(this);
        playbackButton.setOnButtonClick(this);
        settingsButton.setOnButtonClick(this);
        monitorButton.setOnButtonClick(this);
    }

    private void returnToMain() {
        startActivityByClass(MainActivity.class);// Navigate to the main page
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent there is no device to query, so the screen closes and configManager stays
        // null, which onRestart checks for.
        if (intent == null) {
            finish();
        } else {
            deviceId = intent.getStringExtra("devId");
            deviceIds = intent.getStringArrayExtra("devIds");
            deviceTypes = intent.getIntArrayExtra("devTypes");
            // Registers this activity as the result listener under its class name; onDestroy
            // removes it with the same key.
            configManager = ConfigManager.getInstanceWithListener(this, getClass().getName(), deviceId, this);
            // SystemFunction is read on channel -1, and its reply starts the chain in the first
            // branch of onSuccess.
            configManager.requestConfigDefault("SystemFunction", -1, SystemFunctionBean.class, false);
        }
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }

    @Override
    public boolean onButtonClick(ButtonCheck view, boolean isChecked) {
        // Every branch falls through to return false, whichever button was tapped.
        switch (view.getId()) {
            case R.id.sleep_not_preview: // Sleep dormancy
                if (functionMode == 1) { // One-key video mask mode
                    OPOneKeyMaskVideoBean cachedObject = (OPOneKeyMaskVideoBean) configManager.getCachedObject("General.OneKeyMaskVideo");
                    if (cachedObject != null) {
                        // Flips the cached bean and writes it back; the reply redraws the screen
                        // through the OneKeyMaskVideo branch of onSuccess.
                        cachedObject.setEnable(!cachedObject.isEnable());
                        configManager.setConfig("General.OneKeyMaskVideo", 0, true);
                    }
                } else if (functionMode == 0) {
                    TimingSleepBean cachedObject = (TimingSleepBean) configManager.getCachedObject("General.TimingSleep");
                    if (cachedObject != null) {
                        // Copies the current sleep flag into the wake-up request: a sleeping
                        // device gets true and an awake one gets false, so each tap asks for the
                        // opposite state.
                        cachedObject.setManualWakeUp(cachedObject.isInSleeping());
                        configManager.setConfig("General.TimingSleep", 0, false);
                    }
                }
                break;

            case R.id.device_media: // Device Media
                startActivity(new Intent(this, DeviceMediaActivity.class));
                break;

            case R.id.playback: // Playback
                Intent intent = new Intent(this, PlayBackActivity.class);
                intent.putExtra("devId", deviceId);
                intent.putExtra("is_activity_destroy_sleep_dev", false);
                startActivity(intent);
                break;

            case R.id.devinfo_devset: // Device Settings
                startActivity(new Intent(this, DevSettingActivity.class));
                break;

            case R.id.monitor: // Monitor
                // 0 means awake or unmasked, as set in onSuccess; while it is 1, taps are
                // ignored.
                if (monitorButton.getBtnValue() == 0) {
                    Intent monitorIntent = new Intent(this, MonitorActivity.class);
                    monitorIntent.putExtra("devIds", deviceIds);
                    monitorIntent.putExtra("devTypes", deviceTypes);
                    startActivity(monitorIntent);
                    // The activity finishes after starting the monitor, so going back from it does
                    // not return here.
                    finish();
                }
                break;
        }
        return false;
    }

    /**
     * Requests the timing sleep config again.
     */
    public final void requestTimingSleepStatus() {
        // Used by the delayed retry in onSuccess; the request goes to channel 0, whose reply
        // repaints the screen.
        configManager.requestConfigDefault("General.TimingSleep", 0, TimingSleepBean.class, true);
    }


    @Override
    public void onSuccess(String configType, int channel) {
        // Each branch reads the bean from configManager's cache by config name rather than from
        // the callback arguments, so the cache must hold the reply before this runs.
        if (StringUtils.contrast(configType, "SystemFunction")) {
            SystemFunctionBean cachedObject = (SystemFunctionBean) configManager.getCachedObject(configType);
            if (cachedObject != null) {
                if (cachedObject.OtherFunction.SupportTimingSleep) {
                    functionMode = 0;
                    configManager.requestConfigDefault("General.TimingSleep", 0, TimingSleepBean.class, true);
                } else if (cachedObject.OtherFunction.SupportOneKeyMaskVideo) {
                    functionMode = 1;
                    configManager.requestConfigDefault("General.OneKeyMaskVideo", 0, OPOneKeyMaskVideoBean.class, true);
                } else {
                    // With neither feature supported there is nothing to show, so the screen
                    // closes.
                    finish();
                }
            }
        } else if (StringUtils.contrast(configType, "General.TimingSleep")) {
            // Sleep Device Status
            if (channel == 1) {
                // For timing sleep, a reply on channel 1 only schedules a fresh read after 1000 ms
                // on the main looper; only a channel 0 reply repaints.
                new Handler(Looper.getMainLooper()).postDelayed(this::requestTimingSleepStatus, 1000);
            } else if (channel == 0) {
                TimingSleepBean cachedObject = (TimingSleepBean) configManager.getCachedObject(configType);
                if (cachedObject != null) {
                    if (cachedObject.isInSleeping()) {
                        // Sleeping sets the monitor value to 1, which makes monitor taps do
                        // nothing until a later reply sets it back to 0.
                        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.bg_sleep_not_preview));
                        sleepButton.setBackgroundResource(R.mipmap.sleep_cannot_preview);
                        sleepButton.setBottomText(FunSDK.TS("Sleep_Not_Preview_Click_Relieve"));
                        monitorButton.setBtnValue(1);
                    } else {
                        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.bg_wake_can_preview));
                        sleepButton.setBackgroundResource(R.mipmap.wake_can_preview);
                        sleepButton.setBottomText(FunSDK.TS("Wake_Can_Preview"));
                        monitorButton.setBtnValue(0);
                    }
                }
            }
        } else if (StringUtils.contrast(configType, "General.OneKeyMaskVideo")) {
            OPOneKeyMaskVideoBean cachedObject = (OPOneKeyMaskVideoBean) configManager.getCachedObject(configType);
            if (cachedObject != null) {
                if (cachedObject.isEnable()) {
                    // This branch paints the same two looks as timing sleep, with mask images and
                    // texts; an enabled mask sets the monitor value to 1, which blocks monitoring.
                    backgroundLayout.setBackgroundColor(getResources().getColor(R.color.bg_sleep_not_preview));
                    sleepButton.setBackgroundResource(R.mipmap.mask_video_not_preview);
                    sleepButton.setBottomText(FunSDK.TS("Mask_Video_Not_Preview_Click_Relieve"));
                    monitorButton.setBtnValue(1);
                } else {
                    backgroundLayout.setBackgroundColor(getResources().getColor(R.color.bg_wake_can_preview));
                    sleepButton.setBackgroundResource(R.mipmap.mask_video_can_preview);
                    sleepButton.setBottomText(FunSDK.TS("Mask_Video_Can_Preview"));
                    monitorButton.setBtnValue(0);
                }
            }
        }
    }

    @Override
    public void onViewClicked(int id) {

    }

    @Override
    public void onError(String configType, int id) {

    }

    @Override
    public void onDestroy() {
        // Unregisters with the class-name key used in initData, so later replies no longer reach
        // this finished activity.
        configManager.removeListener(getClass().getName());
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (configManager != null) {
            // Asks for SystemFunction again, which reruns the whole chain in onSuccess and
            // repaints the device state after returning from another screen.
            configManager.refreshConfigDefault("SystemFunction", -1, SystemFunctionBean.class, false);
        }
    }
}
