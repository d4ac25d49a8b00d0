/*
 * Loads a device's alarm settings through FunSDK, keeps them as parsed beans in fields, reports
 * what it found to an AlarmView, and writes each edited setting back to the device. Requests are
 * asynchronous: every call carries handle, and replies come back to OnFunSDKResult, which chooses
 * a parser or a view callback by msg.what and the config name. setDeviceId must be called before
 * queryAlarmConfigs or any setter, because every request sends deviceId. Human detection loads as
 * a chain: the HumanRuleLimit reply requests Detect.HumanDetection, and that reply requests
 * Detect.DetectTrack. The push preference and linking go through PushLinkManager, and stop
 * releases both registrations.
 */
package app.alarm2;

import app.account.PushLinkManager;
import app.account.IntEventListener;

import org.greenrobot.eventbus.EventBus;

import error.ErrorReporter;

import android.content.Context;
import android.os.Message;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.AlarmRemoteCallBean;
import com.lib.sdk.bean.ChannelHumanRuleLimitBean;
import com.lib.sdk.bean.DetectTrackBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SysDevAbilityInfoBean;

import app.util.DeviceUtils;
import app.util.FeatureSwitch;

import app.alarm.AlarmRecord;
import alarmview.AlarmView;
import com.sydevia.manager.DeviceManager;
import common.PreferenceHelper;
import common.AppContext;

public class AlarmSettingPresenter implements IFunSDKResult, IntEventListener {

    /**
     * Id that FunSDK.GetId returns with this presenter as result receiver; each FunSDK call passes
     * it, so its replies reach OnFunSDKResult.
     */
    public int handle;
    public AlarmView view;
    /**
     * Null until setDeviceId is called; the queries, saves, ability checks and preference keys all
     * use it.
     */
    public String deviceId;
    /**
     * Cached motion-detect config; the setters change fields of this same object and then send the
     * whole object back.
     */
    public AlarmInfoBean alarmInfo;
    public AlarmRemoteCallBean remoteCallInfo;
    public HumanDetectionBean humanDetection;
    public DetectTrackBean detectTrack;
    public ChannelHumanRuleLimitBean humanRuleLimit;
    public PushLinkManager pushHelper;

    public SysDevAbilityInfoBean abilityInfo;

    public AlarmSettingPresenter(AlarmView view) {
        // handle still holds its default 0 at this point, so a new id is taken and bound to this
        // presenter.
        handle = FunSDK.GetId(handle, this);
        this.view = view;

        // The presenter is passed in as the push helper's IntEventListener, so its onEvent can
        // trigger a reload.
        pushHelper = new PushLinkManager(view.getContext(), this);
    }

    @Override
    public void onEvent(int progress) {
        // The progress value is ignored; any event reloads all alarm configs.
        queryAlarmConfigs();
    }

    public void closeWeixinAlarm() {
        FunSDK.SysCloseWXAlarmListen(handle, deviceId, 0);
    }

    public final void enableWeixinAlarm() {
        Context context = view.getContext();
        if (null == context)
            return;
        if (DeviceUtils.isWeixinSupported(context)) {
            // Asks for the current state; OnFunSDKResult handles the reply in case 5066 and calls
            // onWeixinAlarmState.
            FunSDK.SysWXAlarmStateCheck(handle, deviceId, 0);
            view.onWeixinAlarmSupported(true);
        }
    }

    public final void parseRemoteCall(String json) {
        HandleConfigData<AlarmRemoteCallBean> remoteCall = new HandleConfigData<AlarmRemoteCallBean>();
        // If parsing fails, remoteCallInfo keeps its earlier value and the view gets no callback.
        if (remoteCall.getDataObj(json, AlarmRemoteCallBean.class)) {
            remoteCallInfo = remoteCall.getObj();
            if (null != remoteCallInfo)
                view.onRemoteCallSupported(true);
        }
    }

