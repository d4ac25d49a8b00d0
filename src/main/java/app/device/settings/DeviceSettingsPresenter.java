/*
 * Loads and saves a device's push and config switches for a settings view, driving
 * DeviceSettingsModel through chained callbacks. loadSettings fetches system info, then the
 * function list, then the WeChat ability, along with ring control and force-dismantle configs when
 * the functions allow them. A supported ability leads through startLoad to an online check and the
 * alarm-state query. pendingLoads counts outstanding config queries, and the spinner hides when it
 * reaches zero with no failure, while loadFailed lets only the first such error show. saveSettings
 * needs a successful load first; applySettings counts its requests in pendingSaves and reports
 * completion once all of them succeed.
 */
package app.device.settings;

import app.account.PushLinkManager;

import android.content.Context;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.ForceDismantleSwitchBean;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.idr.DevRingControlBean;

import com.basic.b;

import base.ResultCallback;

import com.sydevia.manager.DeviceManager;
import common.PreferenceHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DeviceSettingsPresenter implements SettingsPresenter {
    public Context context;
    public SettingsView view;
    public DeviceSettingsModel model;

    /**
     * Counts save requests still waiting for a SaveCallback. It is reset at the start of each
     * applySettings.
     */
    public AtomicInteger pendingSaves = new AtomicInteger();
    /**
     * Counts config queries (alarm state, ring control, force dismantle) still waiting for a
     * callback. It is reset by loadSettings, incremented before each query and decremented on
     * success.
     */
    public AtomicInteger pendingLoads = new AtomicInteger();

    public SystemInfoBean systemInfo;
    public SystemFunctionBean functionBean;
    public SysDevAbilityInfoBean abilityInfo;
    /**
     * Filled by RingControlCallback. saveRingControl edits and resends this object, and skips the
     * save while it is null.
     */
    public DevRingControlBean ringControl;
    public ForceDismantleSwitchBean forceDismantleSwitch;

    /**
     * Set by any load failure and cleared only by startLoad. While it is true, saveSettings
     * refuses to save and further BaseConfigCallback failures are not shown again.
     */
    public boolean loadFailed = false;
    /**
     * Set by any failed save, which keeps SaveCallback from reporting completion even after the
     * count reaches 0.
     */
    public boolean saveFailed = false;

    public DeviceSettingsPresenter(Context context, SettingsView view) {
        this.context = context;
        this.view = view;
        this.model = new DeviceSettingsModel();
    }

    public final void loadRingControl(String deviceId) {
        // Counted before the request is sent, so a fast reply cannot decrement first.
        pendingLoads.incrementAndGet();
        model.getRingControl(deviceId, new RingControlCallback());
    }

    public final void loadForceDismantle(String deviceId) {
        pendingLoads.incrementAndGet();
        model.getForceDismantleSwitch(deviceId, new ForceDismantleCallback());
    }

    /**
     * Runs only after the ability check reports WeChat push as supported. It clears the flag
     * before the alarm state query is counted.
     */
    private void startLoad(String deviceId, int channel) {
        loadFailed = false;
        loadIfOnline(deviceId);
    }

    public void loadIfOnline(String deviceId) {
        int deviceStatus = DeviceManager.getInstance().getLoginType(context);
        // Any login type other than 5 ends loading here with both switches off, and the alarm
        // query is neither sent nor counted.
        if (deviceStatus != 5) {
            view.hideLoading();
            view.setSwitchState(false, false);
            return;
        }
        pendingLoads.incrementAndGet();
        loadWxAlarmState(deviceId);
    }

    private void loadAbility(String deviceId, int channel) {
        // Builds a fresh ability bean from the cached systemInfo, so loadSettings must have stored
        // that bean first.
        abilityInfo = new SysDevAbilityInfoBean(systemInfo, deviceId, DeviceManager.getInstance().getDeviceType(deviceId));
        model.fetchWxAbility(context, abilityInfo, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean supported) {
                if (supported) {
                    startLoad(deviceId, channel);
                } else {
                    view.hideLoading();
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String filterId) {
                loadFailed = true;
                view.hideLoading();
                view.showError(msg, ex, filterId);
            }
        });
    }

    private void loadFunctions(String deviceId, int channel) {
        model.getSystemFunction(deviceId, new ResultCallback<SystemFunctionBean>() {
            @Override
            public void onSuccess(SystemFunctionBean bean) {
                functionBean = bean;
                // The ability check and the optional config loads start together. Only the configs
                // the device reports as supported are queried and counted.
                loadAbility(deviceId, channel);
                if (bean.OtherFunction.SupportDevRingControl) {
                    loadRingControl(deviceId);
                }
                if (bean.OtherFunction.SupportForceDismantleSwitch) {
                    loadForceDismantle(deviceId);
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String filterId) {
                loadFailed = true;
                view.hideLoading();
                view.showError(msg, ex, filterId);
            }
        });
    }

    private void loadWxAlarmState(String deviceId) {
        model.checkWxAlarmState(deviceId, new WxAlarmStateCallback());
    }

    public final void applySettings(String deviceId, boolean linkPush, boolean enableWechatPush,
                                    boolean listenEnabled, boolean ringEnabled, boolean forceDismantleEnabled) {
        saveFailed = false;
        // Resets the count, then adds 1 for the link or unlink request, which is always sent.
        pendingSaves.set(0);
        pendingSaves.incrementAndGet();

        if (linkPush) {
            String deviceName = b.y(DeviceManager.getInstance().getDeviceInfo(deviceId).st_1_Devname);
            model.linkDevice(context, deviceId, deviceName, new SaveCallback());
        } else {
            model.unlinkDevice(context, deviceId, new SaveCallback());
        }

        if (enableWechatPush) {
            // Example: with linkPush and WeChat push on and only ringControl loaded, the count
            // reaches 3 (link, listener, ring), and the third successful callback brings it to 0
            // and completes the save.
            pendingSaves.incrementAndGet();
            if (listenEnabled) {
                model.openWxAlarmListener(deviceId, new SaveCallback());
            } else {
                model.closeWxAlarmListener(deviceId, new SaveCallback());
            }
        }

        // These two saves add to the count only when their bean was loaded earlier.
        saveRingControl(deviceId, ringEnabled);
        saveForceDismantle(deviceId, forceDismantleEnabled);
    }

    public final void saveRingControl(String deviceId, boolean enabled) {
        if (ringControl == null) {
            return;
        }
        ringControl.setEnable(enabled);
        pendingSaves.incrementAndGet();
        model.setRingControl(deviceId, ringControl, new SaveCallback());
    }

    public final void saveForceDismantle(String deviceId, boolean enabled) {
        if (forceDismantleSwitch == null) {
            return;
        }
        forceDismantleSwitch.setEnable(enabled);
        pendingSaves.incrementAndGet();
        model.setForceDismantleSwitch(deviceId, forceDismantleSwitch, new SaveCallback());
    }

    @Override
    public void loadSettings(final String deviceId, final int channel) {
        view.showLoading(true, null);
        // Resets the count for this load. loadFailed is not cleared here, only in startLoad.
        pendingLoads.set(0);
        model.getSystemInfo(deviceId, -1, new ResultCallback<SystemInfoBean>() {
            @Override
            public void onSuccess(SystemInfoBean info) {
                systemInfo = info;
                loadFunctions(deviceId, channel);
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String filterId) {
                loadFailed = true;
                view.hideLoading();
                view.showError(msg, ex, filterId);
            }
        });
        // When the "device_push_" preference is set for this device, the link is sent again with
        // no callback, so it is not counted in pendingSaves.
        if (PreferenceHelper.getInstance(context).getBoolean("device_push_" + deviceId, false)) {
            String deviceName = b.y(DeviceManager.getInstance().getDeviceInfo(deviceId).st_1_Devname);
            model.linkDevice(context, deviceId, deviceName, null);
        }
    }

    @Override
    public void saveSettings(String deviceId, boolean linkPush, boolean enableWechatPush,
                             boolean listenEnabled, boolean ringEnabled, boolean forceDismantleEnabled) {
        // functionBean stays null until the function list has loaded, so a save before a load
        // completes, or after a failed load, shows Save_Failed and sends nothing.
        if (loadFailed || functionBean == null) {
            view.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }
        view.showLoading(true, FunSDK.TS("Saving"));
        applySettings(deviceId, linkPush, enableWechatPush, listenEnabled, ringEnabled, forceDismantleEnabled);
    }

    @Override
    public void onDestroy() {
        model.release();
    }

    public abstract class BaseConfigCallback<T> implements ResultCallback<T> {
        @Override
        public void onFailed(Message msg, MsgContent ex, String filterId) {
            // Only the first failure shows an error. The failed query is not decremented, so the
            // spinner is hidden here rather than by the count.
            if (!loadFailed) {
                loadFailed = true;
                view.hideLoading();
                view.showError(msg, ex, filterId);
            }
        }

        @Override
        public void onSuccess(T o) {
            // Example: with the ring and force queries counted as 2, the first success leaves 1
            // and the second reaches 0 and hides the spinner, unless a failure was recorded.
            if (pendingLoads.decrementAndGet() == 0 && !loadFailed) {
                view.hideLoading();
            }
        }
    }

    public class WxAlarmStateCallback extends BaseConfigCallback<Object> {
        @Override
        public void onFailed(Message msg, MsgContent ex, String filterId) {
            // This error code still counts as supported, with the listener switched off
            if (msg != null && msg.arg1 == -604600) {
                // This code is decremented without checking loadFailed, and it leaves the view
                // showing push linked but the listener off.
                if (pendingLoads.decrementAndGet() == 0) {
                    view.hideLoading();
                }
                view.setSwitchState(true, false);
                return;
            }
            super.onFailed(msg, ex, filterId);
        }

        @Override
        public void onSuccess(Object o) {
            super.onSuccess(o);
            // Success means the listener is on, so both switches show as enabled.
            view.setSwitchState(true, true);
        }
    }

    public class RingControlCallback extends BaseConfigCallback<DevRingControlBean> {
        @Override
        public void onSuccess(DevRingControlBean bean) {
            super.onSuccess(bean);
            // Stored after the base decrement so saveRingControl can later edit and resend it.
            ringControl = bean;
            view.setRingControlEnabled(bean.isEnable());
        }
    }

    public class ForceDismantleCallback extends BaseConfigCallback<ForceDismantleSwitchBean> {
        @Override
        public void onSuccess(ForceDismantleSwitchBean bean) {
            super.onSuccess(bean);
            forceDismantleSwitch = bean;
            view.setForceDismantleEnabled(bean.isEnable());
        }
    }

    public class SaveCallback implements ResultCallback<Object> {
        @Override
        public void onSuccess(Object o) {
            // Only the callback that brings the count to 0 reports completion, and only when no
            // save has failed.
            if (pendingSaves.decrementAndGet() == 0 && !saveFailed) {
                view.hideLoading();
                view.onSaveComplete();
            }
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String filterId) {
            saveFailed = true;
            view.hideLoading();
            // For a 6000 reply with arg1 -221202, disableGooglePush is called instead of showing
            // the error. The spinner is hidden and saveFailed is set in both cases.
            if (msg.what == 6000 && msg.arg1 == -221202) {
                PushLinkManager.disableGooglePush(context);
            } else {
                view.showError(msg, ex, filterId);
            }
        }
    }
}
