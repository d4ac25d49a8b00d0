/*
 * Decides whether a device may be logged into and reports the outcome to a CheckDevLoginListener
 * as (devId, success, errorId). checkDevLogin settles some cases at once: a device already logged
 * in before passes, a device with wake-up disabled fails with -1, and an offline or unknown device
 * fails with -2. Otherwise it sends an asynchronous SystemInfo config request through FunSDK, and
 * the reply is handled in OnFunSDKResult. The devId field links the request to the reply, so a
 * second call made before the reply arrives replaces it.
 */
package com.sydevia.manager.device;

import android.content.Context;
import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import common.PreferenceHelper;
import com.ui.base.APP;
import ability.DeviceAbilityUtils;
import com.sydevia.dialog.XMPromptDlg;
import com.sydevia.manager.PwdErrorManager;

/**
 * 检查设备是否允许登录，分为两种情况，一是设备状态不允许登录，二是登陆不成功
 */

public class CheckDevLoginManager implements IFunSDKResult{

    public interface CheckDevLoginListener {
        /**
         * 展示加载动画
         * @param isShow
         */
        void showWaiting(boolean isShow);

        Context getContext();

        /**
         * 设备登录结果
         * @param devId
         * @param isSuccess
         * @param errorId
         */
        void onDevLoginResult(String devId, boolean isSuccess, int errorId);
    }

    /**
     * Starts true and keeps whatever value the last two-argument checkDevLogin call set, so it
     * also governs later single-argument calls.
     */
    private boolean isFirstLoginCheck = true;
    /**
     * The id is obtained with this handler passed in and is then given to DevGetConfigByJson, so
     * the SystemInfo reply is handled by OnFunSDKResult.
     */
    private int userId;
    /**
     * Device of the most recent check; the reply handler and the password retry both read this
     * field rather than the reply.
     */
    private String devId;
    private CheckDevLoginListener listener;
    public CheckDevLoginManager(CheckDevLoginListener listener) {
        userId = FunSDK.GetId(userId, this);
        this.listener = listener;
    }

    /**
     * A null devId returns without showing waiting or reporting a result; exceptions are printed
     * and not reported to the listener.
     */
    public void checkDevLogin(String devId) {
        if (devId == null) {
            return;
        }

        this.devId = devId;

        listener.showWaiting(true);

        try {
            // 首次检查时，若不是第一次登录该设备，直接视为登录成功
            if (isFirstLoginCheck && !DataCenter.getInstance().isFirstLoginDev(listener.getContext(), devId)) {
                listener.showWaiting(false);
                listener.onDevLoginResult(devId, true, 0);
                return;
            }

            SDBDeviceInfo sdbDeviceInfo = DataCenter.getInstance().getDBDeviceInfo(devId);

            // Wake-up disabled is tested before online state, so such a device reports -1 even
            // when it is online.
            if (DeviceAbilityUtils.isWakeUpDisabled(devId)) {
                listener.showWaiting(false);
                listener.onDevLoginResult(devId, false, -1);
                return;
            }

            // A device missing from the data center (null info) is treated as offline and reports
            // -2.
            if (sdbDeviceInfo != null && sdbDeviceInfo.isOnline) { // 设备在线
                // Waiting stays visible here; it is hidden and the result is reported only when
                // the reply reaches OnFunSDKResult.
                FunSDK.DevGetConfigByJson(userId, devId, "SystemInfo", 1024, -1, 8000, 0);
            } else { // 设备不在线
                listener.showWaiting(false);
                listener.onDevLoginResult(devId, false, -2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否按首次登录的方式检查，再检查设备登录
     * @param isFirstLoginCheck
     */
    public void checkDevLogin(String devId, boolean isFirstLoginCheck) {
        if (devId == null) {
            return;
        }

        this.isFirstLoginCheck = isFirstLoginCheck;
        checkDevLogin(devId);
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        listener.showWaiting(false);

        if (message.arg1 < 0) {
            if (message.arg1 == -11301) { // 密码错误
                // 弹出密码错误提示框
                XMPromptDlg.onShowPasswordErrorDialog(APP.CurActive(), DataCenter.getInstance().getDBDeviceInfo(devId), msgContent.seq, new PwdErrorManager.OnRepeatSendMsgListener() {
                    @Override
                    public void onSendMsg(int retryTimes) {
                        // The retry reuses the current devId and isFirstLoginCheck values.
                        checkDevLogin(devId);
                    }
                });
                return 0;
            }

            // Failures of requests other than SystemInfo only reach ErrorManager below and leave
            // the listener without a result.
            if (StringUtils.contrast(msgContent.str, "SystemInfo")
                    ) { // 获取配置信息失败
                listener.onDevLoginResult(devId, false, message.arg1);
            }

            ErrorManager.Instance().ShowError(message.what, message.arg1, msgContent.str, false);
        } else { // 登录成功
            HandleConfigData<SystemInfoBean> devGetConfigInfo = new HandleConfigData<>();
            // When pData is null or fails to parse as SystemInfoBean, nothing is saved but success
            // is still reported below.
            if (msgContent.pData != null && devGetConfigInfo.getDataObj(G.ToString(msgContent.pData), SystemInfoBean.class)) {
                SystemInfoBean configInfo = devGetConfigInfo.getObj();
                if (configInfo != null) {
                    // 保存硬件版本与软件版本
                    String hardWare = configInfo.getHardWare();
                    String softWare = configInfo.getSoftWareVersion();

                    // Device info and preference keys use the serial number from the reply, not
                    // devId; for a serial ABC the keys become device_hardwareABC and
                    // device_softwareABC.
                    DataCenter.getInstance().updateDeviceInfo(configInfo.getSerialNo(), configInfo, message.arg2);
                    PreferenceHelper.getInstance(listener.getContext()).putString("device_hardware" + configInfo.getSerialNo(), hardWare);
                    PreferenceHelper.getInstance(listener.getContext()).putString("device_software" + configInfo.getSerialNo(), softWare);
                }
            }

            listener.onDevLoginResult(devId, true, 0);
        }
        return 0;
    }

    /**
     * Callbacks for a reply that is still pending go to the new listener.
     */
    public void setCheckDevLoginListener(CheckDevLoginListener listener) {
        this.listener = listener;
    }
}
