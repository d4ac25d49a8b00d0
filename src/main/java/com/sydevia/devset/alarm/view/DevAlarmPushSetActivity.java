/*
 * Device alarm settings screen. It binds rows of switches and pickers to an AlarmSettingPresenter,
 * asks the presenter to load the device's alarm configuration, and redraws the rows when the
 * AlarmView callbacks report back. Each toggle flips a row's right image between 0 and 1 and
 * passes the new state to the presenter. Several actions show the loading dialog before calling
 * the presenter, and the result callbacks dismiss it. The presenter is the shared state that the
 * update methods read back, so it must exist before any row is tapped or any callback arrives.
 */
package com.sydevia.devset.alarm.view;

import alarm.dialog.MotionDetectDialog;
import alarmdialog.TimeDialog;
import alarmdialog.TrackDialog;

import alarmview.AlarmView;

import common.PreferenceHelper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.alarm2.AlarmSettingPresenter;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.TimeItem;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.ItemTitleView;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.ui.controls.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.sydevia.devset.intelligentvigilance.view.IntelligentVigilanceActivity;
import com.sydevia.dialog.AlarmGuideDialog;
import com.sydevia.dialog.DialogHelper;
import permission.PermissionResult;

public class DevAlarmPushSetActivity extends BasePermissionActivity implements AlarmView {
    public ListSelectItem sensitivityItem;
    public ListSelectItem showTraceItem;
    public ListSelectItem remoteCallItem;
    /**
     * Drop-down list owned by sensitivityItem; initSensitivity fills it with three labels and the
     * level values 6, 3 and 1.
     */
    public ExtraSpinner sensitivitySpinner;
    public ItemTitleView alarmTitleView;
    public MotionDetectDialog motionDetectDialog;
    public TrackDialog trackDialog;
    public TimeDialog timeDialog;
    // Alarm reminder dialog
    public AlarmGuideDialog alarmGuideDialog;
    public AlarmSettingPresenter presenter;
    // Title bar
    public XTitleBar titleBar;
    public ListSelectItem alarmSwitchItem;
    public ListSelectItem humanDetectItem;
    public ListSelectItem messageItem;
    public ListSelectItem weixinAlarmItem;
    /**
     * Right image 1 on this row means pushes are muted, the reverse of the other switches.
     */
    public ListSelectItem mutePushItem;
    /**
     * Right value 1 means the filtration area group is expanded; see toggleMoreSettings.
     */
    public ListSelectItem moreSettingsItem;
    public ListSelectItem alarmTimeItem;
    public ListSelectItem ruleSettingItem;
    public ListSelectItem trackItem;
    public ListSelectItem timeSectionItem;

    /**
     * Creates the presenter and starts the config query. It runs after initView because it writes
     * to titleBar, alarmTitleView and moreSettingsItem. The device id must be set before
     * queryAlarmConfigs, and the motion dialog reads it back from the presenter.
     * onAlarmConfigResult dismisses the loading dialog shown at the end.
     */
    private void initData() {
        String deviceId = getCurrentDeviceSn();
        presenter = new AlarmSettingPresenter(this);
        presenter.setDeviceId(deviceId);
        presenter.queryAlarmConfigs();
        alarmTitleView.setText(String.format(FunSDK.TS("TR_Alarm_Set"), FunSDK.TS("Video_Motion")));
        motionDetectDialog = new MotionDetectDialog(this, presenter.getDeviceId());
        // Text saved in the motion dialog becomes the alarm time row's right text through
        // onAlarmTimeChanged.
        motionDetectDialog.setSaveCallback(text -> onAlarmTimeChanged(text));
        trackDialog = new TrackDialog(this);
        // Text from the track dialog is shown on trackItem through onTrackTextChanged.
        trackDialog.setTextCallback(text -> onTrackTextChanged(text));
        timeDialog = new TimeDialog(this);
        titleBar.setTitleText(FunSDK.TS(presenter.isHumanPedSupported() ? "TR_Smart_Alarm" : "TR_Normal_Alarm"));
        // Marks the more-settings row as open, so the first tap takes the value-1 branch of
        // toggleMoreSettings and hides the filtration group.
        moreSettingsItem.setRightImage(1);
        getLoadingDialog().show();
    }

