/*
 * Fetches and caches each device's 4G signal level and pushes every outcome to all registered
 * listeners. refreshSignal checks that the device is online and not low-power, optionally
 * throttles to one query per minute, then asks SystemFunctionManager for the device's capability
 * config. Its callback runs requestSignalLevel, which sends a 4GInfo command only when that config
 * reports 4G signal support. The command's seq is the serial's hashCode, and pendingSeqs maps it
 * back so OnFunSDKResult knows which device a reply belongs to. Successful replies are cached in
 * signalCache and read later through getSignalLevel and hasSignalInfo.
 */
package app.device2;

import android.os.Message;
import android.util.SparseArray;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.Dev4GInfoBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.struct.SDBDeviceInfo;

import com.sydevia.manager.DeviceManager;
import devicetype.DeviceTypeUtils;

import java.util.HashMap;

/**
 * 4G 设备信号强度查询
 * <p>
 * - 仅对支持 4G 信号强度（Net4GSignalLevel=true）的在线设备发起请求
 * - 结果按设备缓存，并通知所有监听者
 */
public class Net4GManager implements IFunSDKResult {

    public static Net4GManager instance;

    public int netId = FunSDK.GetId(0, this);

    // pendingSeqs: 记录发出 4G 信号请求时的 seqNo → deviceId
    // OnFunSDKResult 回调时通过 seqNo 反查 deviceId
    public SparseArray<String> pendingSeqs = new SparseArray<>();
    /**
     * Holds only non-null beans from successful replies; a newer reply replaces the entry and no
     * method here removes one.
     */
    public HashMap<String, Dev4GInfoBean> signalCache = new HashMap<>();
    /**
     * Milliseconds of the last refresh that got past the checks, read by the 60-second throttle in
     * refreshSignal.
     */
    public HashMap<String, Long> lastQueryTimes = new HashMap<>();
    public SystemFunctionManager sysFuncManager = SystemFunctionManager.getInstance();

    /**
     * Keyed by the listener's own hashCode, so adding the same listener twice keeps one entry and
     * removeListener finds it by the same hash.
     */
    public HashMap<Integer, Net4GListener> listeners = new HashMap<>();

    public interface Net4GListener {
        void onSignalResult(String deviceId, boolean isSuccess, int signalLevel);
    }

    public static Net4GManager getInstance() {
        if (instance == null) {
            instance = new Net4GManager();
        }
        return instance;
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        try {
            // A reply whose seq was never registered is ignored without notifying anyone.
            String deviceId = pendingSeqs.get(msgContent.seq);
            if (deviceId == null) return 0;

            // Only a non-negative arg1 with the 4GInfo command is parsed; anything else, or a body
            // that fails to parse into a bean, ends in the failure notice below with level -1.
            if (message.arg1 >= 0 && StringUtils.contrast(msgContent.str, "4GInfo")) {
                String jsonStr = G.ToString(msgContent.pData);

                HandleConfigData configData = new HandleConfigData();
                if (configData.getDataObj(jsonStr, Dev4GInfoBean.class)) {
                    Dev4GInfoBean dev4gInfoBean = (Dev4GInfoBean) configData.getObj();

                    if (dev4gInfoBean != null) {
                        this.signalCache.put(deviceId, dev4gInfoBean);

                        int signal4g = dev4gInfoBean.getSignalLevel();

                        // Raw levels are shifted for the app: -1 becomes 0, 0 becomes 1, 4 becomes
                        // 5.
                        int appLevel = signal4g < 0 ? 0 : signal4g + 1;
                        notifyListeners(deviceId, true, appLevel);
                        return 0;
                    }
                }
            }
            notifyListeners(deviceId, false, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Calls each non-null listener in HashMap order, which is not defined, so listeners must not
     * depend on being called in any order.
     */
    public final void notifyListeners(String deviceId, boolean isSuccess, int signalLevel) {
        if (listeners != null) {
            for (java.util.Map.Entry<Integer, Net4GListener> entry : listeners.entrySet()) {
                Net4GListener listener = entry.getValue();
                if (listener != null) {
                    listener.onSignalResult(deviceId, isSuccess, signalLevel);
                }
            }
        }
    }

    /**
     * Returns -1 when nothing is cached. A negative raw value becomes 0 and any other raw value
     * gets one added, so 3 gives 4.
     */
    public int getSignalLevel(String deviceId) {
        if (signalCache.containsKey(deviceId)) {
            Dev4GInfoBean info = signalCache.get(deviceId);
            if (info != null) {
                int signal = info.getSignalLevel();
                return (signal < 0 ? 0 : signal + 1);
            }
        }
        return -1;
    }

    public boolean hasSignalInfo(String deviceId) {
        return signalCache.containsKey(deviceId);
    }

    /**
     * Only sn is sent and registered for the reply; deviceId is used only for the failure notice
     * when the config is null or lacks 4G signal support.
     */
    public final void requestSignalLevel(String deviceId, String sn, SystemFunctionBean sysFunc) {
        if (sysFunc != null && sysFunc.NetServerFunction.Net4GSignalLevel) {
            this.netId = FunSDK.GetId(this.netId, this);
            // The seq registered for a serial is its hashCode, so repeated requests for one serial
            // reuse one entry.
            if (this.pendingSeqs.get(sn.hashCode()) == null) {
                this.pendingSeqs.append(sn.hashCode(), sn);
            }
            FunSDK.DevCmdGeneral(this.netId, sn, 1020, "4GInfo", 0, 8000, null, 0, sn.hashCode());
        } else {
            notifyListeners(deviceId, false, -1);
        }
    }

    public void removeListener(Net4GListener listener) {
        if (listener != null) {
            listeners.remove(listener.hashCode());
        }
    }

    public void addListener(Net4GListener listener) {
        if (listener != null) {
             listeners.put(listener.hashCode(), listener);
        }
    }

    /**
     * Null ids, offline or unknown devices and low-power devices return without any listener call.
     */
    public void refreshSignal(String deviceId, boolean throttled) {
        if (deviceId == null) {
            return;
        }

        SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(deviceId);
        if (deviceInfo != null && deviceInfo.isOnline) {
            if (DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(deviceId))) {
                return;
            }

            // Example: a throttled call 30000 ms after the last query returns at once, while one
            // at 60000 ms or later queries again; a device never queried uses 0, so it passes.
            if (throttled) {
                long lastTime = this.lastQueryTimes.containsKey(deviceId) ?
                        this.lastQueryTimes.get(deviceId) : 0L;
                if (System.currentTimeMillis() - lastTime < 60000) {
                    return; // 60s内不重复查询
                }
            }

            this.sysFuncManager.fetchSystemFunction(deviceId, (sn, sysFunc) -> {
                requestSignalLevel(deviceId, sn, sysFunc);
            });
            // The time is stored as soon as the fetch starts, even if the config then shows no 4G
            // support or no reply arrives.
            this.lastQueryTimes.put(deviceId, System.currentTimeMillis());
        }
    }
}
