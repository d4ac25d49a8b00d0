/*
 * Drives the alarm step of the add-device guide: it reads the device's motion-detect config,
 * writes it back with detection and message alerts on, and links or unlinks the device for push.
 * Replies arrive asynchronously in OnFunSDKResult, which caches the parsed config in alarmInfoBean
 * and forwards outcomes to the view. setDevId must come first, and getAlarmSet must finish before
 * saveAlarmSet writes anything.
 */
package com.sydevia.activity.adddevice.guide.presenter;

import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.mobile.main.DataCenter;
import common.PreferenceHelper;
import com.sydevia.activity.adddevice.guide.contract.DevAlarmSetGuideContract;
import app.account.PushLinkManager;

public class DevAlarmSetGuidePresenter implements IFunSDKResult, DevAlarmSetGuideContract.IDevAlarmSetGuidePresenter {

    private DevAlarmSetGuideContract.IDevAlarmSetGuideView iDevAlarmSetGuideView;

    private String devId;
    private int userId;

    private AlarmInfoBean alarmInfoBean;

    public DevAlarmSetGuidePresenter(DevAlarmSetGuideContract.IDevAlarmSetGuideView iDevAlarmSetGuideView) {
        this.iDevAlarmSetGuideView = iDevAlarmSetGuideView;

        initData();
    }

    /**
     * Obtains the FunSDK handle passed as the first argument of every request below, with this
     * object as the listener for their results.
     */
    private void initData() {
        userId = FunSDK.GetId(userId, this);
    }

    @Override
    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public void getAlarmSet() {
        // Without a device id nothing is requested, so the view never gets onGetAlarmSetResult.
        if (devId == null) {
            return;
        }

        FunSDK.DevGetConfigByJson(userId, devId, "Detect.MotionDetect", 1024, 0, 8000, 0);
    }

    @Override
    public void setAlarmPush(boolean enable) {
        // Push linking needs an account login; otherwise the view gets failure with code -1 and
        // the stored preference is untouched.
        if (DataCenter.getInstance().isLoginByAccount(iDevAlarmSetGuideView.getContext())) {
            // Stored before linking, so isPushOpen reflects the choice even if linking later
            // fails.
            PreferenceHelper.getInstance(iDevAlarmSetGuideView.getContext()).putBoolean("device_push_" + devId, enable);

            if (enable) {
                PushLinkManager pushManager = new PushLinkManager(iDevAlarmSetGuideView.getContext(), this);
                pushManager.linkDeviceEx(devId, pushManager.pushToken, 0);
            } else {
                new PushLinkManager(iDevAlarmSetGuideView.getContext(), this).unlinkDeviceAndSave(devId, 0);
            }
        } else {
            iDevAlarmSetGuideView.onSetAlarmPushResult(false, -1);
        }
    }

    @Override
    public void saveAlarmSet() {
        if (devId == null) {
            return;
        }

        // If getAlarmSet has not stored a config yet, nothing is sent.
        if (alarmInfoBean != null) {
            alarmInfoBean.Enable = true;
            alarmInfoBean.EventHandler.MessageEnable = true;

            String sendData = HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.MotionDetect", 0), "0x08", alarmInfoBean);
            FunSDK.DevSetConfigByJson(userId, devId, "Detect.MotionDetect", sendData, 0, 8000, -1);
        }

        // Success is reported at once, without waiting for the device and even when nothing was
        // sent.
        iDevAlarmSetGuideView.onSaveAlarmSetResult(true, 0);
    }

    @Override
    public boolean isPushOpen() {
        // Defaults to true when nothing has been stored for this device.
        return PreferenceHelper.getInstance(iDevAlarmSetGuideView.getContext()).getBoolean("device_push_" + devId, true);
    }


    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5128://获取设备配置结果
                if (StringUtils.contrast(msgContent.str, "Detect.MotionDetect")) {
                    if (msg.arg1 >= 0) {
                        HandleConfigData<AlarmInfoBean> handleConfigData = new HandleConfigData<>();

                        if (handleConfigData.getDataObj(G.ToString(msgContent.pData), AlarmInfoBean.class)) {
                            alarmInfoBean = handleConfigData.getObj();
                        }
                    }
                    // Reported as success even when the read or parsing failed; alarmInfoBean then
                    // keeps its earlier value, possibly null.
                    iDevAlarmSetGuideView.onGetAlarmSetResult(true, 0);
                }
                break;
            case 6000://报警推送订阅结果
                iDevAlarmSetGuideView.onSetAlarmPushResult(msg.arg1 >= 0, msg.arg1);
                break;
            case 6001://取消报警推送订阅结果
                iDevAlarmSetGuideView.onSetAlarmPushResult(msg.arg1 >= 0, msg.arg1);
                break;
            default:
                break;
        }
        return 0;
    }
}
