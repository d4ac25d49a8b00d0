package ability;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.basic.G;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StorageInfoBean;
import com.sydevia.manager.DeviceManager;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.device.idr.entity.BatteryStorageResult;
import com.xm.device.idr.entity.CallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.SdCardChecker;
import devicetype.DeviceTypeUtils;
import doorbell.PlaybackBusinessHandler;
import wakeup.WakeUpRequest;

/**
 * Whether each low-power device (doorbell, peephole, door lock, battery camera) is awake, and a
 * per-screen helper that wakes one device before the screen works with it.
 * A device counts as awake once it has answered since it was last let sleep; one that failed to
 * wake stays refused until it answers again.
 */
public class DeviceAbilityUtils implements IFunSDKResult {

    private static final int AWAKE = 1;
    private static final int REFUSED = 2;

    /** CallBack.onFail id: the device sleeps and cannot be woken. */
    private static final int FAIL_CANNOT_WAKE = 3;

    private static final Map<String, Integer> wakeStates = new HashMap<>();

    // ---- what is known of each device ----

    public static synchronized void markWakeUp(Context context, String devId) {
        if (devId != null) {
            wakeStates.put(devId, AWAKE);
        }
    }

    public static synchronized void clearWakeUpMark(Context context, String devId) {
        wakeStates.remove(devId);
    }

    private static synchronized void markRefused(String devId) {
        wakeStates.put(devId, REFUSED);
    }

