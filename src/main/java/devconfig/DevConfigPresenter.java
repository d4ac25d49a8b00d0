/*
 * Drives the device's push-settings screen. load runs a chain of SDK requests (system info, then
 * system functions, then a WeChat alarm ability query, then, for one login type, an alarm state
 * check) alongside a message-statistics query. save sends the bind or unbind, the optional alarm
 * listen change and the statistics switch together. Callbacks share the pendingLoads and
 * pendingSaves counters, and loading is hidden when a counter returns to zero with no error flag
 * set. hasError and hasSaveError record failures so later callbacks stop updating the view, and
 * save refuses to run until a load has fetched the function info.
 */
package devconfig;

import android.content.Context;
import android.os.Message;

import app.account.PushLinkManager;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.doorlock.DoorLockBean;

import base.ResultCallback;

import app.doorlock.ui.DataManager;
import com.sydevia.manager.DeviceManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DevConfigPresenter implements DevConfigContract {
    private DevConfigView view;
    private Context context;
    private WxAlarmHandler sdkHandler;
    private DataManager settingsManager;
    private SysDevAbilityInfoBean abilityInfo;
    private SystemInfoBean systemInfo;
    private SystemFunctionBean functionInfo;
    /**
     * Outstanding load requests, counted down by BaseCallback subclasses: load() zeroes it, the
     * statistics query adds one, and checkAndLoad adds one more only for login type 5.
     */
    private AtomicInteger pendingLoads;
    /**
     * Set by any load failure; save() reads it and refuses to save after a failed load.
     */
    private boolean hasError = false;
    /**
     * Outstanding save requests, 2 or 3 per save, counted down by each SaveResultCallback success.
     */
    private AtomicInteger pendingSaves;
    private boolean hasSaveError = false;

    public DevConfigPresenter(Context context, DevConfigView view) {
        this.context = context;
        this.view = view;
        this.sdkHandler = new WxAlarmHandler();
        this.settingsManager = DataManager.getInstance();
        this.pendingSaves = new AtomicInteger();
        this.pendingLoads = new AtomicInteger();
    }

    // ---- 加载配置 --------------
    /**
     * 获取系统信息
     */
    @Override
    public void load(final String deviceId, final int index) {
        view.showLoading(true, null);
        hasError = false;
        // Clears counts left from any earlier load before this load's requests are counted.
        pendingLoads.set(0);
        // 获取系统信息
        sdkHandler.getSystemInfo(deviceId, -1, new ResultCallback<SystemInfoBean>() {
            @Override
            public void onSuccess(SystemInfoBean result) {
                systemInfo = result;     // 获取系统信息->获取系统功能->查询设备能力
                // The chain continues only on success; a failure here ends the load with the error
                // shown.
                fetchFunctionInfo(deviceId, index);
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errMsg) {
                hasError = true;
                view.hideLoading();
                view.showError(msg, ex, errMsg);
            }
        });
        // Counted before the query is sent so its MessageStatsCallback has a count to take back;
        // the system info chain itself is not counted.
        pendingLoads.incrementAndGet();
        // 获取消息统计开关状态
        settingsManager.getAllDevList(deviceId, new MessageStatsCallback());
    }

    /**
     * 保存配置
     * @param deviceId 设备id
     * @param isBindDevice 是否绑定设备
     * @param hasAlarmDpsChanged 是否修改了动检
     * @param isWXAlarmOpen 微信动检是否打开
     */
    @Override
    public void save(String deviceId, boolean isBindDevice, boolean hasAlarmDpsChanged, boolean isWXAlarmOpen) {
        // functionInfo stays null until fetchFunctionInfo succeeds, so a save before the load
        // reaches that step, or after any load error, only shows a failure message.
        if (hasError || functionInfo == null) {
            view.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }
        view.showLoading(true, FunSDK.TS("Saving"));
        saveConfig(deviceId, isBindDevice, hasAlarmDpsChanged, isWXAlarmOpen);
    }

    public final void fetchFunctionInfo(final String deviceId, final int index) {
        sdkHandler.getSystemFunction(deviceId, new ResultCallback<SystemFunctionBean>() {
            @Override
            public void onSuccess(SystemFunctionBean result) {//获取设备功能信息
                functionInfo = result;
                fetchAbilityInfo(deviceId, index);
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errMsg) {
                hasError = true;
                view.hideLoading();
                view.showError(msg, ex, errMsg);
            }
        });
    }

    public final void fetchAbilityInfo(final String deviceId, final int index) {
        // Builds the bean from systemInfo stored by the first step, so this must run only after
        // getSystemInfo succeeded.
        abilityInfo = new SysDevAbilityInfoBean(systemInfo, deviceId, DeviceManager.getInstance().getDeviceType(deviceId));
        sdkHandler.requestWxAlarmAbility(context, abilityInfo, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {//设备支持微信推送功能
                if (result) {
                    resetAndLoad(deviceId, index);
                } else { //设备不支持微信推送功能
                    view.hideLoading();
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errMsg) {
                hasError = true;
                view.hideLoading();
                view.showError(msg, ex, errMsg);
            }
        });
    }

    public void checkAndLoad(String deviceId) {
        // Only login type 5 runs the state check; any other type gets onLoadResult(false, false)
        // at once, with no request and no count added.
        if (DeviceManager.getInstance().getLoginType(context) != 5) {
            view.hideLoading();
            view.onLoadResult(false, false);
        } else {
            // Counted before the request so LoadCallback's decrement pairs with it.
            pendingLoads.incrementAndGet();
            loadConfig(deviceId);
        }
    }

    public final void loadConfig(String deviceId) {
        sdkHandler.checkWxAlarmState(deviceId, new LoadCallback());
    }

    /**
     * Keeps the counter, which load() zeroed, so the statistics query stays counted beside the
     * state check from checkAndLoad.
     */
    private void resetAndLoad(String deviceId, int index) {
        hasError = false;
        checkAndLoad(deviceId);
    }

    public final void saveConfig(String deviceId, boolean isBindDevice, boolean hasAlarmDpsChanged, boolean isWXAlarmOpen) {
        hasSaveError = false;
        // Reset, then count each request before it is sent. Example: a bind with
        // hasAlarmDpsChanged true counts link, alarm change and statistics for 3, so the third
        // success fires onSaveComplete; without the alarm change the second one does.
        pendingSaves.set(0);
        pendingSaves.incrementAndGet();
        if (isBindDevice) {
            String name = com.basic.b.y(DeviceManager.getInstance().getDeviceInfo(deviceId).st_1_Devname);
            sdkHandler.linkDevice(context, deviceId, name, new SaveResultCallback());
        } else {
            sdkHandler.unlinkDevice(context, deviceId, new SaveResultCallback());
        }
        if (hasAlarmDpsChanged) {
            pendingSaves.incrementAndGet();
            if (isWXAlarmOpen) {
                sdkHandler.openWxAlarmListen(deviceId, new SaveResultCallback());
            } else {
                sdkHandler.closeWxAlarmListen(deviceId, new SaveResultCallback());
            }
        }
        pendingSaves.incrementAndGet();
        // Sends the switch's current view state; a failure reverts the switch through
        // StateRevertCallback.
        settingsManager.setMessageStatistics(deviceId, view.isChecked(), new StateRevertCallback());
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        sdkHandler.release();
    }

    public abstract class BaseCallback implements ResultCallback {

        public void onFailed(Message msg, MsgContent ex, String errMsg) {
            // Only the first load failure hides loading and shows an error; later failures find
            // hasError already set and stay silent.
            if (!hasError) {
                hasError = true;
                view.hideLoading();
                view.showError(msg, ex, errMsg);
            }
        }

        @Override
        public void onSuccess(Object t) {
            // Hides loading only when this was the last outstanding load request and no error was
            // reported.
            if (pendingLoads.decrementAndGet() == 0 && !hasError) {
                view.hideLoading();
            }
        }
    }

    public class LoadCallback extends BaseCallback {

        @Override
        public void onFailed(Message msg, MsgContent ex, String errMsg) {
            // A state check failing with arg1 -604600 is not shown as an error: it still counts
            // down pendingLoads, hiding loading without checking hasError, and reports
            // onLoadResult(true, false).
            if (msg != null && msg.arg1 == -604600) {
                if (pendingLoads.decrementAndGet() == 0) {
                    view.hideLoading();
                }
                view.onLoadResult(true, false);
            } else {
                super.onFailed(msg, ex, errMsg);
            }
        }

        @Override
        public void onSuccess(Object t) {
            // Counts down first, then reports the check as succeeded with onLoadResult(true,
            // true).
            super.onSuccess(t);
            view.onLoadResult(true, true);
        }
    }

    public class SaveResultCallback implements ResultCallback {

        @Override
        public void onSuccess(Object t) {
            // onSaveComplete fires once, on the success that brings the count to zero, and only if
            // no save request failed.
            if (pendingSaves.decrementAndGet() == 0 && !hasSaveError) {
                view.hideLoading();
                view.onSaveComplete();
            }
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String errMsg) {
            // The flag blocks onSaveComplete for the remaining requests; loading is hidden on
            // every failure, not just the first.
            hasSaveError = true;
            view.hideLoading();
            // A link result (what 6000) with arg1 -221202 disables Google push instead of showing
            // the error.
            if (msg.what == 6000 && msg.arg1 == -221202) {
                PushLinkManager.disableGooglePush(context);
            } else {
                view.showError(msg, ex, errMsg);
            }
        }
    }

    public class StateRevertCallback extends SaveResultCallback {

        @Override
        public void onFailed(Message msg, MsgContent ex, String errMsg) {
            // Sets the switch to the opposite of its current checked state, undoing the user's
            // change, before the shared failure handling runs.
            view.setEnabledState(!view.isChecked());
            super.onFailed(msg, ex, errMsg);
        }
    }

    public class MessageStatsCallback extends BaseCallback {

        public void onListLoaded(List<DoorLockBean> todayMsg) {
            // Counts down pendingLoads before reading the list, so a null or empty list still
            // completes the load.
            super.onSuccess(todayMsg);
            if (todayMsg == null || todayMsg.isEmpty()) {
                return;
            }
            DoorLockBean todayBean = todayMsg.get(0);
            // Only the first entry's MessageStatistics drives the switch; a null entry or field
            // leaves it unchanged.
            if (todayBean == null || todayBean.MessageStatistics == null) {
                return;
            }
            view.setEnabledState(todayBean.MessageStatistics.isEnable());
        }

        @Override
        public void onSuccess(Object t) {
            // A result that is not a List throws ClassCastException here.
            onListLoaded((List<DoorLockBean>) t);
        }
    }
}
