/*
 * Bridges the settings screen to FunSDK for one device's push and config switches. Each request
 * method stores the caller's callback in the inherited get or set table under a string key, then
 * fires an asynchronous FunSDK call. OnFunSDKResult later receives the reply by message code and
 * looks the callback up under the same key. For generic config reads and writes the key is the
 * config name, which the reply carries back in ex.str, so ring control and force-dismantle share
 * two codes and are told apart by that string. fetchWxAbility must run before a 5073 reply
 * arrives, since that branch parses into abilityInfo.
 */
package app.device.settings;

import app.account.PushLinkManager;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.ForceDismantleSwitchBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.NetWorkPushMsg;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.bean.UserInfoEntity;
import com.lib.sdk.bean.idr.DevRingControlBean;

import app.util.FeatureSwitch;

import base.FunSdkHandler;
import base.ResultCallback;

import com.basic.b;

public class DeviceSettingsModel extends FunSdkHandler {
    /**
     * Built with this handler. linkDevice and unlinkDevice register their callbacks under
     * "LinkDev" and "UnlinkDev", the keys read for codes 6000 and 6001.
     */
    public PushLinkManager linker;
    /**
     * Set by fetchWxAbility, and the 5073 branch parses the server reply into this same object, so
     * it stays null until that method has run with a non-null bean.
     */
    public SysDevAbilityInfoBean abilityInfo;

