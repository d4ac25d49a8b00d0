/*
 * Drives the alarm-push settings screen for one device. It fetches the motion-detection,
 * human-detection, detect-track and remote-call configs through FunSDK, caches each parsed bean in
 * a field, and exposes getters and setters over them to the view. Each FunSDK request passes the
 * userId from the constructor, and replies arrive later in OnFunSDKResult, which parses them,
 * chains follow-up queries and reports through the view callbacks. Setters change the cached bean
 * first and then write the whole bean back to the device. Config-backed getters return false, 0 or
 * an empty string until their config has arrived.
 */
package com.sydevia.devset.alarm.presenter;

import android.content.Context;
import android.os.Message;

import com.basic.G;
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
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import common.PreferenceHelper;
import com.ui.base.APP;
import com.sydevia.devset.alarm.contract.DevAlarmPushSetConstract;
import com.sydevia.devset.alarm.eventbus.EBAlarmInfoResult;
import com.sydevia.manager.PwdErrorManager;
import app.account.PushLinkManager;
import common.CommonUtils;
import app.util.FeatureSwitch;

import org.greenrobot.eventbus.EventBus;

public class DevAlarmPushSetPresenter implements IFunSDKResult, DevAlarmPushSetConstract.IDevAlarmPushSetPresenter, PwdErrorManager.OnRepeatSendMsgListener {

    /**
     * Returned by FunSDK.GetId with this as the result receiver. It is passed to the FunSDK
     * requests here and released by onDestroy.
     */
    private int userId;
    /**
     * Checked against the parsed system ability info in the 5073 branch; support there leads to
     * the WeChat alarm state check and shows the WeChat row.
     */
    public static final String WX_ALARM_NOTIFY_SUPPORT = "weixin.alarmnotify";//是否支持微信通知
    /**
     * Filled from the Detect.DetectTrack reply, which is only requested after a
     * Detect.HumanDetection reply has been handled.
     */
    private DetectTrackBean detectTrackBean;//智慧站岗
    private String devId;//设备ID
    private PushLinkManager xmPushManager;
    private SysDevAbilityInfoBean sysDevAbilityInfo;//配置信息
    /**
     * Set from the HumanRuleLimit reply, whose arrival triggers the Detect.HumanDetection query;
     * isTrackSupport reads it.
     */
    private ChannelHumanRuleLimitBean channelHumanRuleLimitBean;//当前通道人体检测规则限制
    private HumanDetectionBean humanDetectionBean;//人体检测配置信息
    private AlarmRemoteCallBean alarmRemoteCallBean;//远程呼叫配置信息
    /**
     * Null until the Detect.MotionDetect reply parses; while it is null, setters that touch it
     * report onGetConfigFailed instead of saving.
     */
    private AlarmInfoBean alarmInfoBean;//告警信息配置
    private DevAlarmPushSetConstract.IDevAlarmPushSetView iDevAlarmPushSetView;//view层接口

    /**
     * The view must already return a usable context here, because the push manager is built from
     * it.
     */
    public DevAlarmPushSetPresenter(DevAlarmPushSetConstract.IDevAlarmPushSetView iDevAlarmPushSetView) {
        userId = FunSDK.GetId(userId, this);
        this.iDevAlarmPushSetView = iDevAlarmPushSetView;
        xmPushManager = new PushLinkManager(iDevAlarmPushSetView.getContext(), this);
    }

