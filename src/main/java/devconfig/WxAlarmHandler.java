/*
 * Routes SDK result messages for the WeChat alarm and push-link requests back to the callbacks
 * that started them. Each request method stores its callback in the inherited getCallbacks or
 * setCallbacks map under a fixed key, then fires the SDK call with this handler. OnFunSDKResult
 * maps msg.what back to that key and reports success or failure. Because keys are fixed, a second
 * request of the same kind replaces the earlier callback.
 */
package devconfig;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.NetWorkPushMsg;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.bean.UserInfoEntity;

import app.account.PushLinkManager;
import app.util.FeatureSwitch;
import base.FunSdkHandler;
import base.ResultCallback;

public class WxAlarmHandler extends FunSdkHandler {
    /**
     * Built with this handler; link and unlink results are read back in OnFunSDKResult under the
     * LinkDev and UnlinkDev keys.
     */
    public PushLinkManager sdk = new PushLinkManager(this);
    /**
     * Last bean passed to requestWxAlarmAbility; message 5073 parses its reply into this same
     * object.
     */
    public SysDevAbilityInfoBean abilityInfo;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        Log.d("dev", "通知和消息，msg.what = " + msg.what + ";ex.str = " + ex.str + ";msg.arg1 = " + msg.arg1+";ex.pdata = "+(ex.pData==null?"null":com.basic.b.y(ex.pData)));
        switch (msg.what) {
            case 5049: {//获取用户信息
                // A negative arg1 reports failure and returns 0 at once, skipping the superclass
                // handler; success parses the data field of the JSON reply into a UserInfoEntity.
                if (msg.arg1 < 0) {
                    notifyFailed(getCallbacks.get("SysGetUerInfo"), msg, ex, null);
                    return 0;
                } else {
                    UserInfoEntity userInfo = JSON.parseObject(JSON.parseObject(ex.str).getString("data"), UserInfoEntity.class);
                    notifySuccess(getCallbacks.get("SysGetUerInfo"), userInfo);
                }
            }
            break;
            case 5073: {//设备能力查询结果
                if (msg.arg1 < 0) {
                    notifyFailed(getCallbacks.get("weixin.alarmnotify"), msg, ex, null);
                    return 0;
                } else {
                    // parseJson fills abilityInfo, and success then reports whether
                    // weixin.alarmnotify is supported; a parse failure goes to onFailed even
                    // though arg1 was non-negative.
                    if (abilityInfo.parseJson(ex.str)) {
                        notifySuccess(getCallbacks.get("weixin.alarmnotify"), abilityInfo.isConfigSupport("weixin.alarmnotify"));
                    } else {
                        notifyFailed(getCallbacks.get("weixin.alarmnotify"), msg, ex, null);
                    }
                }
            }
            break;
            case 5064: { //打开微信报警联动功能
                handleSetResult(setCallbacks.get("SysOpenWXAlarmListen"), msg, ex);
            }
            break;
            case 5065: { //关闭微信报警联动
                handleSetResult(setCallbacks.get("SysCloseWXAlarmListen"), msg, ex);
            }
            break;
            case 5066: {//微信报警状态检查
                handleSetResult(getCallbacks.get("SysWXAlarmStateCheck"), msg, ex);
            }
            break;
            case 5129:
                // Only replies whose ex.str is NetWork.PushMsg are handled, and ex.str doubles as
                // the map key.
                if ("NetWork.PushMsg".equals(ex.str)) {
                    handleSetResult(setCallbacks.get(ex.str), msg, ex);
                }
                break;
            case 6000:
                handleSetResult(setCallbacks.get("LinkDev"), msg, ex);
                break;
            case 6001:
                handleSetResult(setCallbacks.get("UnlinkDev"), msg, ex);
                break;
            case 5128:
                if ("NetWork.PushMsg".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, NetWorkPushMsg.class);
                }
                break;
        }
        // Reached after handled cases too, so the superclass sees every message except the early
        // failure returns.
        return super.OnFunSDKResult(msg, ex);
    }

    public void requestWxAlarmAbility(Context context, SysDevAbilityInfoBean abilityInfo, ResultCallback callback) {//查询设备能力
        // If the feature switch is off or abilityInfo is null, nothing is stored or sent and the
        // callback is never called.
        if (FeatureSwitch.isEnabled(context, "SUPPORT_WECHAT_PUSH") && abilityInfo != null) {
            this.abilityInfo = abilityInfo;
            getCallbacks.put("weixin.alarmnotify", callback);
            FunSDK.SysGetDevAbilitySetFromServer(handle, abilityInfo.getSendJson(context, "weixin.alarmnotify"), 0);
        }
    }

    public void openWxAlarmListen(String deviceId, ResultCallback callback) {//打开微信报警联动功能
        setCallbacks.put("SysOpenWXAlarmListen", callback);
        FunSDK.SysOpenWXAlarmListen(handle, deviceId, 0);
    }

    public void linkDevice(Context context, String deviceId, String devname, ResultCallback callback) { // 绑定设备
        setCallbacks.put("LinkDev", callback);
        sdk.linkDevice(context, deviceId, devname, 0);
    }

    public void unlinkDevice(Context context, String deviceId, ResultCallback callback) {//解绑设备
        setCallbacks.put("UnlinkDev", callback);
        sdk.unlinkDevice(context, deviceId, 0);
    }

    public void closeWxAlarmListen(String deviceId, ResultCallback callback) {//关闭微信报警联动
        setCallbacks.put("SysCloseWXAlarmListen", callback);
        FunSDK.SysCloseWXAlarmListen(handle, deviceId, 0);
    }

    public void checkWxAlarmState(String deviceId, ResultCallback callback) { //检查微信报警联动状态
        // Stored in getCallbacks, not setCallbacks, to match the lookup for message 5066.
        getCallbacks.put("SysWXAlarmStateCheck", callback);
        FunSDK.SysWXAlarmStateCheck(handle, deviceId, 0);
    }
}
