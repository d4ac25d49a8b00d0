/*
 * Loads a door lock's advanced settings from the device in two phases and writes changed values
 * back. requestSettings fetches the system function and system info beans in parallel. When both
 * succeed, loadAllConfigs sends the per-feature requests and skips those that the system function
 * flags mark as unsupported. Each load callback stores its bean in a presenter field and pushes a
 * value to the view, while the shared pendingCount and hasError decide when loading ends and
 * whether it failed. submitSettings, after an optional doorbell wake-up, calls saveSettings, which
 * edits the cached beans and sends only changed groups, tracked by pendingSaves and saveFailed.
 */
package com.sydevia.devset.doorlock.advanced;

import app.devconfig.AdvancedSettingsView;
import app.devconfig.DeviceConfigManager;
import app.devconfig.DoorLockCallback;

import android.content.Context;
import android.os.Message;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.CapturePriorityBean;
import com.lib.sdk.bean.EncodeCapabilityBean;
import com.lib.sdk.bean.NetWorkPushMsg;
import com.lib.sdk.bean.NetWorkSetEnableVideo;
import com.lib.sdk.bean.NetworkPmsBean;
import com.lib.sdk.bean.RecordParamBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.StorageInfoBean;
import com.lib.sdk.bean.StorageSnapshot;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.WifiWakeupBean;

import base.ResultCallback;