    @Override
    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public void getConfig() {
        // Motion detection is queried on every call; its reply, handled in the 5128 branch, fills
        // alarmInfoBean.
        FunSDK.DevGetConfigByJson(userId, devId, "Detect.MotionDetect", 1024, 0, 8000, 0);
        if (isSupportHumanDetect()) {
            // Only the rule limit is requested here. The 5131 handler then queries
            // Detect.HumanDetection, and that reply in turn queries Detect.DetectTrack, so the
            // three arrive in this order.
            FunSDK.DevCmdGeneral(userId, devId, 1360, "HumanRuleLimit", -1, 8000, null, -1, 0);
        }
        if (isSupportRemoteCallAlarm()) {
            FunSDK.DevGetConfigByJson(userId, devId, "Alarm.RemoteCall", 1024, -1, 8000, 0);
        }

        // WeChat push is only offered when the login type equals 5 and the SUPPORT_WECHAT_PUSH
        // feature switch is on.
        if (DataCenter.getInstance().getLoginSType(iDevAlarmPushSetView.getContext()) == 5
                && FeatureSwitch.isEnabled(iDevAlarmPushSetView.getContext(), "SUPPORT_WECHAT_PUSH")) {
            checkWXAlarmNotifySupport();
        }
    }

    @Override
    public AlarmInfoBean getAlarmInfo() {
        return alarmInfoBean;
    }

    @Override
    public boolean isAlarmEnable() {
        if (alarmInfoBean != null) {
            return alarmInfoBean.Enable;
        }
        return false;
    }

    @Override
    public void setAlarmEnable(boolean isChecked) {
        // Pattern shared by the config setters: change the cached bean in place, then write the
        // whole bean back. Without a loaded config, the view is told the load failed and nothing
        // is sent.
        if (alarmInfoBean != null) {
            alarmInfoBean.Enable = isChecked;
            saveAlarmDetect();
        } else {
            if (iDevAlarmPushSetView != null)
                iDevAlarmPushSetView.onGetConfigFailed();
        }
    }

    @Override
    public boolean isSupportHumanDetect() {
        // Any ability value above 0 counts as supported; this gates the HumanRuleLimit query in
        // getConfig.
        return FunSDK.GetDevAbility(devId, "AlarmFunction/PEAInHumanPed") > 0;
    }

    @Override
    public boolean isHumanDetectEnable() {
        if (humanDetectionBean != null) {
            return humanDetectionBean.isEnable();
        }
        return false;
    }

    @Override
    public void setHumanDetectEnable(boolean isOpen) {
        if (humanDetectionBean != null) {
            humanDetectionBean.setEnable(isOpen);
            saveHumanDetect();
        } else {
            if (iDevAlarmPushSetView != null)
                iDevAlarmPushSetView.onGetConfigFailed();
        }
    }

    @Override
    public boolean isDetectTrackEnable() {
        // Only an enable value of exactly 1 counts as on, and a missing bean counts as off.
        return detectTrackBean != null && detectTrackBean.getEnable() == 1;
    }

    @Override
    public String getAlarmType() {
        String value = "";
        if (alarmInfoBean != null) {
            // Builds a slash-joined label from translated names. For example, with snapshot and
            // record on and the voice tip off, sb holds A/B/, where A and B are the translated
            // type_img and type_video strings; the trailing slash is cut to give A/B. Beep is
            // appended without a slash, so nothing is cut after it. With nothing enabled the
            // result is empty.
            StringBuffer sb = new StringBuffer();
            if (isSnapEnable()) {
                sb.append(FunSDK.TS("type_img")).append("/");
            }
            if (isRecordEnable()) {
                sb.append(FunSDK.TS("type_video")).append("/");
            }

            // The voice tip is listed only when the device reports SupportAlarmVoiceTips above 0
            // and the event handler has voice enabled.
            if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportAlarmVoiceTips") > 0) {
                if (alarmInfoBean.EventHandler.VoiceEnable) {
                    sb.append(FunSDK.TS("Beep"));
                }
            }
            value = sb.toString();
            if (value.endsWith("/")) {
                value = value.substring(0, value.length() - 1);
            }
        }

