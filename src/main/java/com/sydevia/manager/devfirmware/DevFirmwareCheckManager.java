/*
 * Checks device firmware upgrades through a Retrofit service, one device at a time. Each result is
 * cached per device id and broadcast to every registered listener. checkDevFirmware answers from
 * the cache or queues the id. checkDevFirmwareFromQueue starts a request only when none is in
 * flight, and each response or failure reports the outcome, clears isChecking and pulls the next
 * id, so the queue drains serially. The queue object is also the lock guarding isChecking, devId
 * and the queue. Listeners are added through getInstance and keyed by hashCode.
 */
package com.sydevia.manager.devfirmware;

import com.alibaba.fastjson.JSON;
import com.lib.sdk.bean.DevFirmwareInfoBean;
import com.lib.sdk.bean.StringUtils;
import com.sydevia.manager.devfirmware.serverinteraction.DevFirmwareCheckServerInterface;
import app.util.FeatureSwitch;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

// 设备升级检测公共类，双列表，不用判断list为null，因为已经初始化了
public class DevFirmwareCheckManager {
    private static DevFirmwareCheckManager manager;
    /**
     * Bounded to 200 ids; offer on a full deque returns false, so extra ids are dropped without
     * notice.
     */
    private Queue<String> devIdQueue = new LinkedBlockingDeque<>(200);
    private DevFirmwareCheckServerInterface serverInteraction;
    private HashMap<Integer, OnDevFirmwareCheckResultListener> listenerHashMap = new HashMap<>();
    /**
     * A stored null value means "checked, no upgrade info" and still counts as cached through
     * containsKey.
     */
    private HashMap<String, DevFirmwareInfoBean> devFirmwareHashMap = new HashMap<>();
    private boolean isChecking;
    /**
     * Id of the request in flight; the callbacks read this field, which is consistent because only
     * one request runs at a time.
     */
    private String devId;

    /**
     * Each call adds its non-null listener to the shared instance; getInstance(null) just returns
     * it.
     */
    public static DevFirmwareCheckManager getInstance(OnDevFirmwareCheckResultListener listener) {
        if (manager == null) {
            manager = new DevFirmwareCheckManager();
        }
        manager.setOnDevFirmwareCheckResultListener(listener);
        return manager;
    }

    private DevFirmwareCheckManager() {
        // The base URL passes through FeatureSwitch.serverUrl before Retrofit sees it.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(FeatureSwitch.serverUrl("https://upgrade.vendor.example/")).build();
        serverInteraction = retrofit.create(DevFirmwareCheckServerInterface.class);
    }

    // 返回值为true表示已有缓存的升级信息，false为无升级信息或已加入检测队列，比如集合为空
    public boolean checkDevFirmware(String devId) {
        // With no listeners nothing could receive a result, so no request is made.
        if (StringUtils.isStringNULL(devId) || listenerHashMap == null || listenerHashMap.isEmpty()) {
            return false;
        }
        // 服务器接口
        if (serverInteraction == null) {
            return false;
        }
        // 不用加入到队列中以及发送请求
        if (devFirmwareHashMap.containsKey(devId)) {
            // A cache hit notifies all listeners as well as returning; for example, a cached null
            // notifies with null and returns false.
            dealWithCallback(devId, devFirmwareHashMap.get(devId));
            return devFirmwareHashMap.get(devId) != null;
        }

        synchronized (devIdQueue) {
            // An id already waiting is not queued twice.
            if (!devIdQueue.contains(devId)) {
                devIdQueue.offer(devId);
            }
            checkDevFirmwareFromQueue();
        }
        return false;
    }

    private void checkDevFirmwareFromQueue() {
        synchronized (devIdQueue) {
            // isChecking keeps at most one request outstanding.
            if (devIdQueue.isEmpty() || isChecking) {
                return;
            }
            isChecking = true;

            devId = devIdQueue.poll();
            try {
                Call<ResponseBody> call = serverInteraction.checkDevFirmware(devId);
                call.enqueue(createCallback());
            } catch (Exception e) {
                e.printStackTrace();
                // If the call cannot be created, the id is reported as having no info and the flag
                // is cleared, but the queue is not pulled here; the next checkDevFirmware call
                // restarts it.
                dealWithCallback(devId, null);
                isChecking = false;
            }
        }
    }

