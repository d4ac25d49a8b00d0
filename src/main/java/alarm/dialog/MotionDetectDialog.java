/*
 * Edits how a device reacts to motion detection: snapshot, recording and voice-tip switches. The
 * constructor builds the dialog views, registers with FunSDK and ConfigManager, and checks device
 * abilities to show the voice tip row and send the app language. showWithAlarmInfo takes the
 * current AlarmInfoBean, copies its flags into the check boxes, requests Ability.VoiceTipType
 * while the tip container is visible, and shows the dialog. The right title icon writes the boxes
 * back into the bean and sends Detect.MotionDetect, plus one command per consumer sensor where
 * these are supported. OnFunSDKResult confirms the save and passes the summary text to
 * SaveCallback, while the left icon asks before discarding changes.
 */
package alarm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.BrowserLanguageBean;
import com.lib.sdk.bean.ConsumerSensorAlarm;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.SensorDevCfgList;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.VoiceTipBean;
import com.lib.sdk.bean.VoiceTipTypeBean;
import com.lib.sdk.bean.smartdevice.OPConsumerProCmdBean;
import com.mobile.base.BaseActivity;
import com.basic.BasicUtils;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.dialog.WifiDialogBase;
import com.sydevia.devset.alarmbell.view.DeviceAlarmBellActivity;
import app.account.ConfigManager;
import app.callback2.ResultListener;
import app.util.LocaleHelper;
import error.ErrorReporter;
import com.sydevia.manager.DeviceManager;

import java.io.Serializable;

public class MotionDetectDialog extends WifiDialogBase implements ResultListener, DialogInterface.OnDismissListener {

    /**
     * Builds the JSON payload that applyEventSettings sends for Detect.MotionDetect.
     */
    public HandleConfigData configData;
    /**
     * Handle from FunSDK.RegUser; results of FunSDK calls made with it arrive in OnFunSDKResult.
     */
    public int sdkHandle;

    public RelativeLayout voiceTipLayout;
    public LinearLayout voiceTipContainer;

    public TextView voiceTipText;

    public Activity ownerActivity;
    public String devId;
    /**
     * Stays null until showWithAlarmInfo; setVoiceType uses it without a null check.
     */
    public AlarmInfoBean alarmInfo;
    public CheckBox snapCheck, recordCheck, voiceCheck;
    public XTitleBar titleBar;
    public SaveCallback saveCallback;

    public ConfigManager configManager;

    public VoiceTipTypeBean voiceTipType;

    /**
     * Set by applyEventSettings and handed to SaveCallback once the device confirms the save.
     */
    public String eventSummary;

    /**
     * initDialogView has to run first, because initData changes the visibility of voiceTipLayout,
     * which it creates.
     */
    public MotionDetectDialog(Activity activity, String devID) {
        this.ownerActivity = activity;
        this.devId = devID;
        // 对话框初始化
        initDialogView();
        // 数据初始化
        initData();
    }