        return value;
    }

    @Override
    public void setAlarmType(String type) {
    }

    @Override
    public boolean isAlarmMsgEnable() {
        if (alarmInfoBean != null) {
            return alarmInfoBean.EventHandler.MessageEnable;
        }
        return false;
    }

    @Override
    public void setAlarmMsgEnable(boolean isChecked) {
        if (alarmInfoBean != null) {
            alarmInfoBean.EventHandler.MessageEnable = isChecked;
            saveAlarmDetect();
        } else {
            if (iDevAlarmPushSetView != null)
                iDevAlarmPushSetView.onGetConfigFailed();
        }
    }

    @Override
    public boolean isAlarmPushEnable() {
        // With no stored preference the device counts as enabled, because the default is true.
        // Each read also links or unlinks the device, passing -1 as the last argument. The 6000
        // and 6001 handlers call onSaveConfigResult only when msgContent.seq is 0.
        boolean push = PreferenceHelper.getInstance(iDevAlarmPushSetView.getContext()).getBoolean("device_push_" + devId, true);
        if (push) {
            xmPushManager.linkDeviceEx(devId, xmPushManager.pushToken, -1);
        } else {
            xmPushManager.unlinkDeviceAndSave(devId, -1);
        }
        return push;
    }

    @Override
    public void setAlarmPushEnable(boolean isChecked) {
        // Passes 0 as the last argument, matching the seq == 0 check in the 6000 and 6001
        // handlers. The preference is written right away, before any reply arrives, so
        // isAlarmPushEnable returns the new choice immediately.
        if (isChecked) {
            xmPushManager.linkDeviceEx(devId, xmPushManager.pushToken, 0);
        } else {
            xmPushManager.unlinkDeviceAndSave(devId, 0);
        }
        PreferenceHelper.getInstance(iDevAlarmPushSetView.getContext()).putBoolean("device_push_" + devId, isChecked);
    }

    @Override
    public int getAlarmSensitivityLevel() {
        if (alarmInfoBean != null) {
            return alarmInfoBean.Level;
        }
        return 0;
    }

    @Override
    public void setAlarmSensitivityLevel(int progress) {
        if (alarmInfoBean != null) {
            // The level is stored as given, with no range check, and then the whole motion-detect
            // bean is saved.
            alarmInfoBean.Level = progress;
            saveAlarmDetect();
        } else {
            if (iDevAlarmPushSetView != null)
                iDevAlarmPushSetView.onGetConfigFailed();
        }
    }

    @Override
    public boolean isTrackSupport() {
        // False until the HumanRuleLimit reply has parsed.
        return channelHumanRuleLimitBean != null && channelHumanRuleLimitBean.isShowTrack();
    }

    @Override
    public boolean isAlarmTrackEnable() {
        if (humanDetectionBean != null) {
            return humanDetectionBean.isShowTrack();
        }
        return false;
    }

    @Override
    public void setAlarmTrackEnable(boolean isChecked) {
        if (humanDetectionBean != null) {
            humanDetectionBean.setShowTrack(isChecked);
            saveHumanDetect();
        } else {
            if (iDevAlarmPushSetView != null)
                iDevAlarmPushSetView.onGetConfigFailed();
        }
    }

    @Override
    public void openWeChatPush() {
        // The reply comes in the 5064 branch, and closing replies in the 5065 branch; both report
        // through onSetWeChatSwitchResult.
        FunSDK.SysOpenWXAlarmListen(userId, devId, 0);
    }

    @Override
    public void closeWeChatPush() {
        FunSDK.SysCloseWXAlarmListen(userId, devId, 0);
    }

    @Override
    public boolean isAlarmRemoteCallEnable() {
        if (alarmRemoteCallBean != null) {
            return alarmRemoteCallBean.isEnable();
        }
        return false;
    }

    @Override
    public void setAlarmRemoteCallEnable(boolean isChecked) {
        if (alarmRemoteCallBean != null) {
            alarmRemoteCallBean.setEnable(isChecked);
            saveAlarmRemoteCall();
        } else {
            if (iDevAlarmPushSetView != null)
                iDevAlarmPushSetView.onGetConfigFailed();
        }
    }

    @Override
    public boolean isSupportRemoteCallAlarm() {
        return FunSDK.GetDevAbility(devId, "OtherFunction/SupportAlarmRemoteCall") > 0;
    }

    public boolean isSnapEnable() {
        // True only when the flag is set and the snapshot mask, as returned by G.getIntFromHex, is
        // above 0; a missing config also gives false.
        return alarmInfoBean != null
                && alarmInfoBean.EventHandler.SnapEnable
                && (G.getIntFromHex(alarmInfoBean.EventHandler.SnapShotMask) > 0);
    }

    /**
     * Same rule as isSnapEnable, using RecordEnable and RecordMask.
     */
    public boolean isRecordEnable() {
        return alarmInfoBean != null
                && alarmInfoBean.EventHandler.RecordEnable
                && (G.getIntFromHex(alarmInfoBean.EventHandler.RecordMask) > 0);
    }

    @Override
    public void saveConfig() {
    }

    /**
     * 保存告警信息配置
     **/
    private void saveAlarmDetect() {
        // Writes the whole cached alarmInfoBean, not just the changed field; the result comes back
        // in the 5129 branch.
        FunSDK.DevSetConfigByJson(userId, devId, "Detect.MotionDetect",
                HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.MotionDetect", 0), "0x08", alarmInfoBean),
                0, 8000, -1);
    }

    /**
     * 保存人体检测配置信息
     **/
    private void saveHumanDetect() {
        if (humanDetectionBean != null) {
            // After a successful save, the 5129 handler sets the cached detect-track bean to off
            // when human detection is enabled.
            FunSDK.DevSetConfigByJson(userId, devId, "Detect.HumanDetection",
                    HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.HumanDetection", 0), "0x08", humanDetectionBean),
                    0, 8000, -1);
        } else {
            if (iDevAlarmPushSetView != null)
                iDevAlarmPushSetView.onGetConfigFailed();
        }

    }

    /**
     * 保存远程呼叫配置信息
     **/
    private void saveAlarmRemoteCall() {
        if (alarmRemoteCallBean != null) {
            // Here the name is passed without getFullName, and -1 is passed where the other saves
            // pass 0.
            FunSDK.DevSetConfigByJson(userId, devId, "Alarm.RemoteCall",
                    HandleConfigData.getSendData("Alarm.RemoteCall", "0x08", alarmRemoteCallBean),
                    -1, 8000, -1);
        } else {
            if (iDevAlarmPushSetView != null)
                iDevAlarmPushSetView.onGetConfigFailed();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Replies are told apart by msg.what, and an arg1 below 0 means the request failed.
        // msgContent.str carries the config or command name, which is how the 5128 and 5129
        // branches tell which config a reply belongs to.
        switch (msg.what) {
            //告警配置，查询结果
            case 5128:
                if (msg.arg1 >= 0) {
                    dealWithDevConfigResult(msgContent);
                } else {
                    APP.DismissWait();
                    // Passes this as the listener argument; this presenter's onSendMsg reruns
                    // getConfig.
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, true, this);
                }

                break;
            //告警配置，保存结果
            case 5129:
                if (msg.arg1 < 0) {
                    APP.DismissWait();
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, true, this);
                    break;
                }
                // Only a motion-detect save is posted, carrying devId and the cached bean; other
                // configs are not posted.
                if (StringUtils.contrast("Detect.MotionDetect", msgContent.str)) {
                    EventBus.getDefault().post(new EBAlarmInfoResult(devId, alarmInfoBean));
                } else if (StringUtils.contrast("Detect.HumanDetection", msgContent.str)) {
                    //人体检测开启后，本地记录的智慧站岗置为关闭
                    if (humanDetectionBean != null && humanDetectionBean.isEnable()) {
                        if (detectTrackBean != null) {
                            // The change is made only to the local bean; nothing is sent to the
                            // device for detect track here.
                            detectTrackBean.setEnable(0);
                        }
                    }
                }
                // Reached for every successful save, whichever config it was.
                if (iDevAlarmPushSetView != null) {
                    iDevAlarmPushSetView.onSaveConfigResult(true);
                }
                break;
            //人体检测规则限制，查询结果
            case 5131:
                // If the HumanRuleLimit reply fails to parse, Detect.HumanDetection is never
                // requested, so the human-detection and detect-track beans stay unset.
                if (StringUtils.contrast(msgContent.str, "HumanRuleLimit")) {
                    HandleConfigData<ChannelHumanRuleLimitBean> handleConfigData = new HandleConfigData<>();
                    if (handleConfigData.getDataObj(G.ToString(msgContent.pData), ChannelHumanRuleLimitBean.class)) {
                        channelHumanRuleLimitBean = handleConfigData.getObj();
                        FunSDK.DevGetConfigByJson(userId, devId, "Detect.HumanDetection", 4096, 0, 8000, 0);
                    }
                }
                break;
            //系统能力看是否支持微信报警
            case 5073:
                if (msg.arg1 >= 0) {
                    // The JSON must parse and the WeChat notify key must be supported before the
                    // state check runs and the WeChat row is shown.
                    if (sysDevAbilityInfo.parseJson(msgContent.str) && sysDevAbilityInfo.isConfigSupport(WX_ALARM_NOTIFY_SUPPORT)) {
                        FunSDK.SysWXAlarmStateCheck(userId, devId, 0);
                        iDevAlarmPushSetView.onShowWeChat(true);
                    }
                }
                break;
            //查看微信报警开关是否开启
            case 5066:
                APP.DismissWait();
                if (msg.arg1 < 0) {
                    // This code is reported as the switch being off rather than as an error, so no
                    // error dialog is shown.
                    if (msg.arg1 == -604600) {
                        iDevAlarmPushSetView.onGetWeChatSwitchResult(false);
                    } else {
                        ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, true, null);
                    }
                } else {
                    iDevAlarmPushSetView.onGetWeChatSwitchResult(true);
                }
                break;
            //开启微信报警链接
            case 5064:
                APP.DismissWait();
                if (msg.arg1 < 0) {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false, null);
                } else {
                    iDevAlarmPushSetView.onSetWeChatSwitchResult(true);
                }
                break;
            //关闭微信报警链接
            case 5065:
                APP.DismissWait();
                if (msg.arg1 < 0) {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false, null);
                } else {
                    iDevAlarmPushSetView.onSetWeChatSwitchResult(false);
                }
                break;
            //-221202 时关闭谷歌推送
            case 6000:
                APP.DismissWait();
                if (msg.arg1 == -221202) {
                    PushLinkManager.disableGooglePush(iDevAlarmPushSetView.getContext());
                } else {
                    // For any other arg1, success or failure, the view gets
                    // onSaveConfigResult(true) when seq is 0, the value setAlarmPushEnable passes.
                    if (msgContent.seq == 0) {
                        if (iDevAlarmPushSetView != null) {
                            iDevAlarmPushSetView.onSaveConfigResult(true);
                        }
                    }
                }
                break;
            case 6001:
                APP.DismissWait();
                // Same seq rule as the 6000 branch, without the special code.
                if (msgContent.seq == 0) {
                    if (iDevAlarmPushSetView != null) {
                        iDevAlarmPushSetView.onSaveConfigResult(true);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * 告警配置，查询结果
     */
    private void dealWithDevConfigResult(MsgContent msgContent) {
        // The reply's config name picks the parser. A human-detection reply also starts the
        // detect-track query, which completes the chain begun in getConfig.
        if (StringUtils.contrast(msgContent.str, "Detect.MotionDetect")) {
            dealWithMotionDetect(G.ToString(msgContent.pData));
        } else if (StringUtils.contrast(msgContent.str, "Detect.HumanDetection")) {
            dealWithHumanDetect(G.ToString(msgContent.pData));
            FunSDK.DevGetConfigByJson(userId, devId, "Detect.DetectTrack", 4096, -1, 8000, 0);
        } else if (StringUtils.contrast(msgContent.str, "Detect.DetectTrack")) {
            dealWithDetectTrack(G.ToString(msgContent.pData));
        } else if (StringUtils.contrast(msgContent.str, "Alarm.RemoteCall")) {
            dealWithAlarmRemoteCall(G.ToString(msgContent.pData));
        }
    }

    /**
     * 处理响应告警配置json
     */
    private void dealWithMotionDetect(String data) {
        // Null data is ignored silently, and so is a parse failure. Only a parse that yields a
        // null bean reports onGetConfigFailed.
        if (data == null) {
            return;
        }

        HandleConfigData<AlarmInfoBean> handleConfigData = new HandleConfigData<>();
        if (handleConfigData.getDataObj(data, AlarmInfoBean.class)) {
            alarmInfoBean = handleConfigData.getObj();
            if (alarmInfoBean != null) {
                if (iDevAlarmPushSetView != null) {
                    iDevAlarmPushSetView.onGetMotionDetectResult(true);
                }
            } else {
                if (iDevAlarmPushSetView != null) {
                    iDevAlarmPushSetView.onGetConfigFailed();
                }
            }
        }
    }

    /**
     * 处理响应人体检测json
     */
    private void dealWithHumanDetect(String data) {
        if (data == null) {
            return;
        }

        HandleConfigData<HumanDetectionBean> handleConfigData = new HandleConfigData<>();
        if (handleConfigData.getDataObj(data, HumanDetectionBean.class)) {
            humanDetectionBean = handleConfigData.getObj();
            // A null bean here is not reported to the view, so a failed human-detection load
            // leaves the view without a callback.
            if (humanDetectionBean != null) {
                if (iDevAlarmPushSetView != null) {
                    iDevAlarmPushSetView.onGetHumanDetectResult(true);
                }
            }
        }
    }

    /**
     * 处理智慧站岗
     */
    private void dealWithDetectTrack(String data) {
        if (data == null) {
            return;
        }

        HandleConfigData<DetectTrackBean> handleConfigData = new HandleConfigData<>();
        // No view callback follows; the bean is read only through isDetectTrackEnable and changed
        // locally after a human-detection save.
        if (handleConfigData.getDataObj(data, DetectTrackBean.class)) {
            detectTrackBean = handleConfigData.getObj();
        }
    }

    /**
     * 处理远程呼叫
     */
    private void dealWithAlarmRemoteCall(String data) {
        // Fills the remote-call bean that setAlarmRemoteCallEnable edits and saveAlarmRemoteCall
        // writes back.
        HandleConfigData<AlarmRemoteCallBean> handleConfigData = new HandleConfigData<>();
        if (handleConfigData.getDataObj(data, AlarmRemoteCallBean.class)) {
            alarmRemoteCallBean = handleConfigData.getObj();
            if (alarmRemoteCallBean != null) {
                iDevAlarmPushSetView.onGetAlarmRemoteCallResult(true);
            }
        }
    }

    private void checkWXAlarmNotifySupport() {
        Context context = iDevAlarmPushSetView.getContext();
        // Returns without offering WeChat when there is no context or the app language is not
        // Chinese. Otherwise it starts the state check, whose reply comes in the 5066 branch, and
        // shows the WeChat row at once without waiting for that reply.
        if (context == null) {
            return;
        }

        if (!CommonUtils.isChineseLanguage(context)) {
            return;
        }

        FunSDK.SysWXAlarmStateCheck(userId, devId, 0);
        iDevAlarmPushSetView.onShowWeChat(true);
    }

    @Override
    public void onSendMsg(int msgId) {
        // Reloads every config by rerunning getConfig, whatever msgId is, including the
        // human-detection chain and the WeChat check.
        getConfig();
    }

    public void onDestroy() {
        // Releases the FunSDK handle and the push manager created in the constructor; call it when
        // the view is done with this presenter.
        FunSDK.UnRegUser(userId);
        xmPushManager.release();
    }
}
