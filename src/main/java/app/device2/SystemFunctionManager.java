/*
 * Caches each device's SystemFunction capability config and hands it to a caller, asking the SDK
 * only when nothing is cached. fetchSystemFunction answers from configCache at once when it can;
 * otherwise requestConfig files the device id and the caller under the id's hashCode and sends
 * that hash as the request seq. OnFunSDKResult maps the reply's seq back to the device id, caches
 * the parsed bean, then calls the stored listener once and drops it.
 */
package app.device2;

import android.os.Message;
import android.util.SparseArray;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;

import java.util.HashMap;

/**
 * 系统功能配置管理
 * <p>
 * - 按设备缓存 SystemFunction 配置
 * - 无缓存时向 SDK 请求，结果回调给该设备请求时的监听者
 */
public class SystemFunctionManager implements IFunSDKResult {

    public static SystemFunctionManager instance;

    public int netId;

    /**
     * Maps a request seq, the device id's hashCode, to the device id; entries stay after the reply
     * arrives.
     */
    public SparseArray<String> pendingSeqs = new SparseArray<>();
    public HashMap<String, SystemFunctionBean> configCache = new HashMap<>();
    public SystemFunctionListener listener;
    /**
     * One pending callback per seq: a second request for the same device before its reply replaces
     * the first callback, so only the later caller hears back.
     */
    public SparseArray<SystemFunctionListener> listeners = new SparseArray<>();

    public interface SystemFunctionListener {
        void onSystemFunction(String deviceId, SystemFunctionBean bean);
    }

    public static SystemFunctionManager getInstance() {
        if (instance == null) {
            instance = new SystemFunctionManager();
        }
        return instance;
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // A negative arg1, another command name or a body that fails to parse calls no one and
        // leaves the stored listener in place.
        if (message.arg1 >= 0 && StringUtils.contrast("SystemFunction", msgContent.str)) {
            String jsonStr = G.ToString(msgContent.pData);

            HandleConfigData configData = new HandleConfigData();
            if (configData.getDataObj(jsonStr, SystemFunctionBean.class)) {
                SystemFunctionBean systemFunctionBean = (SystemFunctionBean) configData.getObj();

                String deviceId = pendingSeqs.get(msgContent.seq);

                if (deviceId != null && systemFunctionBean != null) {
                    configCache.put(deviceId, systemFunctionBean);
                    SystemFunctionListener listener = listeners.get(msgContent.seq);
                    // Removed before the call, so each stored listener runs at most once per
                    // request.
                    listeners.remove(msgContent.seq);
                    if (listener != null) {
                        listener.onSystemFunction(deviceId, systemFunctionBean);
                    }
                }
            }
        }
        return 0;
    }

    public void fetchSystemFunction(String deviceId, SystemFunctionListener callback) {
        if (configCache.containsKey(deviceId)) { // 已有缓存可用：直接回调缓存数据
            SystemFunctionBean systemFunctionBean = configCache.get(deviceId);
            // With a null callback a cached lookup does nothing and sends no request.
            if (systemFunctionBean != null && callback != null) {
                callback.onSystemFunction(deviceId, systemFunctionBean);
            }
        } else requestConfig(deviceId, callback);
    }

    public final void requestConfig(String key, SystemFunctionListener listener) {
        if (key != null) {
            this.listener = listener;
            // The listener is kept under the request's seq, so each reply reaches its own caller.
            listeners.put(key.hashCode(), listener);

            this.netId = FunSDK.GetId(this.netId, this);
            if (this.pendingSeqs.get(key.hashCode()) == null) {
                this.pendingSeqs.append(key.hashCode(), key);
            }
            if (!configCache.containsKey(key)) { // 无缓存：向SDK发送配置请求
                FunSDK.DevGetConfigByJson(this.netId, key, "SystemFunction", 1024, -1, 8000, key.hashCode());
            }
        }
    }
}
