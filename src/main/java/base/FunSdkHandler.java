package base;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;

import java.util.HashMap;

/**
 * Sends device and account requests through FunSDK under its own handle and answers the
 * ResultCallback that each request stored under its config or command name: getCallbacks for
 * reads, setCallbacks for writes and commands.
 */
public class FunSdkHandler implements IFunSDKResult {
    public int handle = FunSDK.RegUser(this);
    public final HashMap<String, ResultCallback> getCallbacks = new HashMap<>();
    public final HashMap<String, ResultCallback> setCallbacks = new HashMap<>();
    public final HandleConfigData handleConfigData = new HandleConfigData();

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        switch (msg.what) {
            case 5128:
                if ("SystemFunction".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, SystemFunctionBean.class);
                } else if ("SystemInfo".equals(ex.str)) {
                    handleGetResult(getCallbacks.get(ex.str), msg, ex, SystemInfoBean.class);
                }
                break;
            case 5151:
                handleSetResult(setCallbacks.get("WakeUp"), msg, ex);
                break;
        }
        return 0;
    }

    public void getSystemFunction(String devId, ResultCallback callback) {
        getCallbacks.put("SystemFunction", callback);
        FunSDK.DevGetConfigByJson(handle, devId, "SystemFunction", 1024, -1, 8000, 0);
    }

    public void getSystemInfo(String devId, int channel, ResultCallback callback) {
        getCallbacks.put("SystemInfo", callback);
        FunSDK.DevGetConfigByJson(handle, devId, "SystemInfo", 1024, channel, 8000, 0);
    }

    /**
     * A sleeping device wakes when the SDK connects to it; success means it answered.
     */
    public void wakeUpDevice(String devId, ResultCallback callback) {
        setCallbacks.put("WakeUp", callback);
        FunSDK.DevGetConnectType(handle, devId, 0);
    }

    /**
     * A reply to a read (5128) or write (5129) of the config name, handed to the callback stored
     * under that name; a read gives the config as a JSONObject.
     */
    public void handleConfigResult(String name, Message msg, MsgContent ex) {
        if (name.equals(ex.str)) {
            if (msg.what == 5128) {
                handleGetResult(getCallbacks.get(name), msg, ex, JSONObject.class);
            } else if (msg.what == 5129) {
                handleSetResult(setCallbacks.get(name), msg, ex);
            }
        }
    }

    /**
     * A read reply: the config in pData as an object of cls (a list of them for a JSON array).
     */
    public void handleGetResult(ResultCallback callback, Message msg, MsgContent ex, Class<?> cls) {
        if (msg.arg1 < 0) {
            notifyFailed(callback, msg, ex, null);
            return;
        }
        String json = G.ToString(ex.pData);
        HandleConfigData data = new HandleConfigData();
        if (json != null && data.getDataObj(json, cls)) {
            notifySuccess(callback, data.getObj());
        } else {
            notifyFailed(callback, msg, ex, FunSDK.TS("Data_exception"));
        }
    }

    /**
     * A write or command reply: success carries the result code.
     */
    public void handleSetResult(ResultCallback callback, Message msg, MsgContent ex) {
        if (msg.arg1 < 0) {
            notifyFailed(callback, msg, ex, null);
        } else {
            notifySuccess(callback, msg.arg1);
        }
    }

    public void notifySuccess(ResultCallback callback, Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void notifyFailed(ResultCallback callback, Message msg, MsgContent ex, String errorMsg) {
        if (callback != null) {
            callback.onFailed(msg, ex, errorMsg);
        }
    }

    public void clearCache() {
        getCallbacks.clear();
        setCallbacks.clear();
    }

    public void release() {
        clearCache();
        FunSDK.UnRegUser(handle);
    }
}