    public final void parseDetectTrack(String json) {
        if (null == json)
            return;
        HandleConfigData<DetectTrackBean> detectTrackBean = new HandleConfigData<DetectTrackBean>();
        if (detectTrackBean.getDataObj(json, DetectTrackBean.class)) {
            detectTrack = detectTrackBean.getObj();
        }
    }

    public final void parseHumanDetection(String json) {
        if (null == json)
            return;
        HandleConfigData<HumanDetectionBean> hdb = new HandleConfigData<HumanDetectionBean>();
        if (hdb.getDataObj(json, HumanDetectionBean.class)) {
            humanDetection = hdb.getObj();
            if (humanDetection != null && view != null) {
                view.onHumanDetectResult(true);
            }
        }
    }

    public final void parseMotionDetect(String json) {
        if (null == json)
            return;

        // Parse failure is silent here, while a parse that yields a null object reports
        // onDataError.
        HandleConfigData<AlarmInfoBean> alarm = new HandleConfigData<AlarmInfoBean>();
        if (alarm.getDataObj(json, AlarmInfoBean.class)) {
            alarmInfo = alarm.getObj();
            if (alarmInfo != null) {
                // Posts the fresh config with its device id on the default EventBus so other
                // subscribers get it too.
                EventBus.getDefault().post(new AlarmRecord(deviceId, alarmInfo));
                if (view != null)
                    view.onAlarmConfigResult(true);
            } else {
                if (view != null)
                    view.onDataError();
            }
        }
    }

    public AlarmInfoBean getAlarmInfo() {
        return alarmInfo;
    }

    /**
     * Returns 0 when no config has been loaded yet.
     */
    public int getAlarmLevel() {
        if (null != alarmInfo) {
            return alarmInfo.Level;
        }
        return 0;
    }

