/*
 * Loads a device's SystemInfo config and reports the outcome to a DeviceInfoView. Along the way it
 * caches the hardware and software versions and sets up a push link once per serial number.
 * loadSystemInfo decides, from stored state, device ability and online status, whether to query
 * the device at all. FunSDK then calls OnFunSDKResult, which parses the reply, stores it in
 * DeviceManager and preferences, and calls onLoadResult. Password dialogs retry with the stored
 * devId, so loadSystemInfo must have run first.
 */
package app.devinfo;

import ability.DeviceAbilityUtils;

import app.account.PushLinkManager;

import android.content.Context;
import android.os.Message;

import com.basic.b;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.dialog.DialogHelper;

import common.AppContext;
import common.PreferenceHelper;
import error.ErrorReporter;
import com.sydevia.manager.DeviceManager;

public class DeviceInfoLoader implements IFunSDKResult {

    /**
     * When false, loadSystemInfo skips the needQueryInfo check and queries any supported, online
     * device.
     */
    public boolean checkOnline = true;
    public String devId;
    /**
     * FunSDK.GetId registers this object as receiver, so replies to requests made with handleId
     * arrive in OnFunSDKResult.
     */
    public int handleId;
    public DeviceInfoView callback;

    public DeviceInfoLoader(DeviceInfoView callback) {
        handleId = FunSDK.GetId(handleId, this);
        this.callback = callback;
    }

    /**
     * Both dialog callbacks ignore their argument and reload the devId stored by the last
     * loadSystemInfo call.
     */
    private void onPasswordRetry(int i) {
        loadSystemInfo(devId);
    }

    private void onExitConfirm(int i) {
        loadSystemInfo(devId);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // The loading state is cleared on every reply, including errors and push-link answers.
        callback.setLoading(false);
        if (msg.arg1 < 0) {
            switch (msg.arg1) {
                // These two codes open the password dialog with the input prompt; its retry goes
                // through onPasswordRetry.
                case -11301:
                case -11318:
                    DialogHelper.showPasswordErrorDialog(AppContext.getContext(), DeviceManager.getInstance().getDeviceInfo(devId),
                            msg.what, FunSDK.TS("input_device_psd"), 2, true, this::onPasswordRetry, true);
                    break;
                case -11302:
                    DialogHelper.showPasswordErrorDialog(AppContext.getContext(), DeviceManager.getInstance().getDeviceInfo(devId),
                            msg.what, FunSDK.TS("TR_Dlg_User_Exit_Title"), 1, true, this::onExitConfirm, true);
                    break;
                default:
                    // Only a failed SystemInfo reply with seq 0 is reported as a failed load.
                    // Every other error is shown through ErrorReporter without calling
                    // onLoadResult.
                    if (StringUtils.contrast(ex.str, "SystemInfo") && ex.seq == 0) {
                        callback.onLoadResult(devId, false, msg.arg1);
                    }
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, false);
                    break;
            }
        } else if (StringUtils.contrast(ex.str, "SystemInfo")) {
            // Only SystemInfo's answer is a load result; the push link's answers, which
            // PushLinkManager hands on here too, are not.
            HandleConfigData<SystemInfoBean> config = new HandleConfigData<>();
            // When pData is null or parsing fails, nothing is cached, yet onLoadResult below still
            // reports success.
            if (ex.pData != null && config.getDataObj(b.y(ex.pData), SystemInfoBean.class)) {
                SystemInfoBean bean = config.getObj();
                if (bean != null) {
                    String hardWare = bean.getHardWare();
                    String softWareVersion = bean.getSoftWareVersion();
                    DeviceManager deviceManager = DeviceManager.getInstance();
                    deviceManager.setSystemInfo(bean.getSerialNo(), bean, msg.arg2);
                    
                    PreferenceHelper.getInstance(callback.getContext()).putString("device_hardware" + bean.getSerialNo(), hardWare);

                    PreferenceHelper.getInstance(callback.getContext()).putString("device_software" + bean.getSerialNo(), softWareVersion);

                    
                    // The subscribe status is stored as an int, with nonzero meaning subscribed.
                    // The push flag is set after linking, so a later SystemInfo reply for the same
                    // serial does not link again.
                    boolean subscribed = PreferenceHelper.getInstance(callback.getContext()).getInt("device_subscribe_status_" + bean.getSerialNo(), 0) != 0;
                    boolean pushLinked = PreferenceHelper.getInstance(callback.getContext()).getBoolean("device_push_" + bean.getSerialNo(), false);
                    if (!subscribed && !pushLinked) {
                        PreferenceHelper.getInstance(callback.getContext()).putInt("device_subscribe_status_" + bean.getSerialNo(), 2);
                        SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(bean.getSerialNo());
                        // The device's stored name is sent when known; otherwise the serial number
                        // is used as the name.
                        new PushLinkManager(this).linkDeviceEx(
                                bean.getSerialNo(),
                                info != null ? info.getDevName() : bean.getSerialNo(),
                                2
                        );
                        PreferenceHelper.getInstance(callback.getContext()).putBoolean("device_push_" + bean.getSerialNo(), true);
                    }
                }
            }
            callback.onLoadResult(devId, true, 0);
        }
        return 0;
    }

    /**
     * Outcomes: a null devSn is ignored. An unsupported device reports failure -1, and an offline
     * or unknown device reports -2. An online device is queried, and its result arrives through
     * OnFunSDKResult. A device that needs no query reports success at once.
     */
    public void loadSystemInfo(String devSn) {
        if (devSn == null) return;
        devId = devSn;
        callback.setLoading(true);
        try {
            if (!checkOnline || DeviceManager.getInstance().needQueryInfo(callback.getContext(), devSn)) {
                SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(devSn);
                if (DeviceAbilityUtils.isUnsupported(devSn)) {
                    callback.onLoadResult(devSn, false, -1);
                } else if (info != null && info.isOnline) {
                    int channel = -1;
                    FunSDK.DevGetConfigByJson(handleId, devSn, "SystemInfo", 1024, channel, 8000, 0);
                } else {
                    callback.onLoadResult(devSn, false, -2);
                }
            } else {
                callback.onLoadResult(devSn, true, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkOnline stays at the given value, so it also governs later loads, including dialog
     * retries.
     */
    public void refresh(String devSn, boolean check) {
        if (devSn == null) return;
        checkOnline = check;
        loadSystemInfo(devSn);
    }

    /**
     * onLoadResult receives success with code 0, or failure with -1, -2 or the SDK error in
     * msg.arg1.
     */
    public interface DeviceInfoView {
        void onLoadResult(String devId, boolean success, int code);
        void setLoading(boolean loading);
        Context getContext();
    }
}