    private Callback<ResponseBody> createCallback() {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                synchronized (devIdQueue) {
                    if (response != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            try {
                                // The body is URL-decoded as UTF-8 before fastjson parses it.
                                String respString = URLDecoder.decode(body.string(), "utf-8");
                                if (respString != null) {
                                    Object objects = JSON.parseObject(respString, DevFirmwareInfoBean.class);

                                    // Only a successful parse is cached and reported with data;
                                    // the early return skips the shared null path below.
                                    if (objects != null && objects instanceof DevFirmwareInfoBean) {
                                        // 结果保存起来并通知
                                        devFirmwareHashMap.put(devId, (DevFirmwareInfoBean) objects);
                                        dealWithCallback(devId, (DevFirmwareInfoBean) objects);

                                        // 需要继续从队列中取
                                        isChecking = false;
                                        checkDevFirmwareFromQueue();
                                        return;
                                    }
                                }
                            } catch (IOException | RuntimeException e) {
                                // An IO or parse error falls through to the null notification
                                // without caching, so a later check requests this device again.
                                e.printStackTrace();
                            }
                        } else {
                            // 如果为null的话也保存下来，防止重复请求
                            devFirmwareHashMap.put(devId, null);
                        }
                    }

                    // 解析失败和后台没有检测到
                    dealWithCallback(devId, null);

                    // 需要继续从队列中取
                    isChecking = false;
                    // Each path through onResponse ends here or at the early return, so the next
                    // queued id is always taken up.
                    checkDevFirmwareFromQueue();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is reported like a missing result but is not cached, so the
                // device can be retried.
                synchronized (devIdQueue) {
                    // 请求失败
                    dealWithCallback(devId, null);

                    // 需要继续从队列中取
                    isChecking = false;
                    checkDevFirmwareFromQueue();
                }
            }
        };
    }

    /**
     * Clears listeners, cache and queue and drops the singleton; a request already in flight still
     * runs its callback on this old instance.
     */
    public void release() {
        isChecking = false;
        listenerHashMap.clear();
        manager = null;
        devFirmwareHashMap.clear();
        synchronized (devIdQueue) {
            devIdQueue.clear();
        }
    }

    public void removeListener(OnDevFirmwareCheckResultListener listener) {
        if (listenerHashMap != null && listenerHashMap.containsValue(listener)) {
            // Removal goes by hashCode, matching how setOnDevFirmwareCheckResultListener stores
            // listeners.
            listenerHashMap.remove(listener.hashCode());
        }
    }

    /**
     * Dropping a cached entry notifies listeners with null, and the next check for that device
     * sends a new request.
     */
    public void removeFirmwareInfo(String devId) {
        if (devFirmwareHashMap != null && devFirmwareHashMap.containsKey(devId)) {
            devFirmwareHashMap.remove(devId);
            dealWithCallback(devId, null);
        }
    }

    /**
     * Calls each listener in turn on the calling thread, inside the queue lock when called from
     * the callbacks.
     */
    private void dealWithCallback(String devId, DevFirmwareInfoBean devFirmwareInfoBean) {
        if (listenerHashMap != null) {
            for (Map.Entry<Integer, OnDevFirmwareCheckResultListener> entry : listenerHashMap.entrySet()) {
                OnDevFirmwareCheckResultListener listener = entry.getValue();
                if (listener != null) {
                    listener.onCheckDevFirmwareResult(devId, devFirmwareInfoBean);
                }
            }
        }
    }

    public void setOnDevFirmwareCheckResultListener(OnDevFirmwareCheckResultListener listener) {
        if (listener != null) {
            // Keyed by hashCode, so two listeners with equal hash codes replace each other.
            listenerHashMap.put(listener.hashCode(), listener);
        }
    }

    public interface OnDevFirmwareCheckResultListener {
        // 检测设备的回调
        void onCheckDevFirmwareResult(String devId, DevFirmwareInfoBean devFirmwareInfoBean);
    }
}
