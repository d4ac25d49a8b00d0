/*
 * Fetches and caches each device's "SystemFunction" capability config through one shared instance.
 * getSysFunction answers from the cache at once, or it stores the caller's listener under the
 * device id's hash code and asks the SDK for the config. That same hash code is sent as the
 * request seq. OnFunSDKResult uses the seq to map a successful reply back to its device and
 * listener, caches the parsed bean and calls the listener once.
 */
package com.sydevia.fragment.device;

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

public class DevFunctionManager implements IFunSDKResult {
    private static DevFunctionManager manager;

    /**
     * Created lazily on the first call; all callers share one cache, one set of pending listeners
     * and one SDK user id.
     */
    public static DevFunctionManager getInstance() {
        if (manager == null) {
            manager = new DevFunctionManager();
        }
        return manager;
    }

    /**
     * Holds the most recent listener; replies are delivered to the listener stored per request seq.
     */
    private OnDevFunctionListener devFunctionListener;
    private SparseArray<OnDevFunctionListener> devListeners = new SparseArray<>();
    private int userId;
    private SparseArray<String> devIds;
    private HashMap<String, SystemFunctionBean> sysFunctions;

    private DevFunctionManager() {
        this.devIds = new SparseArray<>();
        this.sysFunctions = new HashMap<>();
    }

    /**
     * 更新设备功能
     *
     * @param devId
     */
    private void updateSysFunction(String devId, OnDevFunctionListener devFunctionListener) {
        if (devId == null) {
            return;
        }
        this.devFunctionListener = devFunctionListener;
        // A second request for the same device before the reply replaces the earlier listener, so
        // only the latest one is called.
        devListeners.put(devId.hashCode(), devFunctionListener);

        // 更新设备信息
        userId = FunSDK.GetId(userId, this);
        if (devIds.get(devId.hashCode()) == null) {
            devIds.append(devId.hashCode(), devId);
        }

        if (!sysFunctions.containsKey(devId)) {
            FunSDK.DevGetConfigByJson(userId, devId,
                    "SystemFunction", 1024, -1,
                    5000 + 3000, devId.hashCode());
        }
    }

    /**
     * 获取系统功能配置信息
     *
     * @param devId
     * @param listener
     */
    public void getSysFunction(String devId, OnDevFunctionListener listener) {
        if (sysFunctions.containsKey(devId)) {
            SystemFunctionBean sysFunBean = sysFunctions.get(devId);
            if (sysFunBean != null && listener != null) {
                listener.onDevFunction(devId, sysFunBean);
            }
        } else {
            updateSysFunction(devId, listener);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Failed replies are dropped without calling the listener, which stays stored; because
        // nothing is cached, a later getSysFunction call sends the request again.
        if (msg.arg1 >= 0) {
            if (StringUtils.contrast("SystemFunction",
                    msgContent.str)) {
                String jsonData = G.ToString(msgContent.pData);
                HandleConfigData<SystemFunctionBean> funData = new HandleConfigData<>();
                if (funData.getDataObj(jsonData, SystemFunctionBean.class)) {
                    SystemFunctionBean sysFunBean = funData.getObj();
                    String devId = devIds.get(msgContent.seq);
                    if (devId != null && sysFunBean != null) {
                        sysFunctions.put(devId, sysFunBean);
                        OnDevFunctionListener listener = devListeners.get(msgContent.seq);
                        // Removed before the callback, so each stored listener gets at most one
                        // reply.
                        devListeners.remove(msgContent.seq);
                        if (listener != null) {
                            listener.onDevFunction(devId, sysFunBean);
                        }
                    }
                }
            }
        }
        return 0;
    }

    public interface OnDevFunctionListener {
        void onDevFunction(String devId, SystemFunctionBean sysFunBean);
    }
}
