/*
 * Wraps FunSDK calls for a device's user list, master-account change and push link or unlink. Each
 * request method stores its callback under a fixed key before sending the call. OnFunSDKResult
 * later picks the callback by that key according to msg.what and reports success or failure to it.
 * The static checkMasterAccount and the preference writes for push state are used by the presenter
 * alongside these requests.
 */
package deviceuser;

import app.account.PushLinkManager;
import com.sydevia.manager.DeviceManager;
import common.PreferenceHelper;
import app.util.FeatureSwitch;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;

import base.FunSdkHandler;
import base.ResultCallback;

import java.util.List;

public class DeviceUserManager extends FunSdkHandler {

    /**
     * With a null context or the SUPPORT_CONTACTS feature on, the answer comes from
     * FunSDK.SysDevIsMasterAccount returning 1; with a context and the feature off, every account
     * counts as master.
     */
    public static boolean checkMasterAccount(Context context, String account) {
        if (context == null || FeatureSwitch.isEnabled(context, "SUPPORT_CONTACTS")) {
            if (FunSDK.SysDevIsMasterAccount(account) == 1) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        Log.d("DevUser", "更改联系人，msg.what = " + msg.what + ";ex.str = " + ex.str + ";msg.arg1 = " + msg.arg1 + ";ex.pdata = " + (ex.pData == null ? "null" : BasicUtils.bytesToString(ex.pData)));
        switch (msg.what) {
            case 5068:
                // A negative arg1 fails the request and returns 0 here, so unlike the other cases
                // super.OnFunSDKResult is not called.
                if (msg.arg1 < 0) {
                    notifyFailed(getCallbacks.get("SysGetDevUserInfo"), msg, ex, null);
                    return 0;
                }
                try {
                    JSONArray jsonArray = JSON.parseObject(ex.str).getJSONArray("data");
                    // A missing data array succeeds with null, which the presenter turns into an
                    // empty list; any JSON error, including a reply with no parsable object, fails
                    // with a translated message and a null Message.
                    if (jsonArray != null && !TextUtils.isEmpty(jsonArray.toJSONString())) {
                        List<DeviceUserInfo> list = JSON.parseArray(jsonArray.toJSONString(), DeviceUserInfo.class);
                        notifySuccess(getCallbacks.get("SysGetDevUserInfo"), list);
                    } else {
                        notifySuccess(getCallbacks.get("SysGetDevUserInfo"), null);
                    }
                } catch (Exception e) {
                    notifyFailed(getCallbacks.get("SysGetDevUserInfo"), null, null, FunSDK.TS("get_config_f"));
                }
                break;
            case 5069:
                // Each set reply is handed to the callback stored under the key its request used,
                // so master-account, link and unlink results reach their own callers.
                handleSetResult(setCallbacks.get("SysSetDevMasterAccount"), msg, ex);
                break;
            case 6000:
                handleSetResult(setCallbacks.get("LinkDev"), msg, ex);
                break;
            case 6001:
                handleSetResult(setCallbacks.get("UnlinkDev"), msg, ex);
                break;
        }
        return super.OnFunSDKResult(msg, ex);
    }

    /**
     * Receives this handler; link and unlink results are read back in OnFunSDKResult from the
     * LinkDev and UnlinkDev callbacks.
     */
    public PushLinkManager deviceApi = new PushLinkManager(this);

    public void getUserInfo(String account, ResultCallback callback) {
        getCallbacks.put("SysGetDevUserInfo", callback);
        FunSDK.SysGetDevUserInfo(handle, account, 0);
    }

    public void linkDevice(Context context, String account, ResultCallback callback) {
        setCallbacks.put("LinkDev", callback);
        // The device name comes from DeviceManager's stored info, so the account must already be
        // known there.
        byte[] name = DeviceManager.getInstance().getDeviceInfo(account).st_1_Devname;
        String encodeName = BasicUtils.bytesToString(name);
        deviceApi.linkDevice(context, account, encodeName, 0);
    }

    public void unlinkDevice(Context context, String account, ResultCallback callback) {
        setCallbacks.put("UnlinkDev", callback);
        // Push is marked off locally before the unlink request is sent, whatever its outcome.
        PreferenceHelper.getInstance(context).putBoolean("device_push_" + account, false);
        PreferenceHelper.getInstance(context).putInt("device_subscribe_status_" + account, 1);
        deviceApi.unlinkDeviceAndSave(account, 0);
    }

    public void setMasterAccount(String account, DeviceUserInfo info, ResultCallback callback) {
        setCallbacks.put("SysSetDevMasterAccount", callback);
        FunSDK.SysSetDevMasterAccount(handle, account, info.userId, 0);
    }

    /**
     * Writes the same two keys as unlinkDevice: for account abc with on true it stores
     * device_push_abc as true and device_subscribe_status_abc as 2, and with on false it stores
     * false and 1.
     */
    public void setPushSubscribe(Context context, String account, boolean on) {
        PreferenceHelper.getInstance(context).putBoolean("device_push_" + account, on);
        PreferenceHelper.getInstance(context).putInt("device_subscribe_status_" + account, on ? 2 : 1);
    }
}
