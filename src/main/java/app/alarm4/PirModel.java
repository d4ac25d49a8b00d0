/*
 * Reads and writes the device's Alarm.PIR JSON config through FunSDK. Each request stores its
 * callback and then starts the asynchronous SDK call. OnFunSDKResult later matches the reply by
 * its config name and hands it to the stored callback.
 */
package app.alarm4;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.mobile.base.BaseActivity;

import base.FunSdkHandler;
import base.ResultCallback;

public class PirModel extends FunSdkHandler {

    public void requestConfig(String devSn, int channel, ResultCallback<AlarmInfoBean> callback) {
        // The callback is stored before the SDK call so it is already registered when the
        // asynchronous reply reaches OnFunSDKResult.
        getCallbacks.put("Alarm.PIR", callback);
        FunSDK.DevGetConfigByJson(handle, devSn, "Alarm.PIR", 1024, channel, 8000, 0);
    }

    public void setConfig(String devSn, int channel, AlarmInfoBean config,
                          ResultCallback<Object> callback) {
        setCallbacks.put("Alarm.PIR", callback);
        // The payload is built under the name BaseActivity.appendIndexSuffix returns for this
        // channel, while the request itself names plain Alarm.PIR.
        String sendJson = handleConfigData.getSendData(
                BaseActivity.appendIndexSuffix("Alarm.PIR", channel), config);
        FunSDK.DevSetConfigByJson(handle, devSn, "Alarm.PIR", sendJson, channel, 8000, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5128: // result of DevGetConfigByJson
                if ("Alarm.PIR".equals(msgContent.str)) {
                    ResultCallback cb = getCallbacks.get("Alarm.PIR");
                    handleGetResult(cb, msg, msgContent, AlarmInfoBean.class);
                }
                break;
            case 5129: // result of DevSetConfigByJson
                if ("Alarm.PIR".equals(msgContent.str)) {
                    ResultCallback cb = setCallbacks.get("Alarm.PIR");
                    handleSetResult(cb, msg, msgContent);
                }
                break;
        }
        // Every message, handled here or not, is still passed on to the base handler.
        return super.OnFunSDKResult(msg, msgContent);
    }
}
