/*
 * Wraps an IdrDetector and a DeviceAbilityChecker to detect, wake and track devices by serial
 * number, holding the context only weakly. The constructor registers on the default EventBus, so
 * release() must be called to unregister and free the detector and tracker. Each public method
 * ignores an empty serial, then forwards to the detector (detect, wake-up, targets, state) or to
 * the tracker (stop, clear, woken-up checks, counts). An IDRStateResult event writes its state
 * into the detector and stops tracking that serial. WakeUpCallback is a base for wake-up callbacks
 * that records a wake-up mark through DeviceAbilityUtils.
 */
package app.device;

import idr.DeviceAbilityChecker;
import ability.DeviceAbilityUtils;
import idr.IdrDetector;

import devicetype.DeviceTypeUtils;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.lib.MsgContent;
import com.xm.device.idr.entity.CallBack;
import com.xm.device.idr.entity.IDRStateResult;
import com.xm.device.idr.entity.WeakUp;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

public class IdrManager {

    public DeviceAbilityChecker tracker;
    public IdrDetector detector;
    public WeakReference<Context> contextRef;

    /**
     * Subclasses supply the other CallBack methods. Each handling path here ends by clearing
     * contextRef, so a later handleWakeUp on the same instance finds no context and marks nothing.
     */
    public abstract static class WakeUpCallback implements CallBack {

        public WeakReference<Context> contextRef;

        public WakeUpCallback(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void onError(Message message, MsgContent msgContent){
            // message.obj is expected to be the WeakUp for the serial. Serials of excluded device
            // types release the context and are never marked.
            if (DeviceTypeUtils.isExcluded(
                    ((WeakUp) message.obj).getSN())) {
                contextRef.clear();
                return;
            }

            // Only error code -11301 records a wake-up mark; any other code just releases the
            // context.
            if (message.arg1 == -11301) {
                DeviceAbilityUtils.markWakeUp(
                        contextRef.get(),
                        ((WeakUp) message.obj).getSN());
            }
            contextRef.clear();
        }

        @Override
        public void onFail(int id) {
            contextRef.clear();
        }

        public void handleWakeUp(WeakUp wakeUp){
            if (DeviceTypeUtils
                    .isExcluded(wakeUp.getSN())) {
                contextRef.clear();
                return;
            }

            // Returns without clearing when the reference or its context is already gone, since
            // there is nothing left to release.
            if (null == contextRef
                    || null == contextRef.get()) {
                return;
            }
            DeviceAbilityUtils.markWakeUp(
                    contextRef.get(),
                    wakeUp.getSN());
            contextRef.clear();
        }
    }

    public IdrManager(Context context, String[] groupsPrefix) {
        detector = new IdrDetector(groupsPrefix);
        tracker = new DeviceAbilityChecker();
        contextRef = new WeakReference<Context>(context);
        // Registering makes receiverIDRSleep receive events. Until release() unregisters, the
        // default bus keeps this manager reachable.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    public void release() {
        if (null != detector) {
            detector.release();
        }

        if (null != tracker) {
            tracker.release();
        }

        if (null != contextRef) {
            contextRef.clear();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * 开始检测设备的唤起能力
     */
    public boolean startDetect(String sn, CallBack callBack) {
        if (TextUtils.isEmpty(sn) || null == callBack) {
            return false;
        }

        // Clearing the stored mark first means a new detection starts without a wake-up flag from
        // earlier. This step is skipped when the context has already been collected.
        if (null != getContext()) {
            DeviceAbilityUtils.clearWakeUpMark(
                    getContext(),
                    sn);
        }
        return detector.detect(sn, callBack);
    }

    /**
     * 开始唤起
     */
    public boolean startWakeUp(String sn, CallBack callBack) {
        if (TextUtils.isEmpty(sn) || null == callBack) {
            return false;
        }

        return detector.wakeUp(sn, callBack);
    }

    public void addTarget(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }

        detector.add(sn);
    }

    public void removeTarget(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }

        detector.remove(sn);
        // Removing a target also stops and clears its tracker entry, so no count survives the
        // removal.
        stopTarget(sn);
    }

    /**
     * 停止操作
     */
    public void stopTarget(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }

        tracker.stop(sn);
        tracker.clear(sn);
    }

    /**
     * The handle a live view can start on without waking the device again; 0 when it has to wake
     * it first.
     */
    public int getReviewHandle(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return 0;
        }
        return detector.getReviewHandle(sn);
    }

    public int getStatus(String sn) {
        if (TextUtils.isEmpty(sn)) {
            // Integer.MIN_VALUE is returned for an empty serial instead of querying the detector.
            return Integer.MIN_VALUE;
        }
        return detector.getState(sn);
    }

    public void updateState(String sn, int state) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        // Overwrites only when the current state is 10002 or 10004. For example, a serial in state
        // 10002 takes the new state, while one in any other state keeps its current one.
        int what = detector.getState(sn);
        if (what != 10002 &&
                what != 10004) {
            return;
        }
        detector.setState(sn, state);
    }

    /**
     * 检测是否唤起过
     */
    public boolean checkState(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return false;
        }
        return tracker.hasWokenUp(sn);
    }

    /**
     * Read-and-reset: returns the tracker's count for the serial, then clears it, so each count is
     * handed out once.
     */
    public int consumeCount(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return 0;
        }
        int result = tracker.getCount(sn);
        tracker.clear(sn);

        return result;
    }

    public Context getContext() {

        return null == contextRef ? null : contextRef.get();
    }

    /**
     * EventBus calls this for each posted IDRStateResult while the manager is registered. Unlike
     * updateState, the state is written whatever the current one is, and tracking for that serial
     * is then stopped and cleared.
     */
    @Subscribe
    public void receiverIDRSleep(IDRStateResult result) {
        detector.setState(result.getSN(), result.getState());
        stopTarget(result.getSN());
    }
}