    private static boolean isLowPower(String devId) {
        return DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(devId));
    }

    public static synchronized boolean isAwake(String devId) {
        Integer state = wakeStates.get(devId);
        return state != null && state == AWAKE;
    }

    /** The last wake-up of the device failed. */
    public static synchronized boolean isWakeUpDisabled(String devId) {
        Integer state = wakeStates.get(devId);
        return state != null && state == REFUSED;
    }

    /** A low-power device that sleeps and may still be woken. */
    public static boolean needsWakeUp(String devId) {
        return isLowPower(devId) && !isAwake(devId) && !isWakeUpDisabled(devId);
    }

    public static boolean isDeviceSleeping(String devId) {
        return isLowPower(devId) && !isAwake(devId);
    }

    /** A sleeping low-power device answers no queries. */
    public static boolean isUnsupported(String devId) {
        return isDeviceSleeping(devId);
    }

    /** Before a device is (re)added: what was known of an earlier device with this serial goes. */
    public static void initAbility(Activity activity, String devId) {
        clearWakeUpMark(activity, devId);
    }

    /** A device that has just been configured onto the network is awake. */
    public static void syncAbility(Activity activity, String devId) {
        markWakeUp(activity, devId);
    }

    /** The screen that woke the device is done with it: it goes back to sleep. */
    public static void releaseDevice(Activity activity, String devId) {
        clearWakeUpMark(activity, devId);
    }

    // ---- waking one device for a screen ----

    private final int devType;
    private final String devId;
    private int userId;
    private CallBack callBack;
    private boolean waiting;
    private boolean stopped;
    private boolean replyWhileStopped;
    private Message lastReply;
    private MsgContent lastContent;
    /** SD card: 1 ready, 0 none, -1 faulty, -2 not known yet. */
    private int storageStatus = -2;
    private final List<CallBack> storageCallbacks = new ArrayList<>();
    private final List<PlaybackBusinessHandler.BatteryPlayResultCallback> batteryCallbacks = new ArrayList<>();
    private final List<SdCardChecker.OnSdCardStatusListener> sdCardListeners = new ArrayList<>();
    private final Handler keepAwakeHandler = new Handler(Looper.getMainLooper());
    private WakeUpRequest keepAwakeRequest;
    private Activity progressActivity;

    public DeviceAbilityUtils(Activity activity, int devType, String devId) {
        this.devType = devType;
        this.devId = devId;
        this.userId = FunSDK.GetId(userId, this);
    }

    public String getDevId() {
        return devId;
    }

    /** 10000 waking, 10001 awake, 10002 could not be woken, 10003 not woken. */
    public int getWakeUpState() {
        if (waiting) {
            return 10000;
        }
        if (isAwake(devId)) {
            return 10001;
        }
        return isWakeUpDisabled(devId) ? 10002 : 10003;
    }

    /** The screen was away: the device may have gone to sleep meanwhile. */
    public void restart() {
        clearWakeUpMark(null, devId);
    }

    /** Wakes the device again even if it was awake before (see search). */
    public boolean reWakeUp(CallBack callBack) {
        restart();
        return search(callBack);
    }

    public void showWakeProgress(Activity activity) {
        progressActivity = activity;
        LoadingDialog.getInstance(activity).showMessage(FunSDK.TS("Waking_up"));
    }

    public void hideWakeProgress() {
        if (progressActivity != null) {
            LoadingDialog.getInstance(progressActivity).dismiss();
            progressActivity = null;
        }
    }

    // ---- the SD card (config StorageInfo) ----

    public int getStorageStatus() {
        return storageStatus;
    }

    /** The callback gets the StorageInfoBean list of the device. */
    public void querySdStorage(CallBack callBack) {
        storageCallbacks.add(callBack);
        requestStorage();
    }

    /** The callback gets the SD card state; the battery charge is not known (state 3). */
    public void getBatteryStatus(PlaybackBusinessHandler.BatteryPlayResultCallback callback) {
        batteryCallbacks.add(callback);
        requestStorage();
    }

    /** The listener gets the SD card state (the record state and sizes are not known: 0, -1). */
    public void checkSdCardStatus(SdCardChecker.OnSdCardStatusListener listener) {
        sdCardListeners.add(listener);
        requestStorage();
    }

    public void stopCheck() {
        sdCardListeners.clear();
    }

    private void requestStorage() {
        FunSDK.DevGetConfigByJson(userId, devId, "StorageInfo", 4096, -1, 8000, 0);
    }

    private void onStorageResult(Message msg, MsgContent msgContent) {
        List<StorageInfoBean> storages = null;
        if (msg.arg1 >= 0) {
            HandleConfigData<List<StorageInfoBean>> data = new HandleConfigData<>();
            if (data.getDataObj(G.ToString(msgContent.pData), StorageInfoBean.class)) {
                storages = data.getObj();
            }
        }
        storageStatus = storages == null ? -2 : storageState(storages);
        EventBus.getDefault().post(new BatteryStorageResult(storageStatus));
        List<CallBack> callBacks = new ArrayList<>(storageCallbacks);
        storageCallbacks.clear();
        for (CallBack callBack : callBacks) {
            if (storages != null) {
                callBack.onSuccess(storages);
            } else {
                callBack.onError(msg, msgContent);
            }
        }
        List<PlaybackBusinessHandler.BatteryPlayResultCallback> batteries = new ArrayList<>(batteryCallbacks);
        batteryCallbacks.clear();
        for (PlaybackBusinessHandler.BatteryPlayResultCallback callback : batteries) {
            callback.onStatus(storageStatus, 3, -1, -1);
        }
        List<SdCardChecker.OnSdCardStatusListener> listeners = new ArrayList<>(sdCardListeners);
        sdCardListeners.clear();
        for (SdCardChecker.OnSdCardStatusListener listener : listeners) {
            listener.onSdCardStatus(storageStatus, 0, -1, -1);
        }
    }

    /** A faulty partition: -1; no space on any partition: 0 (no card); else 1. */
    private static int storageState(List<StorageInfoBean> storages) {
        long total = 0;
        for (StorageInfoBean storage : storages) {
            if (storage == null || storage.Partition == null) {
                continue;
            }
            for (int i = 0; i < storage.PartNumber && i < storage.Partition.size(); i++) {
                StorageInfoBean.Partition partition = storage.Partition.get(i);
                if (partition.Status != 0) {
                    return -1;
                }
                total += G.getLongFromHex(partition.TotalSpace);
            }
        }
        return total > 0 ? 1 : 0;
    }

    // ---- keeping the device awake while a screen shows it ----

    private static final long KEEP_AWAKE_INTERVAL = 20000;

    private final Runnable keepAwake = new Runnable() {
        @Override
        public void run() {
            if (keepAwakeRequest == null || keepAwakeRequest.isDone()) {
                return;
            }
            // Any request the device answers keeps it from falling asleep.
            FunSDK.DevGetConnectType(userId, keepAwakeRequest.getDevId(), 0);
            keepAwakeHandler.postDelayed(this, KEEP_AWAKE_INTERVAL);
        }
    };

    /** Keeps the device awake until the request's screen ends (or this helper stops). */
    public void submitRequest(WakeUpRequest request) {
        keepAwakeRequest = request;
        keepAwakeHandler.removeCallbacks(keepAwake);
        keepAwakeHandler.postDelayed(keepAwake, KEEP_AWAKE_INTERVAL);
    }

    public void registerCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Makes sure the device is awake, then reports onSuccess(true) to the callback. Returns true
     * while a wake-up is on its way (the answer comes later), false when the callback was answered
     * at once.
     */
    public boolean search(CallBack callBack) {
        registerCallback(callBack);
        boolean lowPower = DeviceTypeUtils.isLowPower(devType) || isLowPower(devId);
        if (!lowPower || isAwake(devId)) {
            callBack.onSuccess(true);
            return false;
        }
        if (isWakeUpDisabled(devId)) {
            callBack.onFail(FAIL_CANNOT_WAKE);
            return false;
        }
        if (!waiting) {
            waiting = true;
            // Connecting to the device wakes it.
            FunSDK.DevGetConnectType(userId, devId, 0);
        }
        return true;
    }

    public void onResume() {
        stopped = false;
        if (keepAwakeRequest != null) {
            keepAwakeHandler.removeCallbacks(keepAwake);
            keepAwakeHandler.postDelayed(keepAwake, KEEP_AWAKE_INTERVAL);
        }
        if (replyWhileStopped) {
            replyWhileStopped = false;
            deliver(lastReply, lastContent);
        }
    }

    public void onStop() {
        stopped = true;
        keepAwakeHandler.removeCallbacks(keepAwake);
    }

    public void onDestroy() {
        callBack = null;
        hideWakeProgress();
        keepAwakeRequest = null;
        keepAwakeHandler.removeCallbacks(keepAwake);
        storageCallbacks.clear();
        batteryCallbacks.clear();
        sdCardListeners.clear();
        FunSDK.UnRegUser(userId);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what == EUIMSG.DEV_GET_CONFIG_JSON && "StorageInfo".equals(msgContent.str)) {
            onStorageResult(msg, msgContent);
            return 0;
        }
        if (msg.what != EUIMSG.DEV_GET_CONNECT_TYPE || !waiting) {
            return 0;
        }
        waiting = false;
        if (msg.arg1 >= 0) {
            markWakeUp(null, devId);
            requestStorage();
        } else if (msg.arg1 != -11301 && msg.arg1 != -11302) {
            // A wrong password is no failure to wake; anything else is.
            markRefused(devId);
        }
        if (stopped) {
            replyWhileStopped = true;
            lastReply = Message.obtain(msg);
            lastContent = msgContent;
            return 0;
        }
        deliver(msg, msgContent);
        return 0;
    }

    private void deliver(Message msg, MsgContent msgContent) {
        if (callBack == null) {
            return;
        }
        if (msg.arg1 >= 0) {
            callBack.onSuccess(true);
        } else if (isWakeUpDisabled(devId)) {
            callBack.onFail(FAIL_CANNOT_WAKE);
        } else {
            callBack.onError(msg, msgContent);
        }
    }
}
