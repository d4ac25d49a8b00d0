package idr;

import android.os.Message;

import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.main.DataCenter;
import com.xm.device.idr.entity.CallBack;
import com.xm.device.idr.entity.WeakUp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wakes the low-power devices of the device list and keeps their wake state: 10000 waking,
 * 10001 awake, 10002 wake failed, 10003 not woken yet, 10004 asleep. A sleeping device wakes when
 * the SDK connects to it; it is awake once it has answered.
 */
public class IdrDetector implements IFunSDKResult {
    public static final int STATE_WAKING = 10000;
    public static final int STATE_AWAKE = 10001;
    public static final int STATE_FAILED = 10002;
    public static final int STATE_NOT_WOKEN = 10003;

    private final Map<String, Integer> states = new HashMap<>();
    /** Callbacks waiting for the device's answer, with whether they asked to detect or to wake. */
    private final Map<String, List<CallBack>> detectCallbacks = new HashMap<>();
    private final Map<String, List<CallBack>> wakeCallbacks = new HashMap<>();
    private int userId;

    public IdrDetector(String[] sns) {
        for (String sn : sns) {
            add(sn);
        }
        userId = FunSDK.GetId(userId, this);
    }

    public synchronized void add(String sn) {
        if (!states.containsKey(sn)) {
            states.put(sn, STATE_NOT_WOKEN);
        }
    }

    public synchronized void remove(String sn) {
        states.remove(sn);
        detectCallbacks.remove(sn);
        wakeCallbacks.remove(sn);
    }

    /** The state of a device of the list, Integer.MIN_VALUE for a device that is not one. */
    public synchronized int getState(String sn) {
        Integer state = states.get(sn);
        return state == null ? Integer.MIN_VALUE : state;
    }

    public synchronized void setState(String sn, int state) {
        if (states.containsKey(sn)) {
            states.put(sn, state);
        }
    }

    /** The SDK handle the device was woken through, 0 while it is not awake. */
    public synchronized int getReviewHandle(String sn) {
        return getState(sn) == STATE_AWAKE ? userId : 0;
    }

    /** Wakes the device to learn its state; the callback gets the WeakUp of the device. */
    public boolean detect(String sn, CallBack callBack) {
        return request(sn, callBack, detectCallbacks);
    }

    /** Wakes the device; the callback gets 1 once it is awake. */
    public boolean wakeUp(String sn, CallBack callBack) {
        return request(sn, callBack, wakeCallbacks);
    }

    private synchronized boolean request(String sn, CallBack callBack, Map<String, List<CallBack>> waiting) {
        if (!states.containsKey(sn)) {
            return false;
        }
        List<CallBack> list = waiting.get(sn);
        if (list == null) {
            list = new ArrayList<>();
            waiting.put(sn, list);
        }
        list.add(callBack);
        if (states.get(sn) != STATE_WAKING) {
            states.put(sn, STATE_WAKING);
            FunSDK.DevGetConnectType(userId, sn, 0);
        }
        return true;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what != EUIMSG.DEV_GET_CONNECT_TYPE) {
            return 0;
        }
        String sn = msgContent.str;
        List<CallBack> detects;
        List<CallBack> wakes;
        synchronized (this) {
            if (!states.containsKey(sn)) {
                return 0;
            }
            states.put(sn, msg.arg1 >= 0 ? STATE_AWAKE : STATE_FAILED);
            detects = detectCallbacks.remove(sn);
            wakes = wakeCallbacks.remove(sn);
        }
        WeakUp weakUp = new WeakUp(sn);
        if (msg.arg1 >= 0) {
            // The device answered a connection: it has logged in since the app started.
            DataCenter.getInstance().updateDeviceInfo(sn, null, msg.arg2);
            EventBus.getDefault().post(weakUp);
        }
        Message result = Message.obtain(msg);
        result.obj = weakUp;
        if (detects != null) {
            for (CallBack callBack : detects) {
                if (msg.arg1 >= 0) {
                    callBack.onSuccess(weakUp);
                } else {
                    callBack.onError(result, msgContent);
                }
            }
        }
        if (wakes != null) {
            for (CallBack callBack : wakes) {
                if (msg.arg1 >= 0) {
                    callBack.onSuccess(1);
                } else {
                    callBack.onError(result, msgContent);
                }
            }
        }
        return 0;
    }

    public synchronized void release() {
        detectCallbacks.clear();
        wakeCallbacks.clear();
        FunSDK.UnRegUser(userId);
    }
}