    public DeviceSettingsModel() {
        linker = new PushLinkManager(this);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Missing pData is logged as the text "null", so the debug line never passes null to b.y.
        String payload = ex.pData == null ? "null" : b.y(ex.pData);
        Log.d("ccy", "通知和消息，msg.what = " + msg.what + ";ex.str = " + ex.str + ";msg.arg1 = " + msg.arg1 + ";ex.pdata = " + payload);

        switch (msg.what) {
            case 5073:
                // Negative arg1 is treated as failure, and this branch returns before the base
                // handler sees the message.
                if (msg.arg1 < 0) {
                    notifyFailed(getCallbacks.get("weixin.alarmnotify"), msg, ex, null);
                    // Failed requests are not passed on to the base handler
                    return 0;
                } else if (abilityInfo.parseJson(ex.str)) {
                    // The callback receives the Boolean from isConfigSupport for
                    // "weixin.alarmnotify", which the presenter reads as whether WeChat push is
                    // supported.
                    notifySuccess(getCallbacks.get("weixin.alarmnotify"), abilityInfo.isConfigSupport("weixin.alarmnotify"));
                } else {
                    // A reply that parseJson rejects is also reported as a failure, but unlike the
                    // negative-arg1 case it still falls through to the base handler.
                    notifyFailed(getCallbacks.get("weixin.alarmnotify"), msg, ex, null);
                }
                break;

            case 5066:
                // The state check was registered as a get, so its callback comes from the get
                // table even though handleSetResult processes it.
                handleSetResult(getCallbacks.get("SysWXAlarmStateCheck"), msg, ex);
                break;

            case 5064:
                handleSetResult(setCallbacks.get("SysOpenWXAlarmListen"), msg, ex);
                break;

            case 5065:
                handleSetResult(setCallbacks.get("SysCloseWXAlarmListen"), msg, ex);
                break;

            case 6001:
                handleSetResult(setCallbacks.get("UnlinkDev"), msg, ex);
                break;

            case 6000:
                handleSetResult(setCallbacks.get("LinkDev"), msg, ex);
                break;

            case 5129:
                // Writes (5129) carry the config name in ex.str. Names other than these three
                // reach no callback here and only go on to the base handler.
                if ("NetWork.PushMsg".equals(ex.str)) {
                    handleSetResult(setCallbacks.get(ex.str), msg, ex);
                } else if (StringUtils.contrast("Consumer.DevRingControl", ex.str)) {
                    handleSetResult(setCallbacks.get(ex.str), msg, ex);
                } else if (StringUtils.contrast("Consumer.ForceDismantleSwitch", ex.str)) {
                    handleSetResult(setCallbacks.get(ex.str), msg, ex);
                }
                break;

            case 5128:
                if ("NetWork.PushMsg".equals(ex.str)) {
                    // Reads (5128) decode the reply into the bean class that matches the config
                    // name, so the presenter receives a typed DevRingControlBean or
                    // ForceDismantleSwitchBean.
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, NetWorkPushMsg.class);
                } else if (StringUtils.contrast("Consumer.DevRingControl", ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, DevRingControlBean.class);
                } else if (StringUtils.contrast("Consumer.ForceDismantleSwitch", ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, ForceDismantleSwitchBean.class);
                }
                break;

            case 5049:
                if (msg.arg1 < 0) {
                    notifyFailed(getCallbacks.get("SysGetUerInfo"), msg, ex, null);
                    return 0;
                } else {
                    // ex.str is parsed twice: first to pull the "data" field out as a string, then
                    // that string into UserInfoEntity; for example {"data":{...}} yields the inner
                    // object.
                    UserInfoEntity user = JSON.parseObject(JSON.parseObject(ex.str).getString("data"), UserInfoEntity.class);
                    notifySuccess(getCallbacks.get("SysGetUerInfo"), user);
                }
                break;

            default:
                break;
        }
        // Every branch except the two early negative-arg1 returns ends here.
        return super.OnFunSDKResult(msg, ex);
    }

    public void linkDevice(Context context, String deviceId, String deviceName, ResultCallback callback) {
        // Registered before the request is sent, so the 6000 reply can find it.
        setCallbacks.put("LinkDev", callback);
        linker.linkDevice(context, deviceId, deviceName, 0);
    }

    public void unlinkDevice(Context context, String deviceId, ResultCallback callback) {
        setCallbacks.put("UnlinkDev", callback);
        linker.unlinkDevice(context, deviceId, 0);
    }

    public void fetchWxAbility(Context context, SysDevAbilityInfoBean systemInfo, ResultCallback callback) {
        // Both early returns leave the callback unregistered and never invoked, so a caller
        // waiting on it gets no reply.
        if (!FeatureSwitch.isEnabled(context, "SUPPORT_WECHAT_PUSH")) {
            return;
        }
        if (systemInfo == null) {
            return;
        }
        // Kept so that the 5073 branch parses the reply into the same bean that built the request
        // JSON.
        abilityInfo = systemInfo;
        getCallbacks.put("weixin.alarmnotify", callback);
        FunSDK.SysGetDevAbilitySetFromServer(handle, abilityInfo.getSendJson(context, "weixin.alarmnotify"), 0);
    }

    public void checkWxAlarmState(String deviceId, ResultCallback callback) {
        getCallbacks.put("SysWXAlarmStateCheck", callback);
        FunSDK.SysWXAlarmStateCheck(handle, deviceId, 0);
    }

    public void openWxAlarmListener(String deviceId, ResultCallback callback) {
        setCallbacks.put("SysOpenWXAlarmListen", callback);
        FunSDK.SysOpenWXAlarmListen(handle, deviceId, 0);
    }

    public void closeWxAlarmListener(String deviceId, ResultCallback callback) {
        setCallbacks.put("SysCloseWXAlarmListen", callback);
        FunSDK.SysCloseWXAlarmListen(handle, deviceId, 0);
    }

    public void getRingControl(String deviceId, ResultCallback callback) {
        getCallbacks.put("Consumer.DevRingControl", callback);
        // Config reads use the get table keyed by the config name, which the 5128 branch matches
        // against ex.str.
        FunSDK.DevGetConfigByJson(handle, deviceId, "Consumer.DevRingControl", 1024, -1, 8000, 0);
    }

    public void setRingControl(String deviceId, DevRingControlBean ringControl, ResultCallback callback) {
        setCallbacks.put("Consumer.DevRingControl", callback);
        // Wraps the bean under its full config name before sending; the reply comes back on 5129
        // with the same name in ex.str.
        FunSDK.DevSetConfigByJson(handle, deviceId, "Consumer.DevRingControl",
                handleConfigData.getSendData(HandleConfigData.getFullName("Consumer.DevRingControl", -1), ringControl),
                -1, 8000, 0);
    }

    public void getForceDismantleSwitch(String deviceId, ResultCallback callback) {
        getCallbacks.put("Consumer.ForceDismantleSwitch", callback);
        // Uses its own config name as the key, so this read and the ring-control read can be in
        // flight at once with separate callbacks.
        FunSDK.DevGetConfigByJson(handle, deviceId, "Consumer.ForceDismantleSwitch", 1024, -1, 8000, 0);
    }

    public void setForceDismantleSwitch(String deviceId, ForceDismantleSwitchBean forceDismantleSwitch, ResultCallback callback) {
        setCallbacks.put("Consumer.ForceDismantleSwitch", callback);
        FunSDK.DevSetConfigByJson(handle, deviceId, "Consumer.ForceDismantleSwitch",
                handleConfigData.getSendData(HandleConfigData.getFullName("Consumer.ForceDismantleSwitch", -1), forceDismantleSwitch),
                -1, 8000, 0);
    }
}