import com.sydevia.manager.DeviceManager;
import devicetype.DeviceTypeUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DoorLockAdvancedPresenter implements DoorLockCallback {
    public AdvancedSettingsView view;
    public Context context;
    public DeviceConfigManager deviceManager;

    /**
     * Per-channel encode beans indexed by ch; saveSettings edits the entry for ch in place and
     * sends the whole list back.
     */
    public List<SimplifyEncodeBean> encodeConfigs;
    public List storageInfos;
    public List<RecordParamBean> recordParams;
    public List<StorageSnapshot> snapshots;
    public SystemFunctionBean systemFunction;
    public SystemInfoBean systemInfo;
    public EncodeCapabilityBean encodeCapability;
    public CapturePriorityBean capturePriority;
    public NetWorkPushMsg pushMsg;
    public NetworkPmsBean networkPms;
    public WifiWakeupBean wifiWakeup;
    public NetWorkSetEnableVideo enableVideo;
    public AlarmInfoBean alarmInfo;

    /**
     * Outstanding load requests: set to 2 by requestSettings for the first phase, then rebuilt by
     * loadAllConfigs; each success decrements it, so only the last reply to arrive sees zero.
     */
    public AtomicInteger pendingCount;
    /**
     * Save requests sent by the current saveSettings call that have not yet been answered
     * successfully.
     */
    public AtomicInteger pendingSaves;
    /**
     * Set by the first failing load request; once true, later successes no longer finish loading
     * and submitSettings refuses to save.
     */
    public boolean hasError = false;
    /**
     * True when the channel's storage partitions total more than zero, the only case in which
     * record parameters are requested.
     */
    public boolean storageAvailable;
    /**
     * Set by the first failed save; it silences further save errors and the final success
     * handling, and makes the next saveSettings call resend every group.
     */
    public boolean saveFailed = false;
    /**
     * True only after every load request succeeded with no error; submitSettings refuses to save
     * until then.
     */
    public boolean loaded = false;

    public DoorLockAdvancedPresenter(Context context, AdvancedSettingsView view) {
        this.context = context;
        this.view = view;
        // Each presenter owns its own config manager, which onDestroy releases.
        this.deviceManager = new DeviceConfigManager();
        pendingCount = new AtomicInteger();
        pendingSaves = new AtomicInteger();
    }

    // 加载所有设备配置（收集完成后才显示UI）


    public final void loadAllConfigs(String devid, int ch) {
        // Reads systemFunction flags, so it may run only after getSystemFunction has succeeded,
        // which requestSettings ensures. Six requests are always sent and up to four more
        // depending on the flags. Each increment comes before its request, so every callback's
        // decrement has a matching increment.
        pendingCount.set(0);
        hasError = false;
        pendingCount.incrementAndGet();
        deviceManager.getSimplifyEncode(devid, new EncodeConfigCallback(this, ch));

        pendingCount.incrementAndGet();
        deviceManager.getEncodeCapability(devid, new EncodeCapabilityCallback(this));

        pendingCount.incrementAndGet();
        deviceManager.getStorageInfo(devid, new StorageInfoCallback(this, ch, devid));

        pendingCount.incrementAndGet();
        deviceManager.getPms(devid, new PushIntervalCallback(this));

        // A skipped request leaves its bean null; saveSettings checks these fields for null to
        // skip the matching group.
        if (systemFunction.OtherFunction.SupportCapturePriority) {
            pendingCount.incrementAndGet();
            deviceManager.getCapturePriority(devid, new CapturePriorityCallback(this));
        }

        if (systemFunction.OtherFunction.SupportWifiSmartWakeup) {
            pendingCount.incrementAndGet();
            deviceManager.getWifiWakeup(devid, new WifiWakeupCallback(this));
        }

        if (systemFunction.OtherFunction.SupportPushLowBatteryMsg) {
            pendingCount.incrementAndGet();
            deviceManager.getPushMsg(devid, new LowBatteryCallback(this));
        }

        if (systemFunction.OtherFunction.SupportPirAlarm) {
            pendingCount.incrementAndGet();
            // PIR alarm configuration is read for channel 0, not ch; saveSettings writes it back
            // to channel 0 as well.
            deviceManager.getAlarmPir(devid, 0, new PirAlarmCallback(this));
        }


        pendingCount.incrementAndGet();
        deviceManager.getSetEnableVideo(devid, new EnableVideoCallback(this));


        pendingCount.incrementAndGet();
        deviceManager.getStorageSnapshot(devid, new SnapModeCallback(this, ch));
    }

    /**
     * Starts a fresh load: it clears hasError so an earlier failure does not carry over, and
     * clears loaded so saving stays blocked until this load finishes.
     */
    @Override
    public void requestSettings(String devid, int ch) {
        view.showLoading(true, null);
        hasError = false;
        loaded = false;
        // 获取系统功能和信息，成功后再加载所有配置
        pendingCount.set(2);


        deviceManager.getSystemFunction(devid, new ResultCallback<SystemFunctionBean>() {
            @Override
            public void onSuccess(SystemFunctionBean result) {
                handleSystemFunction(result);
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String error) {
                // Setting hasError stops the other first-phase request's success from starting the
                // second phase.
                hasError = true;
                view.hideLoading();
                view.showError(msg, ex, error);
            }

            private void handleSystemFunction(SystemFunctionBean result) {
                systemFunction = result;
                // The two first-phase requests may return in either order; whichever takes the
                // counter from 1 to 0 starts loadAllConfigs, and only if the other did not fail.
                if (pendingCount.decrementAndGet() == 0 && !hasError) {
                    loadAllConfigs(devid, ch);
                }
            }
        });


        deviceManager.getSystemInfo(devid, ch, new ResultCallback<SystemInfoBean>() {
            @Override
            public void onSuccess(SystemInfoBean result) {
                handleSystemInfo(result);
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String error) {
                hasError = true;
                view.hideLoading();
                view.showError(msg, ex, error);
            }

            private void handleSystemInfo(SystemInfoBean result) {
                systemInfo = result;
                // Each handler stores its bean before decrementing, so systemFunction is always
                // set by the time loadAllConfigs reads it.
                if (pendingCount.decrementAndGet() == 0 && !hasError) {
                    loadAllConfigs(devid, ch);
                }
            }
        });
    }


    // 配置加载回调基类
    public abstract class ConfigCallback<T> implements ResultCallback<T> {
        /**
         * The shared success step of every load callback: each call takes one off the counter, and
         * only the call that reaches zero with no earlier failure marks the presenter loaded and
         * hides the spinner.
         */
        @Override
        public void onSuccess(T result) {
            if (pendingCount.decrementAndGet() == 0 && !hasError) {
                loaded = true;
                view.hideLoading();
            }
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String error) {
            // Only the first failure in a load shows an error; later failures in the same load
            // stay silent.
            if (!hasError) {
                hasError = true;
                view.hideLoading();
                view.showError(msg, ex, error);
            }
        }
    }

    private class EncodeConfigCallback extends ConfigCallback<List<SimplifyEncodeBean>> {
        private final DoorLockAdvancedPresenter presenter;
        private final int index;


        public EncodeConfigCallback(DoorLockAdvancedPresenter doorLockAdvancedPresenter, int ch) {
            this.presenter = doorLockAdvancedPresenter;
            this.index = ch;
        }

        @Override
        public void onSuccess(List<SimplifyEncodeBean> result) {
            super.onSuccess(result);
            presenter.encodeConfigs = result;

            // The device stores quality 1-based while the view's selection is 0-based, so a stored
            // Quality of 4 shows as 3; saveSettings adds the 1 back.
            int primaryQuality = result.get(this.index).MainFormat.Video.Quality;
            presenter.view.setVideoQuality(primaryQuality - 1);

            // Snapshot quality is shown only when the device supports setting the snap format;
            // saveSettings uses the same flag.
            if (presenter.systemFunction.OtherFunction.SupportSetSnapFormat) {
                int snapshotQuality = result.get(this.index).SnapFormat.Video.Quality;
                presenter.view.setSnapQuality(snapshotQuality - 1);
            }
        }
    }

    private class EncodeCapabilityCallback extends ConfigCallback<EncodeCapabilityBean> {
        private final DoorLockAdvancedPresenter presenter;


        public EncodeCapabilityCallback(DoorLockAdvancedPresenter doorLockAdvancedPresenter) {
            this.presenter = doorLockAdvancedPresenter;
        }

        @Override
        public void onSuccess(EncodeCapabilityBean result) {
            super.onSuccess(result);
            presenter.encodeCapability = result;
        }
    }

    private class StorageInfoCallback extends ConfigCallback<List<StorageInfoBean>> {
        private final DoorLockAdvancedPresenter presenter;
        private final int index;
        private final String deviceId;


        public StorageInfoCallback(DoorLockAdvancedPresenter doorLockAdvancedPresenter, int ch, String devid) {
            this.presenter = doorLockAdvancedPresenter;
            this.index = ch;
            this.deviceId = devid;
        }

        /**
         * Unlike the other callbacks, it does not decrement at once when storage exists: it chains
         * a record-parameter request whose success makes the decrement, so the storage slot in
         * pendingCount stays open until the recording mode is known.
         */
        @Override
        public void onSuccess(List<StorageInfoBean> result) {
            presenter.storageInfos = result;

            int totalSpace = 0;
            StorageInfoBean storageInfo = result.get(index);
            if (storageInfo != null) {
                // Sums at most PartNumber partitions and never reads past the list's end; with
                // PartNumber 2 and partitions that parse to 16 and 0, totalSpace is 16. A null
                // entry for the channel leaves the total at 0, which counts as no storage.
                for (int i = 0; i < storageInfo.PartNumber && i < storageInfo.Partition.size(); i++) {
                    int spaceGB = BasicUtils.parseSize(storageInfo.Partition.get(i).TotalSpace);
                    totalSpace += spaceGB;
                }
            }

            presenter.storageAvailable = totalSpace > 0;
            presenter.view.setStorageSpace(totalSpace);

            if (presenter.storageAvailable) {
                presenter.deviceManager.getRecord(this.deviceId, new RecordParamCallback(this));
            } else {
                // No storage: the slot is closed here, and record parameters and the video type
                // stay unset.
                super.onSuccess(result);
            }
        }

        private class RecordParamCallback extends ConfigCallback<List<RecordParamBean>> {
            private final StorageInfoCallback parent;


            public RecordParamCallback(StorageInfoCallback storageInfoCallback) {
                this.parent = storageInfoCallback;
            }

            @Override
            public void onSuccess(List<RecordParamBean> result) {
                // This ConfigCallback success closes the counter slot opened by the storage
                // request; a failure of the record request goes through ConfigCallback.onFailed
                // like any other load failure.
                super.onSuccess(result);
                parent.presenter.recordParams = result;

                // Record mode maps to setVideoType: ConfigRecord with Mask[0][0] parsing to 7 gives 1
                // ^ 1 = 0, any other mask gives 1; ManualRecord gives 0; every other mode gives 1.
                boolean isConfigRecord = parent.presenter.recordParams.get(parent.index).RecordMode.equals("ConfigRecord");
                int enableValue;

                if (isConfigRecord) {
                    enableValue = BasicUtils.parseSize(parent.presenter.recordParams.get(parent.index).Mask[0][0]) == 7 ? 1 : 0;
                    parent.presenter.view.setVideoType(enableValue ^ 1);
                } else if (parent.presenter.recordParams.get(parent.index).RecordMode.equals("ManualRecord")) {
                    parent.presenter.view.setVideoType(0);
                } else {
                    parent.presenter.view.setVideoType(1);
                }
            }
        }
    }

    private class SnapModeCallback extends ConfigCallback<List<StorageSnapshot>> {
        private final DoorLockAdvancedPresenter presenter;
        private final int index;


        public SnapModeCallback(DoorLockAdvancedPresenter doorLockAdvancedPresenter, int ch) {
            this.presenter = doorLockAdvancedPresenter;
            this.index = ch;
        }

        @Override
        public void onSuccess(List<StorageSnapshot> result) {
            super.onSuccess(result);
            presenter.snapshots = result;
            // Only "ManualSnap" counts as enabled and any other mode shows as disabled;
            // saveSettings writes back "ManualSnap" or "ClosedSnap".
            presenter.view.setSnapEnabled(result.get(this.index).SnapMode.equals("ManualSnap"));
        }
    }

    private class EnableVideoCallback extends ConfigCallback<NetWorkSetEnableVideo> {
        private final DoorLockAdvancedPresenter presenter;


        public EnableVideoCallback(DoorLockAdvancedPresenter doorLockAdvancedPresenter) {
            this.presenter = doorLockAdvancedPresenter;
        }

        @Override
        public void onSuccess(NetWorkSetEnableVideo result) {
            super.onSuccess(result);
            presenter.enableVideo = result;
            presenter.view.setRecordEnabled(result.Enable);
        }
    }

    private class PirAlarmCallback extends ConfigCallback<AlarmInfoBean> {
        private final DoorLockAdvancedPresenter presenter;


        public PirAlarmCallback(DoorLockAdvancedPresenter doorLockAdvancedPresenter) {
            this.presenter = doorLockAdvancedPresenter;
        }

        @Override
        public void onSuccess(AlarmInfoBean result) {
            super.onSuccess(result);
            presenter.alarmInfo = result;
            // RecordLatch is shown as the duration and compared with
            // settings.videoSettings.recordLatch when saving.
            presenter.view.setDuration(result.EventHandler.RecordLatch);
        }
    }

    private class LowBatteryCallback extends ConfigCallback<NetWorkPushMsg> {
        private final DoorLockAdvancedPresenter presenter;


        public LowBatteryCallback(DoorLockAdvancedPresenter doorLockAdvancedPresenter) {
            this.presenter = doorLockAdvancedPresenter;
        }

        @Override
        public void onSuccess(NetWorkPushMsg result) {
            super.onSuccess(result);
            presenter.pushMsg = result;
            presenter.view.setPushEnabled(result.BatteryLow.Enable);
        }
    }

    private class WifiWakeupCallback extends ConfigCallback<WifiWakeupBean> {
        private final DoorLockAdvancedPresenter presenter;


        public WifiWakeupCallback(DoorLockAdvancedPresenter doorLockAdvancedPresenter) {
            this.presenter = doorLockAdvancedPresenter;
        }

        @Override
        public void onSuccess(WifiWakeupBean result) {
            super.onSuccess(result);
            presenter.wifiWakeup = result;
            // Type is shown as the push type and saved from settings.pushSettings.pushType.
            presenter.view.setPushType(result.Type);
        }
    }

    private class CapturePriorityCallback extends ConfigCallback<CapturePriorityBean> {
        private final DoorLockAdvancedPresenter presenter;


        public CapturePriorityCallback(DoorLockAdvancedPresenter doorLockAdvancedPresenter) {
            this.presenter = doorLockAdvancedPresenter;
        }

        @Override
        public void onSuccess(CapturePriorityBean result) {
            super.onSuccess(result);
            presenter.capturePriority = result;
            // Type is shown as the snap type and saved from settings.snapSettings.snapType.
            presenter.view.setSnapType(result.Type);
        }
    }

    private class PushIntervalCallback extends ConfigCallback<NetworkPmsBean> {
        private final DoorLockAdvancedPresenter presenter;


        public PushIntervalCallback(DoorLockAdvancedPresenter doorLockAdvancedPresenter) {
            this.presenter = doorLockAdvancedPresenter;
        }

        @Override
        public void onSuccess(NetworkPmsBean result) {
            super.onSuccess(result);
            presenter.networkPms = result;
            presenter.view.setPushInterval(result.PushInterval);
        }
    }

    /**
     * Saving is refused unless the last load finished without error, because saveSettings reads
     * the cached beans that loading fills.
     */
    @Override
    public void submitSettings(String deviceId, int ch, DoorLockSettings settings) {
        // 配置未成功加载完成时，忽略设置变更
        if (hasError || !loaded) {
            view.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }

        view.showLoading(true, FunSDK.TS("Saving"));

        // 门铃设备需要先唤醒再保存配置
        boolean isDoorBell = DeviceTypeUtils.isDoorbell(DeviceManager.getInstance().getDeviceType(deviceId));
        // A failed wake-up shows its own message and sends no settings.
        if (isDoorBell) {
            deviceManager.wakeUpDevice(deviceId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    saveSettings(deviceId, ch, settings);
                }

                @Override
                public void onFailed(Message msg, MsgContent ex, String error) {
                    view.hideLoading();
                    view.showError(null, null, FunSDK.TS("Wake_DoorBell_Failed"));
                }
            });
        } else {
            saveSettings(deviceId, ch, settings);
        }
    }

    // 保存所有设置到设备


    public final void saveSettings(String deviceId, int ch, DoorLockSettings settings) {
        // Each changed group updates its cached bean in place, then sends it with its own
        // SaveCallback; unchanged groups send nothing.
        // After a failed save the cached beans may hold values the device never took, so every
        // group is sent again.
        boolean resend = saveFailed;
        saveFailed = false;
        pendingSaves.set(0);
        boolean hasChanges = false;


        // The view's 0-based quality becomes 1-based on the device: videoQuality 2 is stored as
        // Quality 3. The extra stream is given the main stream's quality, and both encode changes
        // go out together in a single setSimplifyEncode request.
        if (resend || this.encodeConfigs.get(ch).MainFormat.Video.Quality != settings.videoSettings.videoQuality + 1) {
            this.encodeConfigs.get(ch).MainFormat.Video.Quality = settings.videoSettings.videoQuality + 1;
            this.encodeConfigs.get(ch).ExtraFormat.Video.Quality = this.encodeConfigs.get(ch).MainFormat.Video.Quality;
            hasChanges = true;
        }
        if (systemFunction.OtherFunction.SupportSetSnapFormat && (resend || this.encodeConfigs.get(ch).SnapFormat.Video.Quality != settings.snapSettings.snapQuality + 1)) {
            this.encodeConfigs.get(ch).SnapFormat.Video.Quality = settings.snapSettings.snapQuality + 1;
            hasChanges = true;
        }
        if (hasChanges) {
            pendingSaves.incrementAndGet();
            deviceManager.setSimplifyEncode(deviceId, encodeConfigs, new SaveCallback());
        }

        // A null alarmInfo, capturePriority, wifiWakeup or pushMsg means that feature was not
        // loaded, so its group is skipped. The encode, enable-video, snapshot and PMS beans are
        // always requested and are used without a check.
        if (alarmInfo != null && (resend || alarmInfo.EventHandler.RecordLatch != settings.videoSettings.recordLatch)) {
            alarmInfo.EventHandler.RecordLatch = settings.videoSettings.recordLatch;
            pendingSaves.incrementAndGet();
            deviceManager.setAlarmPir(deviceId, 0, alarmInfo, new SaveCallback());
        }

        if (resend || enableVideo.Enable != settings.videoSettings.videoEnable) {
            enableVideo.Enable = settings.videoSettings.videoEnable;
            pendingSaves.incrementAndGet();
            deviceManager.setEnableVideo(deviceId, enableVideo, new SaveCallback());
        }

        if (capturePriority != null && (resend || capturePriority.Type != settings.snapSettings.snapType)) {
            capturePriority.Type = settings.snapSettings.snapType;
            pendingSaves.incrementAndGet();
            deviceManager.setCapturePriority(deviceId, capturePriority, new SaveCallback());
        }

        String currentMode = this.snapshots.get(ch).SnapMode;
        String newMode = settings.snapSettings.snapMode ? "ManualSnap" : "ClosedSnap";
        if (resend || !currentMode.equals(newMode)) {
            this.snapshots.get(ch).SnapMode = newMode;
            pendingSaves.incrementAndGet();
            deviceManager.setStorageSnapshot(deviceId, snapshots, new SaveCallback());
        }

        if (resend || networkPms.PushInterval != settings.pushSettings.pushInterval) {
            networkPms.PushInterval = settings.pushSettings.pushInterval;
            pendingSaves.incrementAndGet();
            deviceManager.setPms(deviceId, networkPms, new SaveCallback());
        }

        if (wifiWakeup != null && (resend || wifiWakeup.Type != settings.pushSettings.pushType)) {
            wifiWakeup.Type = settings.pushSettings.pushType;
            pendingSaves.incrementAndGet();
            deviceManager.setWifiWakeup(deviceId, wifiWakeup, new SaveCallback());
        }

        if (pushMsg != null && (resend || pushMsg.BatteryLow.Enable != settings.pushSettings.pushEnable)) {
            pushMsg.BatteryLow.Enable = settings.pushSettings.pushEnable;
            // The low-battery flag is also recorded locally through DeviceTypeUtils before the
            // device request is sent.
            DeviceTypeUtils.setLowBatteryEnabled(context, deviceId, settings.pushSettings.pushEnable);
            pendingSaves.incrementAndGet();
            deviceManager.setPushMsg(deviceId, pushMsg, new SaveCallback());
        }

        // Nothing was sent, so the save finishes here; otherwise the spinner would wait for
        // callbacks that never come.
        if (pendingSaves.get() == 0) {
            view.hideLoading();
            view.resetSettings();
        }
    }

    // 保存回调
    public class SaveCallback implements ResultCallback {
        @Override
        public void onSuccess(Object result) {
            // The save completes only when the last outstanding request succeeds and none has
            // failed; after a failure, resetSettings is not called and the next save resends every
            // group.
            if (pendingSaves.decrementAndGet() == 0 && !saveFailed) {
                view.hideLoading();
                view.resetSettings();
            }
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String error) {
            // Only the first failed save shows an error.
            if (!saveFailed) {
                saveFailed = true;
                view.hideLoading();
                view.showError(msg, ex, error);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases this presenter's config manager; nothing in the class creates a new one
        // afterwards.
        deviceManager.release();
    }
}