    /**
     * Wires each row to its click handler; it must run after initView has looked up the rows, or
     * these calls would hit null fields.
     */
    private void initListener() {
        titleBar.setLeftClick(() -> onBackClick());
        titleBar.setRightTvClick(() -> onSaveClick());
        alarmSwitchItem.setOnClickListener(view -> onAlarmSwitchClick(view));
        moreSettingsItem.setOnClickListener(view -> onMoreSettingsClick(view));
        messageItem.setOnClickListener(view -> onMessageClick(view));
        alarmTimeItem.setOnClickListener(view -> onAlarmTimeClick(view));
        mutePushItem.setOnClickListener(view -> onMutePushClick(view));
        trackItem.setOnClickListener(view -> onTrackClick(view));
        timeSectionItem.setOnClickListener(view -> onTimeSectionClick(view));
        remoteCallItem.setOnClickListener(view -> onRemoteCallClick(view));
        humanDetectItem.setOnClickListener(view -> onHumanDetectClick(view));
        ruleSettingItem.setOnClickListener(view -> onRuleSettingClick(view));
        showTraceItem.setOnClickListener(view -> onShowTraceClick(view));
        weixinAlarmItem.setOnClickListener(view -> onWeixinAlarmClick(view));
    }

    /**
     * Looks up every row from the layout, then builds the sensitivity spinner, which needs
     * sensitivityItem to be found first.
     */
    private void initView() {
        titleBar = (XTitleBar) findViewById(R.id.devset_alarm_xtb);
        alarmSwitchItem = (ListSelectItem) findViewById(R.id.mt_channel);
        humanDetectItem = (ListSelectItem) findViewById(R.id.mt_alarm_source);
        messageItem = (ListSelectItem) findViewById(R.id.mt_send_message);
        weixinAlarmItem = (ListSelectItem) findViewById(R.id.mt_push);
        mutePushItem = (ListSelectItem) findViewById(R.id.mt_stop_audio);
        moreSettingsItem = (ListSelectItem) findViewById(R.id.mt_motion_detection);
        alarmTimeItem = (ListSelectItem) findViewById(R.id.mt_alarm_time);
        ruleSettingItem = (ListSelectItem) findViewById(R.id.mt_rule_settings);
        trackItem = (ListSelectItem) findViewById(R.id.mt_human);
        timeSectionItem = (ListSelectItem) findViewById(R.id.mt_trace);
        sensitivityItem = (ListSelectItem) findViewById(R.id.mt_level);
        showTraceItem = (ListSelectItem) findViewById(R.id.mt_record);
        alarmTitleView = (ItemTitleView) findViewById(R.id.it_detect);
        remoteCallItem = (ListSelectItem) findViewById(R.id.mt_voice);
        initSensitivity();
    }

    /**
     * Back first closes an open sensitivity drop-down; only a back press with nothing open
     * finishes the screen.
     */
    private void onBackClick() {
        // Close the sensitivity list first if it is open
        if (sensitivityItem.isExtraSpinnerShowing()) {
            sensitivityItem.hideExtraSpinner(true);
            return;
        }
        finish();
    }

    public final void onWeixinAlarmClick(View view) {
        toggleWeixinAlarm();
    }

    public final void onAlarmSwitchClick(View view) {
        toggleAlarmSwitch();
    }

    public final void onMoreSettingsClick(View view) {
        toggleMoreSettings();
    }

    public final void onMessageClick(View view) {
        toggleMessage();
    }

    /**
     * Draws the row straight from the state the presenter reports, with no loading dialog
     * involved.
     */
    @Override
    public void onWeixinAlarmState(boolean enable) {
        weixinAlarmItem.setRightImage(enable ? 1 : 0);
    }

    public final void onAlarmTimeClick(View view) {
        toggleAlarmTimeDialog();
    }