    /**
     * Builds a summary from translated labels joined by "/". With snapshots and recording on and
     * no beep, it gives image label + "/" + video label + "/", and the last "/" is cut off. Empty
     * when nothing applies or no config is loaded.
     */
    public String getAlarmSummary() {
        String result = "";
        if (alarmInfo != null) {
            StringBuffer buffer = new StringBuffer();
            if (isSnapEnabled()) {
                buffer.append(FunSDK.TS("type_img"));
                buffer.append("/");
            }

            if (isRecordEnabled()) {
                buffer.append(FunSDK.TS("type_video"));
                buffer.append("/");
            }

            // Beep is added only when the device ability value is above 0 and the config has
            // VoiceEnable; no "/" is added after it, since it is always last.
            if (FunSDK.GetDevAbility(deviceId, "OtherFunction/SupportAlarmVoiceTips") > 0
                    && alarmInfo.EventHandler.VoiceEnable) {
                buffer.append(FunSDK.TS("Beep"));
            }
            result = buffer.toString();
            if (result.endsWith("/"))
                result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * The cached field stays changed whatever the save does; the save result arrives in case 5129.
     */
    public void setAlarmEnable(boolean enable) {
        if (alarmInfo != null) {
            alarmInfo.Enable = enable;
            saveMotionDetectConfig();
        } else {
            if (view != null)
                view.onDataError();
        }
    }

    public void setMessageEnable(boolean enable) {
        if (alarmInfo != null) {
            alarmInfo.EventHandler.MessageEnable = enable;
            saveMotionDetectConfig();
        } else {
            if (view != null)
                view.onDataError();
        }
    }

    public void setAlarmLevel(int level) {
        if (alarmInfo != null) {
            alarmInfo.Level = level;
            saveMotionDetectConfig();
        } else {
            if (view != null)
                view.onDataError();
        }
    }

    public void setRemoteCallEnable(boolean enabled) {
        if (remoteCallInfo != null) {
            remoteCallInfo.setEnable(enabled);
            saveRemoteCallConfig();
        } else {
            if (view != null)
                view.onDataError();
        }
    }

    public boolean isAlarmEnabled() {
        if (alarmInfo != null) {
            return alarmInfo.Enable;
        }
        return false;
    }

    public boolean isMessageEnabled() {

        if (alarmInfo != null) {
            return alarmInfo.EventHandler.MessageEnable;
        }
        return false;
    }

    public boolean isPushEnabled() {
        // Key is "device_push_" plus the device id, false when never stored.
        boolean enabled = PreferenceHelper.getInstance(view.getContext()).getBoolean("device_push_" + deviceId, false);
        // With the stored preference on, the device is linked again, also when its link was lost.
        // Otherwise it is unlinked.
        if (enabled) {
            // Passes -1 where setPushEnable passes 0; the 6000 and 6001 branches report a save to
            // the view only when msgContent.seq is 0.
            pushHelper.linkDeviceEx(deviceId, BasicUtils.bytesToString(DeviceManager.getInstance().getDeviceInfo(deviceId).st_1_Devname), -1);
        } else {
            pushHelper.unlinkDeviceAndSave(deviceId, -1);
        }
        return enabled;
    }

    public boolean isRemoteCallEnabled() {
        if (remoteCallInfo != null) {
            return remoteCallInfo.isEnable();
        }
        return false;
    }

    public boolean isRemoteCallSupported() {
        return FunSDK.GetDevAbility(deviceId, "OtherFunction/SupportAlarmRemoteCall") > 0;
    }

    public boolean isHumanPedSupported() {
        return FunSDK.GetDevAbility(deviceId, "AlarmFunction/PEAInHumanPed") > 0;
    }

    public boolean isRecordEnabled() {
        if (alarmInfo != null) {
            // Recording counts only with the flag on and at least one bit set in RecordMask; with
            // mask 0 it is false even if RecordEnable is true.
            return alarmInfo.EventHandler.RecordEnable
                    && BasicUtils.bitCount(alarmInfo.EventHandler.RecordMask) > 0;
        }
        return false;
    }

    public boolean isSnapEnabled() {

        if (alarmInfo != null) {
            // Same rule as isRecordEnabled, using SnapEnable and SnapShotMask.
            return alarmInfo.EventHandler.SnapEnable
                    && BasicUtils.bitCount(alarmInfo.EventHandler.SnapShotMask) > 0;
        }
        return false;
    }

    public final void saveRemoteCallConfig() {
        if (remoteCallInfo != null) {
            // Remote call is named "Alarm.RemoteCall" without getFullName and sent with -1, while
            // motion detect uses getFullName with 0 and sends 0.
            String sData = HandleConfigData.getSendData("Alarm.RemoteCall", "0x08",
                    remoteCallInfo);
            FunSDK.DevSetConfigByJson(handle, deviceId, "Alarm.RemoteCall", sData, -1, 8000, -1);
        } else {
            if (view != null)
                view.onDataError();
        }
    }

    public final void saveMotionDetectConfig() {

        // Does not check alarmInfo; callers in this class call it only after checking that it is
        // loaded.
        String sData = HandleConfigData.getSendData(
                HandleConfigData.getFullName("Detect.MotionDetect", 0), "0x08",
                alarmInfo);
        FunSDK.DevSetConfigByJson(handle, deviceId, "Detect.MotionDetect", sData, 0, 8000,
                -1);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {

        // In each branch that checks it, a negative msg.arg1 means the request failed.
        switch (msg.what) {
            // Does the same WeChat check as enableWeixinAlarm, gated here by the ability JSON
            // listing "weixin.alarmnotify".
            case 5073:
                if (msg.arg1 < 0) {
                    return 0;
                }
                if (abilityInfo.parseJson(msgContent.str)) {
                    if (abilityInfo.isConfigSupport("weixin.alarmnotify")) {
                        FunSDK.SysWXAlarmStateCheck(handle, deviceId, 0);
                        view.onWeixinAlarmSupported(true);
                    }
                }
                break;

            case 5064:
                AppContext.hideLoading();
                if (msg.arg1 < 0) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str,
                            false, null);
                } else {
                    view.onWeixinAlarmSaved(true);
                }
                break;
            case 5065:
                AppContext.hideLoading();
                if (msg.arg1 < 0) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str,
                            false, null);
                } else {
                    view.onWeixinAlarmSaved(false);
                }
                break;
            case 5066:
                AppContext.hideLoading();
                if (msg.arg1 < 0) {
                    // Error -604600 is shown to the view as an off state instead of being reported
                    // as an error.
                    if (msg.arg1 == -604600) {
                        view.onWeixinAlarmState(false);
                        break;
                    }
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str,
                            true, null);
                } else {
                    view.onWeixinAlarmState(true);
                }
                break;
            case 5129:
                // result of saving a config
                if (msg.arg1 < 0) {
                    AppContext.hideLoading();
                    // Unlike the WeChat branches, this passes the presenter itself as listener to
                    // the error report.
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str,
                            true, this);
                    break;
                }
                // After a motion-detect save the stored record is posted again; after a
                // human-detection save with detection on, only the cached track flag is set to 0
                // and nothing is sent.
                if (StringUtils.contrast("Detect.MotionDetect", msgContent.str)) {
                    EventBus.getDefault().post(new AlarmRecord(deviceId, alarmInfo));
                } else if (StringUtils.contrast("Detect.HumanDetection", msgContent.str)) {
                    if (humanDetection != null && humanDetection.isEnable() && detectTrack != null) {
                        detectTrack.setEnable(0);
                    }
                }

                if (view != null)
                    view.onSaveResult(true);
                break;
            case 6000:
                AppContext.hideLoading();
                // This error code turns Google push off through PushLinkManager, and the view gets
                // no save result.
                if (msg.arg1 == -221202) {
                    PushLinkManager.disableGooglePush(view.getContext());
                } else if (msgContent.seq == 0) {
                    if (view != null)
                        view.onSaveResult(true);
                }
                break;
            case 6001:
                AppContext.hideLoading();
                if (msgContent.seq == 0) {
                    if (view != null)
                        view.onSaveResult(true);
                }
                break;
            case 5128:
                // a requested config arrived; parse it by its name
                if (msg.arg1 < 0) {
                    AppContext.hideLoading();
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str,
                            true, this);
                    break;
                }

                // Config payloads arrive as bytes in pData and are turned into a JSON string
                // before parsing.
                String json = BasicUtils.bytesToString(msgContent.pData);
                if (StringUtils.contrast(msgContent.str, "Detect.MotionDetect")) {
                    parseMotionDetect(json);
                } else if (StringUtils.contrast(msgContent.str, "Detect.HumanDetection")) {
                    parseHumanDetection(json);
                    // Second link of the chain: tracking is requested only after human detection
                    // arrives.
                    FunSDK.DevGetConfigByJson(handle, deviceId, "Detect.DetectTrack",
                            4096, -1, 8000, 0);
                } else if (StringUtils.contrast(msgContent.str, "Detect.DetectTrack")) {
                    parseDetectTrack(json);
                } else if (StringUtils.contrast(msgContent.str, "Alarm.RemoteCall")) {
                    parseRemoteCall(json);
                }
                break;
            case 5131:
                // Handles the reply named HumanRuleLimit, asked for by the command in
                // queryAlarmConfigs; only a parse that succeeds goes on to request
                // Detect.HumanDetection.
                if (StringUtils.contrast(msgContent.str, "HumanRuleLimit")) {
                    HandleConfigData<ChannelHumanRuleLimitBean> limit = new HandleConfigData<ChannelHumanRuleLimitBean>();
                    String humanRuleJson = BasicUtils.bytesToString(msgContent.pData);
                    if (limit.getDataObj(humanRuleJson, ChannelHumanRuleLimitBean.class)) {
                        humanRuleLimit = limit.getObj();
                        FunSDK.DevGetConfigByJson(handle, deviceId, "Detect.HumanDetection",
                                4096, 0, 8000, 0);
                    }
                }
                break;
            default:
                break;

        }
        return 0;
    }

    /**
     * Sends all requests at once; the replies come back in any order through OnFunSDKResult.
     */
    public void queryAlarmConfigs() {
        FunSDK.DevGetConfigByJson(handle, deviceId, "Detect.MotionDetect",
                1024, 0, 8000, 0);
        // Without this ability the human-detection chain never starts, so humanDetection stays
        // null and its setters report onDataError.
        if (isHumanPedSupported()) {
            FunSDK.DevCmdGeneral(handle, deviceId, 1360,
                    "HumanRuleLimit", -1, 8000, null, -1, 0);
        }
        if (isRemoteCallSupported()) {
            FunSDK.DevGetConfigByJson(handle, deviceId, "Alarm.RemoteCall",
                    1024, -1, 8000, 0);
        }

        // The WeChat check runs only when the login type equals 5 and the SUPPORT_WECHAT_PUSH
        // feature switch is on.
        if (DeviceManager.getInstance().getLoginType(view.getContext()) == 5
                && FeatureSwitch.isEnabled(view.getContext(), "SUPPORT_WECHAT_PUSH")) {
            enableWeixinAlarm();
        }
    }

    public void openWeixinAlarm() {
        FunSDK.SysOpenWXAlarmListen(handle, deviceId, 0);
    }

    public boolean isShowTrack() {
        if (null != humanDetection) {
            return humanDetection.isShowTrack();
        }

        return false;
    }

    public boolean isTrackEnabled() {
        if (null != detectTrack) {
            // The enable flag is an int here; only 1 counts as on.
            return detectTrack.getEnable() == 1;
        }

        return false;
    }

    public boolean isHumanRuleShowTrack() {
        if (null != humanRuleLimit) {
            return humanRuleLimit.isShowTrack();
        }
        return false;
    }

    /**
     * Like setHumanDetectEnable, this changes the cached bean and sends the whole human-detection
     * config.
     */
    public void setShowTrack(boolean on) {
        if (null != humanDetection) {
            humanDetection.setShowTrack(on);
            sendHumanDetectConfig();
        } else {
            if (view != null)
                view.onDataError();
        }
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    public void setHumanDetectEnable(boolean enabled) {
        if (null != humanDetection) {
            humanDetection.setEnable(enabled);
            sendHumanDetectConfig();
        } else {
            if (view != null)
                view.onDataError();
        }
    }

    public boolean isHumanDetectEnabled() {
        return null != humanDetection ? humanDetection.isEnable() : false;
    }

    /**
     * Sends the full cached humanDetection object under its name with channel 0; the reply arrives
     * in case 5129.
     */
    private void sendHumanDetectConfig() {
        if (null != humanDetection) {
            FunSDK.DevSetConfigByJson(
                    handle,
                    deviceId,
                    "Detect.HumanDetection",
                    HandleConfigData.getSendData(
                            HandleConfigData.getFullName("Detect.HumanDetection", 0), "0x08",
                            humanDetection), 0, 8000, -1);
        } else {
            if (view != null)
                view.onDataError();
        }
    }

    public void setPushEnable(boolean enable) {
        if (enable) {
            // Uses seq 0, so the 6000 and 6001 replies report a save to the view.
            pushHelper.linkDeviceEx(deviceId, BasicUtils.bytesToString(DeviceManager.getInstance().getDeviceInfo(deviceId).st_1_Devname), 0);
        } else {
            pushHelper.unlinkDeviceAndSave(deviceId, 0);
        }
        // Both preferences are written right after the link or unlink call, without waiting for
        // its result; the subscribe status stored is 2 for on and 1 for off.
        PreferenceHelper.getInstance(view.getContext()).putBoolean("device_push_" + deviceId, enable);
        PreferenceHelper.getInstance(view.getContext()).putInt("device_subscribe_status_" + deviceId,
                enable ? 2 : 1);
    }

    /**
     * Undoes the constructor's setup: unregisters the FunSDK handle and releases the push helper.
     */
    public void stop() {
        FunSDK.UnRegUser(handle);
        pushHelper.release();
    }

    public String getDeviceId() {
        return this.deviceId;
    }

}
