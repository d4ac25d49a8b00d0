package ability;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.sydevia.manager.DeviceManager;
import com.xm.device.idr.entity.CallBack;

import java.util.HashMap;
import java.util.Map;

import devicetype.DeviceTypeUtils;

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

    public DeviceAbilityUtils(Activity activity, int devType, String devId) {
        this.devType = devType;
        this.devId = devId;
        this.userId = FunSDK.GetId(userId, this);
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
            FunSDK.DevGetConfigByJson(userId, devId, "SystemInfo", 1024, -1, 15000, 0);
        }
        return true;
    }

    public void onResume() {
        stopped = false;
        if (replyWhileStopped) {
            replyWhileStopped = false;
            deliver(lastReply, lastContent);
        }
    }

    public void onStop() {
        stopped = true;
    }

    public void onDestroy() {
        callBack = null;
        FunSDK.UnRegUser(userId);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what != EUIMSG.DEV_GET_CONFIG_JSON || !waiting) {
            return 0;
        }
        waiting = false;
        if (msg.arg1 >= 0) {
            markWakeUp(null, devId);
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
