/*
 * Provides a cached, asynchronous lookup of a device channel's SystemInfoBean through one shared
 * instance. querySystemInfo answers from the cache keyed devSN_channelNo, or sends an SDK request
 * whose seq is that key's hashCode and stores the key and callback under it. OnFunSDKResult takes
 * both back by seq, parses the reply, fills the cache and calls the callback.
 */
package app.account;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.SystemInfoBean;
import com.mobile.main.MyApplication;

import java.util.HashMap;

import app.util.DeviceChannelHelper;
import com.basic.BasicUtils;

public class SystemInfoLoader implements IFunSDKResult {
    public static SystemInfoLoader instance;
    public int sdkId;
    /**
     * Holds callbacks waiting for replies, keyed by key.hashCode(), the seq of the request. A
     * second query for the same key before the reply overwrites the first callback.
     */
    public HashMap<Integer, SystemInfoCallback> callbacks = new HashMap<Integer, SystemInfoCallback>();
    public HashMap<Integer, String> pendingKeys = new HashMap<Integer, String>();
    /**
     * 缓存已查询过的 SystemInfoBean，key 为 devSN + "_" + channelNo， value 为
     * SystemInfoBean
     * 每个设备的每个通道都对应有自己的 SystemInfo
     * 同一个设备的不同通道可能对应不同的 SystemInfo
     */
    public HashMap<String, SystemInfoBean> systemInfoCache = new HashMap<String, SystemInfoBean>();

    public SystemInfoLoader() {
        // Registers this object with the SDK; the id goes into every request so that replies reach
        // OnFunSDKResult.
        this.sdkId = FunSDK.GetId(this.sdkId, this);
    }

    /**
     * 单例
     */
    public static synchronized SystemInfoLoader getInstance() {
        if (instance == null) {
            instance = new SystemInfoLoader();
        }
        return instance;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        int seq = msgContent.seq;
        // Both entries are removed whatever the outcome, so each seq is answered once. An unknown
        // seq leaves key null, and the exception that follows ends in onResult(-1, null) if a
        // callback exists.
        String key = pendingKeys.remove(seq);  // 获取请求前存入的 key
        SystemInfoCallback callback = callbacks.remove(seq);  // 获取请求前缓存的回调

        try {
            // The channel is read back from the key; for example, key D1_2 yields channel 2.
            int channelNo = Integer.parseInt(key.split("_")[1]);

            // 请求失败，返回null
            if (msg.arg1 < 0) {
                if (callback != null) {
                    callback.onResult(channelNo, null);
                }
                return 0;
            }

            // 请求成功，解析data内容
            if ("SystemInfo".equals(msgContent.str) || HandleConfigData.getFullName("CameraVersionInfo", channelNo).equals(msgContent.str)) {
                HandleConfigData<SystemInfoBean> msgResult = new HandleConfigData<SystemInfoBean>();
                if (msgResult.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemInfoBean.class)) {
                    SystemInfoBean data = msgResult.getObj();
                    // 将请求到的数据缓存，用于下次使用
                    systemInfoCache.put(key, data);

                    // 通知回调 返回的 data 数据
                    if (callback != null)
                        callback.onResult(channelNo, data);
                    return 0;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 其他情况，也要通知回调返回失败
        if (callback != null)
            callback.onResult(-1, null);

        return 0;
    }

    /**
     * 先从缓存中查找 SystemInfoBean
     * 如果缓存中没有则去请求，结果回调
     * <p>
     * 注意：永远先查缓存，缓存中没有再向设备请求
     */
    public SystemInfoBean querySystemInfo(final String devSN, final int channelNo, final SystemInfoCallback callback) {
        String key = devSN + "_" + channelNo;
        // 在缓存中查找
        if (systemInfoCache.containsKey(key)) {
            // Cache hits are answered synchronously: the callback runs before the bean is
            // returned.
            SystemInfoBean systemInfo = systemInfoCache.get(key);

            // 通知回调 返回获取的systemInfo
            if (callback != null) {
                callback.onResult(channelNo, systemInfo);
            }

            return systemInfo;
        }

        // 无回调的情况下，不再去请求
        if (callback == null) {
            // Without a callback, a miss returns null and sends nothing, so nothing is cached
            // either.
            return null;
        }

        // 缓存中没有则去请求，结果回调
        // 通道号有效且满足条件时按通道请求 CameraVersionInfo，否则请求 SystemInfo 配置
        if (channelNo >= 0 && DeviceChannelHelper.hasMultipleChannels(MyApplication.getInstance().getApplicationContext(), devSN)) {
            // Multi-channel devices with a non-negative channel are asked for per-channel
            // CameraVersionInfo, and only when the SupportAPPGetCameraVersion ability is positive.
            // Every other case requests SystemInfo for the channel.
            int ability = FunSDK.GetDevAbility(devSN, "OtherFunction/SupportAPPGetCameraVersion");
            if (ability <= 0) {
                // When the device lacks this ability no request is sent; the callback gets the failure.
                callback.onResult(-1, null);
                return null;
            }
            FunSDK.DevCmdGeneral(sdkId, devSN, 1042, HandleConfigData.getFullName("CameraVersionInfo", channelNo), channelNo, 4096, null, 5000, key.hashCode());
        } else {
            FunSDK.DevGetConfigByJson(sdkId, devSN, "SystemInfo", 1024, channelNo, 8000, key.hashCode());
        }
        // Stores the callback and key under the same seq passed in the request above, so the reply
        // can find them.
        callbacks.put(key.hashCode(), callback);
        pendingKeys.put(key.hashCode(), key);
        return null;
    }

    /**
     * 回调，用于获取到 SystemInfoBean 或者 null
     */
    public interface SystemInfoCallback {
        /**
         * 请求获取 SystemInfoBean 的回调函数
         *
         * @param channelNo  通道号，失败时为 -1
         * @param systemInfo 请求到的数据，可能为空
         */
        void onResult(int channelNo, SystemInfoBean systemInfo);
    }
}
