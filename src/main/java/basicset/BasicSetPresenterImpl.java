/*
 * Drives the basic settings screen. loadConfig shows the list name, then reads two configs into
 * the view; saveConfig first wakes a low-power lock, then writes back through the same handler.
 * Two counters track outstanding replies, so the spinner closes only when the last reply returns,
 * and failure flags let the first error end the wait. Each write edits the held bean before
 * sending, and restores the old values from locals if that write fails.
 */
package basicset;

import android.os.Message;
import android.text.TextUtils;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.FbExtraStateCtrlBean;
import com.lib.sdk.bean.SystemManageShutDown;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_TitleDot;

import app.devconfig3.DevConfigHandler;
import base.ResultCallback;
import com.sydevia.manager.DeviceManager;
import devicetype.DeviceTypeUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The name is the device's name in the device list; the wake duration is System.ManageShutDown's
 * ShutDownMode; the switches are FbExtraStateCtrl's ison and PlayVoiceTip. The loaded beans are
 * kept, and a save sends back only what changed, plus the title dots every time. Saving is refused
 * until both configs have loaded.
 */
public class BasicSetPresenterImpl implements BasicSetPresenter {
    private final BasicSetView view;
    /**
     * One handler serves the loads, the saves and the wake-up.
     */
    private final DevConfigHandler configApi = new DevConfigHandler();
    /**
     * The last ShutDown config read, null until its load succeeds; saves edit it in place.
     */
    private SystemManageShutDown shutDown;
    /**
     * The same holds for the extra-state bean; saveConfig refuses to run while either bean is
     * null.
     */
    private FbExtraStateCtrlBean extraState;
    /**
     * Set by any load failure, so the other read's success does not hide the spinner a second
     * time.
     */
    private boolean loadFailed;
    private boolean saveFailed;
    /**
     * Load replies still awaited; set to 2 for the two config reads.
     */
    private final AtomicInteger pendingLoads = new AtomicInteger();
    /**
     * Save replies still awaited; reset to zero by each sendSettings call.
     */
    private final AtomicInteger pendingSaves = new AtomicInteger();

    public BasicSetPresenterImpl(BasicSetView view) {
        this.view = view;
    }

    @Override
    public void loadConfig(String devId, int channel) {
        view.showLoading(true, null);
        loadFailed = false;
        SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(devId);
        if (info != null) {
            // The name comes from locally held device info rather than a request, so it is not
            // counted among pending loads.
            view.onNameLoaded(BasicUtils.bytesToString(info.st_1_Devname));
        }
        pendingLoads.set(2);
        configApi.getShutDown(devId, -1, new LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                shutDown = (SystemManageShutDown) result;
                view.onDurationLoaded(shutDown.ShutDownMode);
                super.onSuccess(result);
            }
        });
        configApi.getExtraStateCtrl(devId, -1, new LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                extraState = (FbExtraStateCtrlBean) result;
                view.onItemValuesLoaded(extraState.getIson(), extraState.getPlayVoiceTip());
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void saveConfig(String devId, int channel, String name, int duration, SDK_TitleDot titleDot,
                           int first, int second) {
        // Without both loaded beans there is nothing to compare the new values against or to write
        // back.
        if (shutDown == null || extraState == null) {
            view.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }
        view.showLoading(true, FunSDK.TS("Saving"));
        // A sleeping lock is woken first; nothing is sent when it does not answer.
        if (DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(devId))) {
            configApi.wakeUpDevice(devId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    sendSettings(devId, name, duration, titleDot, first, second);
                }

                @Override
                public void onFailed(Message msg, MsgContent ex, String errorMsg) {
                    view.hideLoading();
                    view.showError(null, null, FunSDK.TS("Wake_DoorBell_Failed"));
                }
            });
        } else {
            sendSettings(devId, name, duration, titleDot, first, second);
        }
    }

    /**
     * Sends one write per changed item and increments pendingSaves just before each request, so
     * every reply has a count to decrement.
     */
    private void sendSettings(String devId, String name, int duration, SDK_TitleDot titleDot, int first, int second) {
        // Replies come back through the main looper, so the count is complete before any arrives.
        saveFailed = false;
        pendingSaves.set(0);
        SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(devId);
        // The new name is copied into the held device info struct in place, and that same struct
        // is what setDevInfo sends.
        if (info != null && !TextUtils.isEmpty(name) && !name.equals(BasicUtils.bytesToString(info.st_1_Devname))) {
            pendingSaves.incrementAndGet();
            BasicUtils.copyStringToBytes(info.st_1_Devname, name);
            configApi.setDevInfo(info, new SaveCallback());
        }
        // Title dots are always sent, so at least one save is pending and onSaveSuccess can fire
        // even when nothing else changed. For example, if only the duration changed, the count
        // reaches 2.
        pendingSaves.incrementAndGet();
        configApi.setTitleDot(devId, titleDot, new SaveCallback());
        if (shutDown.ShutDownMode != duration) {
            pendingSaves.incrementAndGet();
            // The old value is kept so that a failed write restores the bean, and the next save
            // compares against the device's value again.
            final int oldDuration = shutDown.ShutDownMode;
            shutDown.ShutDownMode = duration;
            configApi.setShutDown(devId, -1, shutDown, new SaveCallback() {
                @Override
                public void onFailed(Message msg, MsgContent ex, String errorMsg) {
                    shutDown.ShutDownMode = oldDuration;
                    super.onFailed(msg, ex, errorMsg);
                }
            });
        }
        // Both switches travel in one bean, so a change to either one sends a single write.
        if (extraState.getIson() != first || extraState.getPlayVoiceTip() != second) {
            pendingSaves.incrementAndGet();
            final int oldIson = extraState.getIson();
            final int oldVoiceTip = extraState.getPlayVoiceTip();
            extraState.setIson(first);
            extraState.setPlayVoiceTip(second);
            configApi.setExtraStateCtrl(devId, -1, extraState, new SaveCallback() {
                @Override
                public void onFailed(Message msg, MsgContent ex, String errorMsg) {
                    extraState.setIson(oldIson);
                    extraState.setPlayVoiceTip(oldVoiceTip);
                    super.onFailed(msg, ex, errorMsg);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        configApi.release();
    }

    private abstract class LoadCallback implements ResultCallback {
        @Override
        public void onSuccess(Object result) {
            // For example, when both reads succeed the count goes from 2 to 1, then to 0, and the
            // second success hides the spinner. After a failure, the flag stops a second hide.
            if (pendingLoads.decrementAndGet() == 0 && !loadFailed) {
                view.hideLoading();
            }
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String errorMsg) {
            loadFailed = true;
            view.hideLoading();
            view.showError(msg, ex, errorMsg);
        }
    }

    private class SaveCallback implements ResultCallback {
        @Override
        public void onSuccess(Object result) {
            // Success is reported only when the last pending write answers and none has failed.
            if (pendingSaves.decrementAndGet() == 0 && !saveFailed) {
                view.hideLoading();
                view.onSaveSuccess();
            }
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String errorMsg) {
            // Only the first failure is shown.
            if (!saveFailed) {
                // Once this is set, later successes still decrement the count but never reach
                // onSaveSuccess.
                saveFailed = true;
                view.hideLoading();
                view.showError(msg, ex, errorMsg);
            }
        }
    }
}
