/*
 * Backs the monitor bottom bar for the currently selected device. setCurSelDevId must run first:
 * it stores the device ID and loads that device's saved PTZ speed and VR-follow flag, which
 * ptzCtrl and the support queries then read. The support checks combine FunSDK ability values, the
 * shared-device state from DataCenter, and per-device intercom and light flags held in maps. The
 * SDK user ID registered in the constructor is used for PTZ commands and released in onDestroy.
 */
package com.sydevia.activity.monitor.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.main.DataCenter;
import common.PreferenceHelper;
import com.sydevia.activity.monitor.listener.MonitorBottomContract;
import app.util.DeviceAbility;

import java.util.HashMap;

public class MonitorBottomPresenter implements MonitorBottomContract.IMonitorBottomPresenter, IFunSDKResult {
    private String devId;
    private int userId;
    private boolean isPtzStart = false;

    private double ptzRate;
    private boolean isSupportVRFollow;

    private MonitorBottomContract.IMonitorBottomView iMonitorBottomView;

    //用于记录每个设备是否支持对讲和点灯
    private HashMap<String, Boolean> isINtercomEnables = new HashMap<>();
    /**
     * Both maps are keyed by device ID and are filled only by the setters, for whichever device is
     * selected at the time.
     */
    private HashMap<String, Boolean> isLightEnables = new HashMap<>();


    public MonitorBottomPresenter(MonitorBottomContract.IMonitorBottomView iMonitorBottomView) {
        this.iMonitorBottomView = iMonitorBottomView;
        initData();
    }

    private void initData() {
        // Registers this object with the SDK; the returned ID is later passed to DevPTZControl and
        // UnRegUser.
        userId = FunSDK.GetId(userId, this);
    }

    @Override
    public void setCurSelDevId(String devId) {
        this.devId = devId;
        int ptzSpeed = PreferenceHelper.getInstance(iMonitorBottomView.getContext()).getInt("turn_around_speed" + devId, 1);
        // Saved speeds 0, 1 and 2 map to rates 0.5, 1 and 2, and any other stored value leaves the
        // rate at 0. With nothing saved, the default of 1 gives a rate of 1.
        ptzRate = 0;
        if (ptzSpeed == 0) {
            ptzRate = 0.5;
        } else if (ptzSpeed == 1) {
            ptzRate = 1;
        } else if (ptzSpeed == 2) {
            ptzRate = 2;
        }

        isSupportVRFollow = PreferenceHelper.getInstance(iMonitorBottomView.getContext()).getBoolean("is_support_vr_follow" + devId, false);
    }

    @Override
    public String getCurSelDevId() {
        return devId;
    }

    @Override
    public int getCurSelDevType() {
        return DataCenter.getInstance().getDeviceType(devId);
    }

    @Override
    public void ptzCtrl(int mCmd, boolean isPtzStart) {
        // Repeated start or stop calls are dropped; the initial state counts as stopped.
        if (this.isPtzStart == isPtzStart) return;
        this.isPtzStart = isPtzStart;
        // The speed sent is the rate times four, so rates 0.5, 1 and 2 send 2, 4 and 8.
        FunSDK.DevPTZControl(userId, devId, 0, mCmd, isPtzStart ? 1 : 0, (int) (ptzRate * 4), 0);
    }

    //是否支持巡航
    public boolean isSupportTour() {
        return !isSharedDev(devId) && FunSDK.GetDevAbility(devId, "OtherFunction/SupportPTZTour") > 0;
    }

    //是否支持联动跟踪
    public boolean isSupportDetectTrackWatchPoint() {
        boolean isWatchPoint = false;
        boolean isDetack = false;

        //是否支持检测点
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportSetDetectTrackWatchPoint") > 0) {
            isWatchPoint = true;
        }

        //是否支持移动侦测联动云台跟踪
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportDetectTrack") > 0) {
            isDetack = true;
        }

        return !isSharedDev(devId) && isDetack && isWatchPoint;
    }

    //是否支持对讲
    public boolean isSupportIntercom() {
        if (null != isINtercomEnables && isINtercomEnables.containsKey(devId)) {
            return Boolean.TRUE.equals(isINtercomEnables.get(devId));
        }
        // A device with no recorded intercom flag counts as supporting intercom, whereas light
        // defaults to false.
        return true;
    }

    @Override
    public void setSupportIntercom(boolean support) {
        isINtercomEnables.put(devId, support);
    }

    @Override
    public boolean isSupportPtz() {
        return DeviceAbility.hasPtzSupport(devId) || isSupportVRFollow();
    }

    //是否支持电灯设置
    public boolean isSupportLight() {
        if (null != isLightEnables && isLightEnables.containsKey(devId)) {
            return Boolean.TRUE.equals(isLightEnables.get(devId));
        }
        return false;
    }

    @Override
    public void setSupportLight(boolean support) {
        isLightEnables.put(devId, support);
    }


    private boolean isSharedDev(String devId) {
        // An empty ID, or a device missing from DataCenter, counts as shared, which makes the tour
        // and tracking checks return false.
        if (StringUtils.isStringNULL(devId)) return true;
        SDBDeviceInfo deviceInfo = DataCenter.getInstance().getDBDeviceInfo(devId);
        if (deviceInfo != null) {
            return deviceInfo.isSharedDev();
        }
        return true;
    }

    public boolean isSupportVRFollow() {
        // VR follow counts only in single-window mode, so isSupportPtz can change when the view
        // switches its window layout.
        return isSupportVRFollow && iMonitorBottomView.isSingleWnd();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    public void onDestroy() {
        FunSDK.UnRegUser(userId);
    }
}