    private void initData() {
        sdkHandle = FunSDK.RegUser(this);
        configData = new HandleConfigData<AlarmInfoBean>();
        // Registers this dialog under its class name; onDismiss removes that key and
        // showWithAlarmInfo adds it again.
        configManager = ConfigManager.getInstanceWithListener(ownerActivity, this.getClass().getName(), devId, this);
        // 是否支持语音类型的能力接口
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportAlarmVoiceTips") > 0) {
            voiceTipLayout.setVisibility(View.VISIBLE);
        }
        // 是否支持报警语音类型能力
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportAlarmVoiceTipsType") > 0) {
            BrowserLanguageBean bean = new BrowserLanguageBean();
            bean.setBrowserLanguageType(LocaleHelper.getLanguageCode());
            // Sends the app's language code to the device as the BrowserLanguage config through
            // command 1040.
            configManager.sendCommand("BrowserLanguage", 1040, HandleConfigData.getSendData(
                    "BrowserLanguage", "0x08", bean), null, 0, false);
        }
    }

    /**
     * 初始化UI
     */
    private void initDialogView() {

        // The visible window is this separate Dialog; the show and dismiss helpers below act on
        // it.
        dialog = new Dialog(ownerActivity, R.style.ActionSheetDialogStyle);
        // Every way of closing the window ends in onDismiss, which detaches the ConfigManager
        // listener.
        dialog.setOnDismissListener(this);

        // 填充对话框的布局
        View contentView = LayoutInflater.from(ownerActivity).inflate(
                R.layout.activity_motion_detect, null);
        titleBar = contentView.findViewById(R.id.ctt_title);
        snapCheck = contentView.findViewById(R.id.cb_snap);
        recordCheck = contentView.findViewById(R.id.cb_record);
        voiceCheck = contentView.findViewById(R.id.cb_voice);
        voiceTipLayout = contentView.findViewById(R.id.rl_voice_tip);
        voiceTipContainer = contentView.findViewById(R.id.ll_voice_tip);
        voiceTipText = contentView.findViewById(R.id.tv_voice_tip_text);

        // Texts are translated before the view is attached to the dialog.
        BaseActivity.translateViewTexts(findContainer(contentView));

        // 将布局设置给Dialog
        dialog.setContentView(contentView);
        adjustDialog((ViewGroup) contentView);

        setListener();
    }

    private void setListener() {

        titleBar.setLeftClick(this::onLeftIconClick);

        titleBar.setRightIvClick(this::onRightIconClick);

        voiceTipContainer.setOnClickListener(this::onVoiceTipClick);

    }

    /**
     * 右侧图标按钮的点击事件
     */
    private void onRightIconClick() {
        saveAndDismiss();

    }

    /**
     * 声音提示的点击事件
     */
    private void onVoiceTipClick(View view) {
        openVoiceTipSettings();
    }

    /**
     * 打开声音类型设置页面
     */
    public final void openVoiceTipSettings() {
        // Opening the page needs the voice tip list from Ability.VoiceTipType. Until onSuccess
        // has cached it, a toast is shown instead.
        if (null != voiceTipType) {
            Intent intent = new Intent(ownerActivity, DeviceAlarmBellActivity.class);
            intent.putExtra("voiceTips", (Serializable) voiceTipType.getVoiceTips());
            intent.putExtra("devId", devId);
            // Opening the sound page ticks the voice box, so a later save turns voice tips on.
            voiceCheck.setChecked(true);

            // The activity is started from the host activity, so request code 100 comes back to
            // ownerActivity, not to this dialog.
            ownerActivity.startActivityForResult(intent, 100);
        } else {
            Toast.makeText(ownerActivity, FunSDK.TS("Data_exception"), Toast.LENGTH_LONG).show();
        }

    }

    public interface SaveCallback {
        void onSaved(String descStr);
    }

    public void setSaveCallback(SaveCallback callback) {
        this.saveCallback = callback;
    }

    // 提示声音类型
    public void setVoiceType(int voiceType) {
        // Expects showWithAlarmInfo to have set alarmInfo; the new value is only sent to the
        // device when the settings are saved.
        alarmInfo.EventHandler.VoiceType = voiceType;
        updateVoiceTipText();
    }

    // 设置声音提示子类型
    public final void updateVoiceTipText() {
        if (null != voiceTipType) {
            // Scans every tip; if none matches, the text stays as it was, and if several match,
            // the last one wins.
            for (VoiceTipBean voiceTip : voiceTipType.getVoiceTips()) {
                if (voiceTip.getVoiceEnum() == alarmInfo.EventHandler.VoiceType) {
                    voiceTipText.setText(voiceTip.getVoiceText());
                }
            }
        }

    }

    /**
     * 左侧图标的点击事件
     */
    private void onLeftIconClick() {
        confirmDiscard();
    }

    private void confirmDiscard() {
        // With changes, the two-button dialog gets discardAndDismiss as its confirm action;
        // without changes, the window closes at once.
        if (isSettingsChanged()) {
            // 有修改，询问是否保存

            DialogHelper.showTwoButtonDialog(ownerActivity, FunSDK.TS("save_tip"),
                    this::discardAndDismiss, null);
            return;
        }

        // 未修改，直接关闭窗口
        dialog.dismiss();
        titleBar.setLeftBtnValue(0);

    }

    private void saveAndDismiss() {
        // The config is sent before the window closes; onDismiss detaches only the ConfigManager
        // listener, so the result of the save still reaches OnFunSDKResult through sdkHandle.
        applyEventSettings();
        // 点击确定按钮关闭对话框
        dialog.dismiss();
    }

    private void applyEventSettings() {
        // With no alarmInfo nothing is sent, but saveAndDismiss still closes the window.
        if (alarmInfo != null) {
            // 抓拍开关状态
            alarmInfo.EventHandler.SnapEnable = snapCheck.isChecked();
            if (alarmInfo.EventHandler.SnapEnable) {
                // Only bit 0 changes: a mask value of 6 becomes 7 when snapshots are on, and 7
                // becomes 6 when they are off; the other bits are kept.
                alarmInfo.EventHandler.SnapShotMask = BasicUtils.intToMask(BasicUtils.maskToInt(alarmInfo.EventHandler
                        .SnapShotMask)
                        | 0x000000001);
                System.out.println(alarmInfo.EventHandler.SnapShotMask);
            } else {
                alarmInfo.EventHandler.SnapShotMask = BasicUtils.intToMask(BasicUtils.maskToInt(alarmInfo.EventHandler
                        .SnapShotMask)
                        & ~0x00000001);
            }
            // 录像开关状态
            alarmInfo.EventHandler.RecordEnable = recordCheck.isChecked();
            if (alarmInfo.EventHandler.RecordEnable) {
                alarmInfo.EventHandler.RecordMask = BasicUtils.intToMask(BasicUtils.maskToInt(alarmInfo.EventHandler
                        .RecordMask)
                        | 0x000000001);
            } else {
                alarmInfo.EventHandler.RecordMask = BasicUtils.intToMask(BasicUtils.maskToInt(alarmInfo.EventHandler
                        .RecordMask)
                        & ~0x00000001);
            }
            // 声音提示开关状态
            alarmInfo.EventHandler.VoiceEnable = voiceCheck.isChecked();

            // For example, snapshots and voice give "img/Beep" in translated text, and snapshots
            // and recording give "img/video" once the trailing slash is cut; with all three off
            // the summary is empty.
            StringBuilder desc = new StringBuilder();
            if (alarmInfo.EventHandler.SnapEnable) {
                desc.append(FunSDK.TS("type_img")).append("/");
            }
            if (alarmInfo.EventHandler.RecordEnable) {
                desc.append(FunSDK.TS("type_video")).append("/");
            }
            if (alarmInfo.EventHandler.VoiceEnable) {
                desc.append(FunSDK.TS("Beep"));
            }
            eventSummary = desc.toString();
            if (eventSummary.endsWith("/")) {
                eventSummary = eventSummary.substring(0, eventSummary.length() - 1);
            }

            // The JSON key gets the current index suffix from appendCurrentIndexSuffix, while the
            // config name passed to the SDK stays Detect.MotionDetect, which OnFunSDKResult
            // matches.
            FunSDK.DevSetConfigByJson(sdkHandle, devId, "Detect.MotionDetect", configData.getSendData
                            (BaseActivity.appendCurrentIndexSuffix("Detect.MotionDetect"), alarmInfo),
                    0x00, 8000, 0);

            // OnFunSDKResult hides this loading view on every result, including errors.
            LoadingDialog.getInstance(ownerActivity).showLoading();

            // Each sensor in the list receives the snapshot and recording flags and masks, but not
            // the voice flag. Each one is sent as its own SetConsSensorAlarm command, addressed to
            // DeviceManager's current device id.
            if (DeviceManager.getInstance().isConsumerSensorSupported()) {
                ConsumerSensorAlarm consumerSensorAlarm = DeviceManager.getInstance().getConsumerSensorAlarm();
                if (consumerSensorAlarm != null && consumerSensorAlarm.SensorDevCfgList != null) {
                    for (int i = 0; i < consumerSensorAlarm.SensorDevCfgList.size(); i++) {
                        SensorDevCfgList sensorDevCfgList = consumerSensorAlarm.SensorDevCfgList.get(i);
                        sensorDevCfgList.ConsSensorAlarm.EventHandler.SnapEnable = alarmInfo.EventHandler.SnapEnable;
                        sensorDevCfgList.ConsSensorAlarm.EventHandler.SnapShotMask = alarmInfo.EventHandler.SnapShotMask;
                        sensorDevCfgList.ConsSensorAlarm.EventHandler.RecordEnable = alarmInfo.EventHandler.RecordEnable;
                        sensorDevCfgList.ConsSensorAlarm.EventHandler.RecordMask = alarmInfo.EventHandler.RecordMask;
                        OPConsumerProCmdBean opConsumerProCmdBean = new OPConsumerProCmdBean();
                        opConsumerProCmdBean.Cmd = "SetConsSensorAlarm";
                        opConsumerProCmdBean.Arg1 = sensorDevCfgList.DevID;
                        opConsumerProCmdBean.ConsSensorAlarm = sensorDevCfgList.ConsSensorAlarm;
                        FunSDK.DevCmdGeneral(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 2046,
                                "SetConsSensorAlarm", -1, 8000,
                                HandleConfigData.getSendData("OPConsumerProCmd", "0x08", opConsumerProCmdBean)
                                        .getBytes(), -1, 0);
                    }
                }
            }
        }
    }

    /**
     * 判断UI设置控件是否已变化
     */
    public final boolean isSettingsChanged() {
        // If alarmInfo is still null, the exception is caught and false is returned, so the left
        // icon closes the window without asking.
        try {
            return snapCheck.isChecked() != alarmInfo.EventHandler.SnapEnable
                    || recordCheck.isChecked() != alarmInfo.EventHandler.RecordEnable
                    || voiceCheck.isChecked() != alarmInfo.EventHandler.VoiceEnable;
        } catch (Exception e) {
            return false;
        }

    }

    private void refreshChecks() {
        if (alarmInfo != null) {
            // A box is ticked only when its flag is on and its mask is above zero; SnapEnable true
            // with mask 0 shows unticked, so isSettingsChanged reports a change straight away.
            snapCheck.setChecked(isSnapOn());
            recordCheck.setChecked(isRecordOn());
            voiceCheck.setChecked(alarmInfo.EventHandler.VoiceEnable);
        }

        // The voice tip type is fetched only when its container is visible. The placeholder text
        // stays until onSuccess or onError replaces it.
        if (voiceTipContainer.getVisibility() == View.VISIBLE) {
            // 获取当前提示声音样式
            configManager.requestConfigDefault("Ability.VoiceTipType", -1, VoiceTipTypeBean.class, true);
            voiceTipText.setText(FunSDK.TS("Getting_Config"));
        }
    }

    /**
     * 丢弃修改并关闭对话框
     */
    public final void discardAndDismiss(View view) {

        dialog.dismiss();
        titleBar.setLeftBtnValue(0);

    }

    private boolean isRecordOn() {
        return alarmInfo.EventHandler.RecordEnable
                && BasicUtils.maskToInt(alarmInfo.EventHandler.RecordMask) > 0;
    }

    private boolean isSnapOn() {
        return alarmInfo.EventHandler.SnapEnable
                && BasicUtils.maskToInt(alarmInfo.EventHandler.SnapShotMask) > 0;
    }

    /**
     * Clicks in this dialog are handled by the lambdas set in setListener, not here.
     */
    @Override
    public void onClick(View v) {

    }

    public void showWithAlarmInfo(AlarmInfoBean alarmInfoBean) {
        this.alarmInfo = alarmInfoBean;
        // The boxes are filled from the new bean before the window appears.
        refreshChecks();
        if (dialog != null) {
            dialog.show();
        }
        // Adds the listener again, because an earlier dismiss removed it.
        configManager.addListener(this.getClass().getName(), this);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        LoadingDialog.getInstance(ownerActivity).dismissLoading();

        // 获取错误
        if (msg.arg1 < 0) {
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
            return 0;
        }
        switch (msg.what) {
            case 5129:
                // Only the result for Detect.MotionDetect counts as a saved config;
                // setSaveCallback must have been called before saving.
                if ("Detect.MotionDetect".equals(msgContent.str)) {

                    Toast.makeText(ownerActivity, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
                    saveCallback.onSaved(eventSummary);
                }
                break;

            default:
                break;
        }
        return 0;
    }

    @Override
    public void onSuccess(String name, int seq) {
        // A seq of 0 carries the Ability.VoiceTipType result, read from configManager's cache; a
        // seq of 2 makes the voice tip container visible.
        if (seq == 0) {
            if (StringUtils.contrast(name, "Ability.VoiceTipType")) {
                voiceTipType = (VoiceTipTypeBean) configManager.getCachedObject(name);
                if (voiceTipType != null) {
                    updateVoiceTipText();
                }
            }
        } else if (seq == 2) {
            voiceTipContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String name, int errorID) {
        // Only errors with errorID 0 for Ability.VoiceTipType replace the placeholder with the
        // failure text.
        if (errorID == 0) {
            if (StringUtils.contrast(name, "Ability.VoiceTipType")) {
                voiceTipText.setText(FunSDK.TS("TR_Get_F"));
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != configManager) {
            // Uses the same class-name key that initData and showWithAlarmInfo registered.
            configManager.removeListener(this.getClass().getName());
        }
    }

    public void dismissDialog() {

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        // Returns false when no dialog has been built.
        if (null != dialog) {
            return dialog.isShowing();
        }
        return false;
    }
}
