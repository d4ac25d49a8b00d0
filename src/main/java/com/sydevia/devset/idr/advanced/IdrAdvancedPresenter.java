/*
 * Loads a device's advanced settings into a DeviceSettingsListener and writes edited values back
 * through DeviceConfigManager. requestSettings first fetches the system function and system info
 * beans in parallel, and only after both succeed does loadSettings send one request per setting,
 * several of them gated by Support flags in OtherFunction. Each fetched bean is cached in a field
 * and pushed to the listener, loadCount tracks outstanding requests, and loaded becomes true when
 * the count drains without a failure. submitSettings refuses to save until then and wakes doorbell
 * devices first. saveSettings then edits the cached beans in place and sends them, counting
 * replies with saveCount.
 */
package com.sydevia.devset.idr.advanced;

import android.content.Context;
import android.os.Message;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.CapturePriorityBean;
import com.lib.sdk.bean.ChargeNoShutdownBean;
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
import com.lib.sdk.bean.idr.ForceShutDownModeBean;
import com.lib.sdk.bean.idr.NotifyLightBean;

import app.devconfig2.ConfigResultCallback;
import app.devconfig2.DeviceConfigManager;
import app.devconfig2.DeviceSettingsListener;
import base.ResultCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class IdrAdvancedPresenter implements ConfigResultCallback {
    private Context context;
    private DeviceSettingsListener listener;
    private DeviceConfigManager configManager;
    private AtomicInteger saveCount;
    /**
     * Set by the first failed save reply and read by the next saveSettings call as its resend
     * flag, because the failed round has already written the new values into the cached beans, so
     * comparing against them would find nothing to send.
     */
    private boolean saveFailed = false;
    /**
     * Indexed by channel; the same list is written back whole when any quality changes.
     */
    private List<SimplifyEncodeBean> simplifyEncodes;
    /**
     * Holds 2 during the first phase, then one count per pending counted request in loadSettings.
     */
    private AtomicInteger loadCount;
    /**
     * Once true, later load replies neither report errors nor mark the load finished, and
     * submitSettings refuses to save.
     */
    private boolean loadFailed = false;
    private EncodeCapabilityBean encodeCapability;
    private List<StorageInfoBean> storageInfos;
    private boolean hasStorage;
    private List<RecordParamBean> recordParams;
    private NetworkPmsBean networkPms;

    /**
     * notifyLight, chargeNoShutdown and forceShutDown are only assigned when the device returns a
     * non-null bean, so a null reply leaves them null and saveSettings skips them.
     */
    private NotifyLightBean notifyLight;
    private ChargeNoShutdownBean chargeNoShutdown;
    private AlarmInfoBean alarmInfo;

    /**
     * Each cached bean stays null when its feature flag is off or its fetch has not succeeded,
     * which is what saveSettings checks before sending it.
     */
    private NetWorkSetEnableVideo enableVideo;
    private SystemFunctionBean systemFunction;
    private SystemInfoBean systemInfo;
    private List<StorageSnapshot> storageSnapshots;
    private CapturePriorityBean capturePriority;
    private WifiWakeupBean wifiWakeup;
    private NetWorkPushMsg networkPush;
    /**
     * True only after every counted request in loadSettings has finished with no failure;
     * submitSettings checks it before saving.
     */
    private boolean loaded = false;
    private ForceShutDownModeBean forceShutDown;

    /**
     * Both counters start at zero, and nothing is fetched until requestSettings is called.
     */
    public IdrAdvancedPresenter(Context context, DeviceSettingsListener listener) {
        this.context = context;
        this.listener = listener;
        this.configManager = new DeviceConfigManager();
        this.loadCount = new AtomicInteger();
        this.saveCount = new AtomicInteger();
    }

    /**
     * loadCount is set to 2, so the callback whose reply arrives second starts loadSettings, which
     * needs systemFunction's flags to decide what to request. A failure in either callback sets
     * loadFailed without decrementing, so loadSettings never runs and loaded stays false.
     */
    @Override
    public void requestSettings(final String deviceId, final int channel) {
        listener.showLoading(true, null);
        loadFailed = false;
        loaded = false;
        this.loadCount.set(2);
        configManager.getSystemFunction(deviceId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onLoaded((SystemFunctionBean) result);
            }

            private void onLoaded(SystemFunctionBean value) {
                systemFunction = value;
                int count = loadCount.decrementAndGet();
                if (count == 0 && !loadFailed) {
                    loadSettings(deviceId, channel);
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String text) {
                loadFailed = true;
                listener.hideLoading();
                listener.showError(msg, ex, text);
            }
        });
        configManager.getSystemInfo(deviceId, channel, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onLoaded((SystemInfoBean) result);
            }

            private void onLoaded(SystemInfoBean value) {
                systemInfo = value;
                int count = loadCount.decrementAndGet();
                if (count == 0 && !loadFailed) {
                    loadSettings(deviceId, channel);
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String text) {
                loadFailed = true;
                listener.hideLoading();
                listener.showError(msg, ex, text);
            }
        });
    }

    /**
     * The counter is reset to zero and incremented just before each request, so it equals the
     * number of requests sent whose reply is still pending; optional requests add nothing when
     * their flag is off. systemFunction must already be set by the first phase, since the flags
     * are read from it.
     */
    private void loadSettings(final String deviceId, int channel) {
        this.loadCount.set(0);
        this.loadFailed = false;
        //获取设备编码信息
        this.loadCount.incrementAndGet();
        configManager.getSimplifyEncode(deviceId, new BaseLoadCallback() {
            @Override
            public void onSuccess(Object result) {
                onLoaded((List<SimplifyEncodeBean>) result);
            }

            private void onLoaded(List<SimplifyEncodeBean> list) {
                super.onSuccess(list);
                simplifyEncodes = list;
                // The device holds quality one higher than the listener's index: a stored Quality
                // of 4 is shown as 3, and saveSettings adds the 1 back.
                int quality = list.get(channel).MainFormat.Video.Quality;
                listener.setMainQuality(quality - 1);
                // Snap quality is shown only when the device reports SupportSetSnapFormat,
                // matching the same check in saveSettings.
                if (systemFunction.OtherFunction.SupportSetSnapFormat) {
                    quality = list.get(channel).SnapFormat.Video.Quality;
                    listener.setSnapQuality(quality - 1);
                }
            }
        });

        //获取设备编码能力
        this.loadCount.incrementAndGet();
        configManager.getEncodeCapability(deviceId, new BaseLoadCallback() {
            @Override
            public void onSuccess(Object result) {
                onLoaded((EncodeCapabilityBean) result);
            }

            private void onLoaded(EncodeCapabilityBean bean) {
                super.onSuccess(bean);
                encodeCapability = bean;
            }
        });

        //获取存储容量
        this.loadCount.incrementAndGet();
        configManager.getStorageInfo(deviceId, new BaseLoadCallback() {
            @Override
            public void onSuccess(Object result) {
                onLoaded((List<StorageInfoBean>) result);
            }

            // This callback does not call super.onSuccess at its start, because when storage is
            // present the count is released by the nested record fetch instead.
            private void onLoaded(List<StorageInfoBean> list) {
                storageInfos = list;
                int totalSpaces = 0;
                StorageInfoBean infoBean = list.get(channel);
                if (infoBean != null) {
                    // Sums TotalSpace, converted by BasicUtils.toValue, over the partitions of the
                    // entry at index channel, stopping at the smaller of PartNumber and the list
                    // size. For PartNumber 2 with partitions converting to 100 and 0, the total is
                    // 100 and hasStorage is true.
                    for (int i = 0; i < infoBean.PartNumber && i < infoBean.Partition.size(); i++) {
                        totalSpaces += BasicUtils.toValue(infoBean.Partition.get(i).TotalSpace);
                    }
                }
                hasStorage = totalSpaces > 0;
                listener.setStorageSpace(totalSpaces);
                // With storage, one count covers both this request and the record request, so
                // loading only finishes after the record parameters arrive or fail. Without
                // storage, the else branch releases the count.
                if (hasStorage) {
                    //获取录像参数。(有内存卡的才获取)
                    configManager.getRecord(deviceId, new BaseLoadCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            onLoaded((List<RecordParamBean>) result);
                        }

                        private void onLoaded(List<RecordParamBean> list) {
                            super.onSuccess(list);
                            recordParams = list;
                            // ConfigRecord maps to mode 0 only when Mask[0][0] converts to 7,
                            // otherwise to 1; ManualRecord is 0; any other mode is 1.
                            if (recordParams.get(channel).RecordMode.equals("ConfigRecord")) {
                                boolean multiRes = BasicUtils.toValue(recordParams.get(channel).Mask[0][0]) == 7;
                                listener.setRecordMode(multiRes ? 0 : 1);
                            } else if (recordParams.get(channel).RecordMode.equals("ManualRecord")) {
                                listener.setRecordMode(0);
                            } else {
                                listener.setRecordMode(1);
                            }
                        }
                    });
                } else {
                    super.onSuccess(list);
                }
            }
        });

        this.loadCount.incrementAndGet();
        configManager.getNetworkPms(deviceId, new BaseLoadCallback() {
            @Override
            public void onSuccess(Object result) {
                onLoaded((NetworkPmsBean) result);
            }

            private void onLoaded(NetworkPmsBean bean) {
                super.onSuccess(bean);
                networkPms = bean;
                listener.setPushInterval(bean.PushInterval);
            }
        });


        // Each optional block below adds to loadCount only when its flag is set, so a skipped
        // feature leaves its field null and saveSettings leaves it out.
        if (systemFunction.OtherFunction.SupportCapturePriority) {
            this.loadCount.incrementAndGet();
            configManager.getCapturePriority(deviceId, new BaseLoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    onLoaded((CapturePriorityBean) result);
                }

                private void onLoaded(CapturePriorityBean bean) {
                    super.onSuccess(bean);
                    //获取捕获优先级
                    capturePriority = bean;
                    listener.setCapturePriorityType(bean.Type);
                }
            });
        }

        if (systemFunction.OtherFunction.SupportWifiSmartWakeup) {
            this.loadCount.incrementAndGet();
            configManager.getWifiWakeupType(deviceId, new BaseLoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    onLoaded((WifiWakeupBean) result);
                }

                private void onLoaded(WifiWakeupBean bean) {
                    super.onSuccess(bean);
                    //获取Wifi唤醒模式
                    wifiWakeup = bean;
                    listener.setWifiWakeupMode(bean.Type);
                }
            });
        }
        if (systemFunction.OtherFunction.SupportPushLowBatteryMsg) {
            this.loadCount.incrementAndGet();
            configManager.getNetworkPushMsg(deviceId, new BaseLoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    onLoaded((NetWorkPushMsg) result);
                }

                private void onLoaded(NetWorkPushMsg bean) {
                    super.onSuccess(bean);
                    //获取低电量推送设置
                    networkPush = bean;
                    listener.setLowBatteryPushEnabled(bean.BatteryLow.Enable);
                }
            });
        }

        if (systemFunction.OtherFunction.SupportForceShutDownControl) {
            this.loadCount.incrementAndGet();
            configManager.getForceShutDownMode(deviceId, new BaseLoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    onLoaded((ForceShutDownModeBean) result);
                }

                private void onLoaded(ForceShutDownModeBean bean) {
                    super.onSuccess(bean);
                    // A null bean still releases its count through super.onSuccess but leaves
                    // forceShutDown null, so it is not saved.
                    if (bean != null) {
                        //强制关机模式
                        forceShutDown = bean;
                        listener.setShutDownMode(forceShutDown.getShutDownMode());
                    }
                }
            });
        }
        if (systemFunction.OtherFunction.SupportNotifyLight) {
            this.loadCount.incrementAndGet();
            configManager.getNotifyLight(deviceId, new BaseLoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    onLoaded((NotifyLightBean) result);
                }

                private void onLoaded(NotifyLightBean bean) {
                    super.onSuccess(bean);
                    if (bean != null) {
                        notifyLight = bean;
                        //提示灯开关
                        listener.setNotifyLightEnabled(notifyLight.isEnable());
                    }
                }
            });
        }

        if (systemFunction.OtherFunction.SupportPirAlarm) {
            this.loadCount.incrementAndGet();
            // The PIR alarm is always read for channel 0 whatever channel was requested, and
            // saveSettings writes it back to channel 0 as well.
            configManager.getAlarmPir(deviceId, 0, new BaseLoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    onLoaded((AlarmInfoBean) result);
                }

                private void onLoaded(AlarmInfoBean bean) {
                    super.onSuccess(bean);
                    //获取Pir报警信息。
                    alarmInfo = bean;
                    //Pir触发录像联动使能
                    listener.setRecordLatch(alarmInfo.EventHandler.RecordLatch);
                }
            });
        }

        this.loadCount.incrementAndGet();
        configManager.getEnableVideo(deviceId, new BaseLoadCallback() {
            @Override
            public void onSuccess(Object result) {
                onLoaded((NetWorkSetEnableVideo) result);
            }

            private void onLoaded(NetWorkSetEnableVideo bean) {
                super.onSuccess(bean);
                //获取录像使能参数
                enableVideo = bean;
                listener.setVideoEnabled(enableVideo.Enable);
            }
        });
        this.loadCount.incrementAndGet();
        configManager.getStorageSnapshot(deviceId, new BaseLoadCallback() {
            @Override
            public void onSuccess(Object result) {
                onLoaded((List<StorageSnapshot>) result);
            }

            private void onLoaded(List<StorageSnapshot> list) {
                super.onSuccess(list);
                storageSnapshots = list;
                // Snapshots show as enabled only when SnapMode is exactly ManualSnap; any other
                // mode reads as disabled.
                listener.setSnapEnabled(storageSnapshots.get(channel).SnapMode.equals("ManualSnap"));
            }
        });

        if (systemFunction.OtherFunction.SupportChargeNoShutdown) {
            this.loadCount.incrementAndGet();
            configManager.getChargeNoShutdown(deviceId, new BaseLoadCallback() {
                @Override
                public void onSuccess(Object result) {
                    onLoaded((ChargeNoShutdownBean) result);
                }

                private void onLoaded(ChargeNoShutdownBean bean) {
                    super.onSuccess(bean);
                    if (bean != null) {
                        //充电不关机
                        chargeNoShutdown = bean;
                        listener.setChargeNoShutdownEnabled(chargeNoShutdown.isEnable());
                    }
                }
            });
        }
    }

    /**
     * Saving is refused until a full load has succeeded, since saveSettings compares against and
     * rewrites the cached beans. Devices that DeviceTypeUtils.isDoorbell accepts, given the type
     * from DeviceManager, are woken first and saved only after the wake succeeds. A failed wake
     * ends the save with its own message.
     */
    @Override
    public void submitSettings(final String deviceId, final int channel, final AdvancedSettings settings) {
        if (loadFailed || !loaded) {
            listener.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }
        listener.showLoading(true, FunSDK.TS("Saving"));

        if (devicetype.DeviceTypeUtils.isDoorbell(com.sydevia.manager.DeviceManager.getInstance().getDeviceType(deviceId))) {
            configManager.wakeUpDevice(deviceId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    saveSettings(deviceId, channel, settings);
                }

                @Override
                public void onFailed(Message msg, MsgContent ex, String text) {
                    listener.hideLoading();
                    listener.showError(null, null, FunSDK.TS("Wake_DoorBell_Failed"));
                }
            });
        } else {
            saveSettings(deviceId, channel, settings);
        }


    }

    /**
     * Each setting is sent only when it differs from the loaded value, or when the previous save
     * failed and the loaded values may no longer match the device. The exceptions are force
     * shutdown, notify light and charge-no-shutdown, which are always sent when they were loaded.
     * saveCount is incremented before each request, and SaveResultCallback finishes the save when
     * it reaches zero.
     */
    public final void saveSettings(String deviceId, int channel, AdvancedSettings settings) {
        // The flag is captured before being cleared, so this round starts with no failure while
        // the previous round's result still decides whether to resend.
        final boolean resend = saveFailed;
        this.saveFailed = false;
        this.saveCount.set(0);
        // Encoding starts as needed on a resend because, after a failed round, the main and snap
        // checks find the cached qualities already equal to the form.
        boolean needSave = resend;
        // Example: a form quality of 2 is stored as 3, and nothing changes if the cached main
        // Quality is already 3. The extra stream is always set to the same quality as the main
        // stream.
        if (simplifyEncodes != null && simplifyEncodes.get(channel).MainFormat.Video.Quality != settings.video.quality + 1) {
            simplifyEncodes.get(channel).MainFormat.Video.Quality = settings.video.quality + 1;
            simplifyEncodes.get(channel).ExtraFormat.Video.Quality = simplifyEncodes.get(channel).MainFormat.Video.Quality;
            needSave = true;
        }
        if (simplifyEncodes != null && systemFunction.OtherFunction.SupportSetSnapFormat) {
            if (simplifyEncodes.get(channel).SnapFormat.Video.Quality != settings.wake.snapQuality + 1) {
                simplifyEncodes.get(channel).SnapFormat.Video.Quality = settings.wake.snapQuality + 1;
                needSave = true;
            }
        }
        // Main and snap quality share one request, which sends the whole list once.
        if (simplifyEncodes != null && needSave) {
            this.saveCount.incrementAndGet();
            this.configManager.setSimplifyEncode(deviceId, simplifyEncodes, new SaveResultCallback());
        }


        if (alarmInfo != null) {
            // 修改PIR触发录像联动使能
            if (resend || alarmInfo.EventHandler.RecordLatch != settings.video.length) {
                alarmInfo.EventHandler.RecordLatch = settings.video.length;
                this.saveCount.incrementAndGet();
                this.configManager.setAlarmPir(deviceId, 0, alarmInfo, new SaveResultCallback());
            }
        }


        // 修改使能录像
        if (enableVideo != null && (resend || enableVideo.Enable != settings.video.enabled)) {
            enableVideo.Enable = settings.video.enabled;

            this.saveCount.incrementAndGet();
            this.configManager.setEnableVideo(deviceId, enableVideo, new SaveResultCallback());
        }

        // 修改捕获优先级
        if (capturePriority != null) {
            if (resend || capturePriority.Type != settings.wake.capturePriority) {
                capturePriority.Type = settings.wake.capturePriority;
                this.saveCount.incrementAndGet();
                this.configManager.setCapturePriority(deviceId, capturePriority, new SaveResultCallback());
            }
        }

        // 修改抓拍使能(根据抓拍模式判断是否开启抓拍)
        if (storageSnapshots != null && (resend || !storageSnapshots.get(channel).SnapMode.equals(settings.wake.snapEnabled ? "ManualSnap" : "ClosedSnap"))) {
            storageSnapshots.get(channel).SnapMode = settings.wake.snapEnabled ? "ManualSnap" : "ClosedSnap";

            this.saveCount.incrementAndGet();
            this.configManager.setStorageSnapshot(deviceId, storageSnapshots, new SaveResultCallback());
        }

        // 修改推送间隔
        if (networkPms != null && (resend || networkPms.PushInterval != settings.standby.pushInterval)) {
            this.networkPms.PushInterval = settings.standby.pushInterval;

            this.saveCount.incrementAndGet();
            this.configManager.setNetworkPms(deviceId, networkPms, new SaveResultCallback());
        }

        // 修改Wifi唤醒类型
        if (wifiWakeup != null) {
            if (resend || wifiWakeup.Type != settings.standby.wifiWakeupMode) {
                wifiWakeup.Type = settings.standby.wifiWakeupMode;
                this.saveCount.incrementAndGet();
                this.configManager.setWifiWakeupType(deviceId, wifiWakeup, new SaveResultCallback());
            }
        }

        // 修改低电量推送
        if (networkPush != null) {
            if (resend || networkPush.BatteryLow.Enable != settings.standby.lowBatteryPush) {
                networkPush.BatteryLow.Enable = settings.standby.lowBatteryPush;
                // The low-battery choice is also recorded locally through DeviceTypeUtils before
                // the request is sent, whatever its reply turns out to be.
                devicetype.DeviceTypeUtils.setLowBatteryEnabled(context, deviceId, settings.standby.lowBatteryPush);
                this.saveCount.incrementAndGet();
                this.configManager.setNetworkPushMsg(deviceId, networkPush, new SaveResultCallback());
            }
        }

        // settings.standby.minutes is passed straight to setShutDownMode with no conversion.
        if (forceShutDown != null) {
            forceShutDown.setShutDownMode(settings.standby.minutes);
            this.saveCount.incrementAndGet();
            this.configManager.setForceShutDownMode(deviceId, forceShutDown, new SaveResultCallback());
        }
        if (notifyLight != null) {
            notifyLight.setEnable(settings.standby.notify);
            this.saveCount.incrementAndGet();
            this.configManager.setNotifyLight(deviceId, notifyLight, new SaveResultCallback());
        }

        if (chargeNoShutdown != null) {
            chargeNoShutdown.setEnable(settings.standby.chargeNoShutdown);
            this.saveCount.incrementAndGet();
            this.configManager.setChargeNoShutdown(deviceId, chargeNoShutdown, new SaveResultCallback());
        }


        // When nothing needed sending, no SaveResultCallback will fire, so the save is finished
        // here directly.
        if (saveCount.get() == 0) {
            listener.hideLoading();
            listener.clearSettings();
        }
    }

    @Override
    public void onDestroy() {
        // Releases configManager, which every load and save in this presenter goes through.
        this.configManager.release();
    }

    /**
     * Shared by every counted request in loadSettings. Each one must reach onSuccess, or fail with
     * -400009, exactly once, or loadCount never returns to zero and loaded stays false.
     */
    public abstract class BaseLoadCallback implements ResultCallback {
        @Override
        public void onFailed(Message msg, MsgContent ex, String text) {

            // After the first failure, later failures do nothing, so only one error is shown for
            // each load.
            if (!loadFailed) {
                // An error with arg1 -400009 is ignored: no failure flag is set, no error is
                // shown, and the request is counted as finished without a value.
                if (msg.arg1 != -400009) {
                    loadFailed = true;
                    listener.hideLoading();
                    listener.showError(msg, ex, text);
                } else if (loadCount.decrementAndGet() == 0) {
                    loaded = true;
                    listener.hideLoading();
                }
            }
        }

        @Override
        public void onSuccess(Object result) {
            // Reached through super.onSuccess from each onLoaded and does not look at the result.
            // A success arriving after a failure still decrements but never sets loaded.
            int count = loadCount.decrementAndGet();
            if (count == 0 && !loadFailed) {
                loaded = true;
                listener.hideLoading();
            }
        }
    }

    /**
     * A failed reply does not decrement saveCount, so after any failure the count never reaches
     * zero here and only the first error is shown. The set saveFailed then makes the next
     * saveSettings resend every loaded setting.
     */
    public class SaveResultCallback implements ResultCallback {
        @Override
        public void onSuccess(Object code) {
            int count = saveCount.decrementAndGet();
            // clearSettings runs only when every request in the round has succeeded, either here
            // or directly in saveSettings when nothing was sent.
            if (count == 0 && !saveFailed) {
                listener.hideLoading();
                listener.clearSettings();
            }
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String text) {
            if (!saveFailed) {
                saveFailed = true;
                listener.hideLoading();
                listener.showError(msg, ex, text);
            }
        }
    }
}
