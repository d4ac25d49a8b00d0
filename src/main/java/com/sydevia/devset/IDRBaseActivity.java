package com.sydevia.devset;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.sydevia.manager.DeviceManager;

import devicetype.DeviceTypeUtils;

/**
 * Base of the doorbell and door lock settings screens. The device is woken by the screen that
 * opens them, and a low-power one is connected to here as well; the screen lays out its views
 * (initLayout) and then loads the device's config (loadConfig), again whenever the device state is
 * handled anew.
 */
public abstract class IDRBaseActivity extends BaseActivity {

    public final DeviceState deviceState = new DeviceState();

    private boolean exitEnabled = true;

    public static class DeviceState {
        boolean ready;

        public boolean isReady() {
            return ready;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initLayout();
        handleDeviceState(false);
    }

    public abstract void initLayout();

    public abstract void loadConfig(boolean ready);

    /**
     * The device is ready once the screen knows its serial number. showDialog is for subclasses
     * that change their views while a state dialog is up.
     */
    public boolean handleDeviceState(boolean showDialog) {
        deviceState.ready = !TextUtils.isEmpty(getCurrentDeviceSn());
        // Connecting wakes a low-power device that sleeps, e.g. one whose info read failed as it
        // was added.
        if (deviceState.ready && DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(getCurrentDeviceSn()))) {
            FunSDK.DevGetConnectType(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
        }
        onStateChanged(deviceState.ready);
        return deviceState.ready;
    }

    public void onStateChanged(boolean ready) {
        loadConfig(ready);
    }

    /**
     * While exit is disabled (a firmware upgrade runs) the back key does nothing.
     */
    public void setExitEnabled(boolean enabled) {
        exitEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        if (exitEnabled) {
            super.onBackPressed();
        }
    }

    /**
     * These screens get their SDK results through their presenters.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