    /**
     * On Android 13 and later without notification permission, the tap only asks for it;
     * onPermissionGranted then completes the toggle, so the user does not have to tap again.
     */
    public final void onMutePushClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_NOTIFICATIONS"), Manifest.permission.POST_NOTIFICATIONS);
            return;
        }
        toggleMutePush();
    }

    public final void onTrackClick(View view) {
        toggleTrackDialog();
    }

    public final void onTimeSectionClick(View view) {
        toggleTimeDialog();
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult permissionResult) {}

    public final void onRemoteCallClick(View view) {
        toggleRemoteCall();
    }

    /**
     * Resumes the mute toggle that onMutePushClick put off while asking for the notification
     * permission.
     */
    @Override
    public void onPermissionGranted(PermissionResult permissionResult) {
        if (Manifest.permission.POST_NOTIFICATIONS.equals(permissionResult.permission)) {
            toggleMutePush();
        }
    }

    public final void toggleTrackDialog() {
        if (!trackDialog.isShowing()) {
            trackDialog.show();
        } else {
            trackDialog.dismiss();
        }
    }

    @Override
    public void onPermissionDialogResult(boolean granted, PermissionResult permissionResult) {}

    /**
     * Opens the time dialog with the presenter's current alarm info; a second call closes it.
     */
    public final void toggleTimeDialog() {
        if (!timeDialog.isShowing()) {
            timeDialog.show(presenter.getAlarmInfo());
        } else {
            timeDialog.dismiss();
        }
    }

    public final void toggleAlarmTimeDialog() {
        if (!motionDetectDialog.isDialogShowing()) {
            motionDetectDialog.showWithAlarmInfo(presenter.getAlarmInfo());
        } else {
            motionDetectDialog.dismissDialog();
        }
    }

    /**
     * An unsupported device hides the remote call row; a supported one shows it and draws its
     * state from the presenter.
     */
    @Override
    public void onRemoteCallSupported(boolean success) {
        if (success) {
            remoteCallItem.setVisibility(View.VISIBLE);
            updateRemoteCallState();
        } else {
            remoteCallItem.setVisibility(View.GONE);
        }
    }

    public final void updateMessageState() {
        if (presenter.isMessageEnabled()) {
            messageItem.setRightImage(1);
        } else {
            messageItem.setRightImage(0);
        }
    }

    /**
     * Maps the presenter's push flag onto the mute row. Push enabled with permission gives 0; push
     * enabled without it on Android 13 or later gives 1; push disabled gives 1 on any version.
     */
    public final void updateMutePushState() {
        if (presenter.isPushEnabled()) {
            // Without notification permission the push counts as muted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                mutePushItem.setRightImage(1);
                return;
            }
            mutePushItem.setRightImage(0);
        } else {
            mutePushItem.setRightImage(1);
        }
    }

    public final void updateRemoteCallState() {
        if (presenter.isRemoteCallEnabled()) {
            remoteCallItem.setRightImage(1);
        } else {
            remoteCallItem.setRightImage(0);
        }
    }

    /**
     * Enabled shows the schedule layout and sets 1. When disabled, the layout is hidden only if
     * the row already reads 0, and a row still at 1 is left as is, so callers set the row image
     * from the presenter first.
     */
    public final void updateAlarmSwitchState() {
        if (presenter.isAlarmEnabled()) {
            setVisibilityById(R.id.alarm_schedule_day_layout, View.VISIBLE);
            alarmSwitchItem.setRightImage(1);
        } else if (alarmSwitchItem.getRightValue() == 0) {
            setVisibilityById(R.id.alarm_schedule_day_layout, View.GONE);
            alarmSwitchItem.setRightImage(0);
        }
    }

    public final void updateShowTraceState() {
        if (presenter.isShowTrack()) {
            showTraceItem.setRightImage(1);
        } else {
            showTraceItem.setRightImage(0);
        }
    }

    /**
     * When on, the rule row is shown, and the trace row is shown only if the presenter allows
     * traces for the human rule. The header and both rows get the human detection suffix. When
     * off, both rows are hidden and the header goes back to motion detection; the row titles keep
     * their last text while hidden.
     */
    public final void updateHumanDetectState() {
        boolean humanDetectEnabled = presenter.isHumanDetectEnabled();
        if (humanDetectEnabled) {
            humanDetectItem.setRightImage(1);
            ruleSettingItem.setVisibility(View.VISIBLE);
            showTraceItem.setVisibility(presenter.isHumanRuleShowTrack() ? View.VISIBLE : View.GONE);
            alarmTitleView.setText(String.format(FunSDK.TS("TR_Alarm_Set"), FunSDK.TS("Human_Detection")));
            ruleSettingItem.setTitle(String.format("%s(%s)", FunSDK.TS("TR_Rule_Setting"), FunSDK.TS("Human_Detection")));
            showTraceItem.setTitle(String.format("%s(%s)", FunSDK.TS("Show_traces"), FunSDK.TS("Human_Detection")));
        } else {
            humanDetectItem.setRightImage(0);
            ruleSettingItem.setVisibility(View.GONE);
            showTraceItem.setVisibility(View.GONE);
            alarmTitleView.setText(String.format(FunSDK.TS("TR_Alarm_Set"), FunSDK.TS("Video_Motion")));
        }
    }

    /**
     * Closes the screen after the toast, so no setting is shown from unusable data.
     */
    @Override
    public void onDataError() {
        Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onConfigFailed(int errorCode) {}

    /**
     * Closes the loading dialog shown by toggleWeixinAlarm and sets the row from the reported
     * flag.
     */
    @Override
    public void onWeixinAlarmSaved(boolean success) {
        getLoadingDialog().dismiss();
        weixinAlarmItem.setRightImage(success ? 1 : 0);
        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
    }

    /**
     * Only a successful result shows the human detection row and refreshes it and the trace row.
     * Otherwise the row is hidden, and onSaveResult checks that visibility before refreshing.
     */
    @Override
    public void onHumanDetectResult(boolean success) {
        getLoadingDialog().dismiss();
        if (success) {
            humanDetectItem.setVisibility(View.VISIBLE);
            updateHumanDetectState();
            updateShowTraceState();
        } else {
            humanDetectItem.setVisibility(View.GONE);
        }
    }

    /**
     * Expands or collapses the filtration area group and shows the row's bottom line only when
     * collapsed; a right value other than 0 or 1 changes nothing.
     */
    public final void toggleMoreSettings() {
        if (moreSettingsItem.getRightValue() == 1) {
            setVisibilityById(R.id.filtration_area_group, View.GONE);
            moreSettingsItem.setRightImage(0);
            moreSettingsItem.setShowBottomLine(true);
        } else if (moreSettingsItem.getRightValue() == 0) {
            setVisibilityById(R.id.filtration_area_group, View.VISIBLE);
            moreSettingsItem.setRightImage(1);
            moreSettingsItem.setShowBottomLine(false);
        }
    }

    /**
     * Flips the row first, then tells the presenter; updateMessageState later reads that presenter
     * flag back.
     */
    public final void toggleMessage() {
        if (messageItem.getRightValue() == 1) {
            messageItem.setRightImage(0);
            presenter.setMessageEnable(false);
        } else {
            messageItem.setRightImage(1);
            presenter.setMessageEnable(true);
        }
    }

    /**
     * Unmuting, from a row at 1, happens at once. Muting waits for the first button of the warning
     * dialog, because only that listener changes the row and the presenter.
     */
    public final void toggleMutePush() {
        if (mutePushItem.getRightValue() == 1) {
            mutePushItem.setRightImage(0);
            presenter.setPushEnable(true);
        } else {
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_Can_Not_Receive_Alarm_Message_After_Open"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mutePushItem.setRightImage(1);
                    presenter.setPushEnable(false);
                }
            }, null);
        }
    }

    public final void toggleRemoteCall() {
        if (remoteCallItem.getRightValue() == 1) {
            remoteCallItem.setRightImage(0);
            presenter.setRemoteCallEnable(false);
        } else {
            remoteCallItem.setRightImage(1);
            presenter.setRemoteCallEnable(true);
        }
    }

    /**
     * Buckets the presenter's level into the three spinner values: 2 or less selects 1, 3 to 4
     * selects 3, 5 to 6 selects 6. Example: level 4 gives 3, and the row shows the middle label. A
     * level above 6 leaves the spinner unchanged, and the text follows its current key.
     */
    public final void updateSensitivity() {
        int level = presenter.getAlarmLevel();
        if (level <= 2) {
            sensitivitySpinner.setValue(1);
        } else if (level <= 4) {
            sensitivitySpinner.setValue(3);
        } else if (level <= 6) {
            sensitivitySpinner.setValue(6);
        }
        sensitivityItem.setRightText(sensitivitySpinner.getSelectedKey());
    }

    /**
     * Shows the loading dialog, then hides or shows the daily schedule layout together with the
     * switch image before passing the new state to the presenter.
     */
    public final void toggleAlarmSwitch() {
        getLoadingDialog().show();
        if (alarmSwitchItem.getRightValue() == 1) {
            setVisibilityById(R.id.alarm_schedule_day_layout, View.GONE);
            alarmSwitchItem.setRightImage(0);
            presenter.setAlarmEnable(false);
        } else if (alarmSwitchItem.getRightValue() == 0) {
            setVisibilityById(R.id.alarm_schedule_day_layout, View.VISIBLE);
            alarmSwitchItem.setRightImage(1);
            presenter.setAlarmEnable(true);
        }
    }

    public final void toggleShowTrace() {
        if (showTraceItem.getRightValue() == 1) {
            showTraceItem.setRightImage(0);
            presenter.setShowTrack(false);
        } else {
            showTraceItem.setRightImage(1);
            presenter.setShowTrack(true);
        }
    }

    /**
     * Turning human detection off is immediate. Turning it on asks for confirmation when tracking
     * is already enabled, and enables it directly otherwise.
     */
    public final void toggleHumanDetect() {
        if (humanDetectItem.getRightValue() == 1) {
            humanDetectItem.setRightImage(0);
            presenter.setHumanDetectEnable(false);
        } else if (presenter.isTrackEnabled()) {
            DialogHelper.showTwoButtonDialog(getContext(), FunSDK.TS("TR_Detect_Human_And_Detect_Track_To_Open_Human_Tip"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    humanDetectItem.setRightImage(1);
                    presenter.setHumanDetectEnable(true);
                }
            }, null);
        } else {
            humanDetectItem.setRightImage(1);
            presenter.setHumanDetectEnable(true);
        }
    }

    /**
     * When the row is on, it turns off through the presenter behind the loading dialog, and
     * onWeixinAlarmSaved reports back. When off, it opens the guide dialog, which is built once
     * and reused. Both buttons open the alarm, and the isAdded check keeps the same fragment from
     * being shown twice.
     */
    public final void toggleWeixinAlarm() {
        if (weixinAlarmItem.getRightValue() == 1) {
            getLoadingDialog().show();
            presenter.closeWeixinAlarm();
        } else {
            if (alarmGuideDialog == null) {
                alarmGuideDialog = new AlarmGuideDialog();
                alarmGuideDialog.setListener(new AlarmGuideDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                        getLoadingDialog().show();
                        presenter.openWeixinAlarm();
                    }

                    @Override
                    public void onConfirm() {
                        getLoadingDialog().show();
                        presenter.openWeixinAlarm();
                    }
                });
            }
            if (!alarmGuideDialog.isAdded()) {
                alarmGuideDialog.show(getSupportFragmentManager(), "guideDialog");
            }
        }
    }

    public final void setAlarmTimeText(String text) {
        alarmTimeItem.setRightText(text);
    }

    /**
     * Request 100 passes a voice type to the motion dialog, and only with RESULT_OK and data.
     * Request 5 passes an edited time item and its row position. The dialog is updated first, then
     * the item is written into the config's TimeSection with position plus one, so position 0 is
     * passed as 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                int voiceType = data.getIntExtra("voiceType", 0);
                motionDetectDialog.setVoiceType(voiceType);
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            TimeItem timeItem = (TimeItem) data.getSerializableExtra("timeInfo");
            int mPosition = data.getIntExtra("mPosition", -1);
            timeDialog.update(mPosition, timeItem);
            timeItem.setTimeSection(mPosition + 1, timeDialog.alarmConfig.EventHandler.TimeSection);
        }
    }

    @Override
    public void onWeixinAlarmSupported(boolean success) {
        weixinAlarmItem.setVisibility(success ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the starting choice from a per-device preference keyed by the device serial, default 1,
     * and wires the row to open the list.
     */
    public final void initSensitivity() {
        String[] items = {FunSDK.TS("Intelligent_level_Height"), FunSDK.TS("Intelligent_level_Middle"), FunSDK.TS("Intelligent_level_Low")};
        Integer[] values = {6, 3, 1};
        sensitivitySpinner = sensitivityItem.getExtraSpinner();
        sensitivitySpinner.initData(items, values);
        int alarmLevel = PreferenceHelper.getInstance(getApplicationContext()).getInt("turn_around_speed" + getCurrentDeviceSn(), 1);
        // Stored values 0 to 2 index the arrays, and 3 or more fall back to index 0. Example:
        // stored 1 selects value 3 and the middle label; stored 7 selects 6 and the first label.
        alarmLevel = alarmLevel < 3 ? alarmLevel : 0;
        sensitivitySpinner.setValue(values[alarmLevel]);
        sensitivityItem.setRightText(items[alarmLevel]);
        sensitivityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sensitivityItem.showExtraSpinner();
            }
        });

        // Picking an item sends its level (6, 3 or 1) to the presenter behind the loading dialog,
        // shows its key as the row text, and closes the list.
        sensitivitySpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String key, Object value) {
                Integer level = (Integer) value;
                getLoadingDialog().show();
                presenter.setAlarmLevel(level);
                sensitivityItem.setRightText(key);
                sensitivityItem.hideExtraSpinner(true);
            }
        });
    }

    /**
     * On success it redraws the switch, time summary, sensitivity, mute and message rows from the
     * loaded config; on failure it only drops the loading dialog. The switch image is set before
     * updateAlarmSwitchState so that its disabled branch sees 0 and hides the schedule layout.
     */
    @Override
    public void onAlarmConfigResult(boolean success) {
        getLoadingDialog().dismiss();
        if (success) {
            alarmSwitchItem.setRightImage(presenter.isAlarmEnabled() ? 1 : 0);
            alarmTimeItem.setRightText(presenter.getAlarmSummary());
            updateAlarmSwitchState();
            updateSensitivity();
            updateMutePushState();
            updateMessageState();
        }
    }

    public final void onAlarmTimeChanged(String text) {
        setAlarmTimeText(text);
    }

    /**
     * Entry point called by the base activity: layout, then view lookup, then listeners, then
     * data. This order sets each field before it is used.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_devset_alarm);
        initView();
        initListener();
        initData();
    }

    public final void onTrackTextChanged(String text) {
        trackItem.setRightText(text);
    }

    /**
     * The human detection and alarm switch rows are refreshed only while the human row is visible.
     */
    @Override
    public void onSaveResult(boolean success) {
        getLoadingDialog().dismiss();
        if (success) {
            Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        }
        if (humanDetectItem.getVisibility() == View.VISIBLE) {
            updateHumanDetectState();
            updateAlarmSwitchState();
        }
    }

    /**
     * Saves the motion detection config; onSaveResult closes the loading dialog.
     */
    public final void onSaveClick() {
        getLoadingDialog().show();
        presenter.saveMotionDetectConfig();
    }

    public final void onHumanDetectClick(View view) {
        toggleHumanDetect();
    }

    /**
     * Opens the vigilance screen limited to rule editing, with the rule setting text as its title.
     */
    public final void onRuleSettingClick(View view) {
        Intent intent = new Intent(this, IntelligentVigilanceActivity.class);
        intent.putExtra("is_only_show_rule", true);
        intent.putExtra("detection_title", FunSDK.TS("TR_Rule_Setting"));
        startActivity(intent);
    }

    public final void onShowTraceClick(View view) {
        toggleShowTrace();
    }

    /**
     * Handles no SDK message; every call returns 0.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    /**
     * Returns the activity itself, which toggleHumanDetect also uses for its confirm dialog.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Stops the presenter first, while the activity is still intact, then lets the base class
     * finish teardown.
     */
    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }
}
