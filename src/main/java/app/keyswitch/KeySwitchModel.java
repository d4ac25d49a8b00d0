/*
 * Reads and writes the KeySwitchManager device config as JSON through FunSDK. requestConfig and
 * pushConfig store a callback under the config name, and OnFunSDKResult hands get and set results
 * for that name to it. Every message is then passed on to the superclass.
 */
package app.keyswitch;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.KeySwitchManagerBean;
import com.lib.sdk.bean.StringUtils;

import base.FunSdkHandler;
import base.ResultCallback;

public class KeySwitchModel extends FunSdkHandler {
    /**
     * Serves as both the config name and the callback-map key, so a newer request replaces any
     * callback still pending.
     */
    static final String KEY = "Consumer.KeySwitchManager";

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // get config result
            case 5128:{
                if (StringUtils.contrast(msgContent.str, KEY)) {
                    handleGetResult(getCallbacks.get(KEY), msg, msgContent, KeySwitchManagerBean.class);
                }
            }break;
            // set config result
            case 5129:{
                if (StringUtils.contrast(msgContent.str, KEY)) {
                    handleSetResult(setCallbacks.get(KEY), msg, msgContent);
                }
            }break;
        }
        return super.OnFunSDKResult(msg, msgContent);
    }

    public void requestConfig(String uuid, ResultCallback callback) {
        getCallbacks.put(KEY, callback);
        FunSDK.DevGetConfigByJson(handle, uuid, KEY, 1024, -1, 8000, 0);
    }

    public void pushConfig(String uuid, int channel, KeySwitchManagerBean bean, ResultCallback callback) {
        setCallbacks.put(KEY, callback);
        // With a null bean nothing is sent, though the callback stays registered.
        if (bean!=null) {
            FunSDK.DevSetConfigByJson(handle, uuid, KEY, HandleConfigData.getSendData(KEY, "0x00000008", bean), channel, 8000, 0);
        }
     }
}
