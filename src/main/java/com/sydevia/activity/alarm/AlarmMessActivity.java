/*
 * Shows one device's alarm messages as a list grouped by day, newest day first. initData checks
 * the device and builds the views, then checkDeviceAndLoad either fetches SystemInfo first or goes
 * straight to loadSearchConfig. loadSearchConfig picks either a one-day search or a paged
 * seven-day search. Every SDK reply, including the search pages, arrives in OnFunSDKResult, which
 * parses records into alarmGroups, the list shared with the adapter. In seven-day mode each page
 * triggers searchAlarmsBefore for the next page until an empty page ends the loop, and the clear
 * action and child screens also edit alarmGroups.
 */
package com.sydevia.activity.alarm;

import app.adapter.AlarmGroupAdapter;

import app.account.PushLinkManager;

import common.CommonUtils;

import common.PreferenceHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmGroup;
import com.lib.sdk.bean.AlarmInfo;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.xm.device.idr.entity.CallRecord;
import com.sydevia.activity.alarm.view.AlarmPicShowActivity;
import com.sydevia.dialog.DialogHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.FeatureSwitch;

import com.sydevia.manager.DeviceManager;

import devicetype.DeviceTypeUtils;

import wakeup.CallRecordLoader;

import ability.DeviceAbilityUtils;

import error.ErrorReporter;

import common.AppContext;

import app.device.cache.DeviceAbilityCache;

import app.device.cache.ResultCallback;

import app.account.RingtonePlayer;

public class AlarmMessActivity extends BaseActivity {

    public XTitleBar titleBar;
    public ListView listView;
    /**
     * Wraps alarmGroups directly, so any change to that list must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    public AlarmGroupAdapter adapter;
    /**
     * Set to the current time in initViews; it anchors both the single-day window and the
     * seven-day window, so reloads use the time the screen was opened.
     */
    public Date startDate;
    public List<AlarmGroup> alarmGroups;
    /**
     * Decided in loadSearchConfig from the device's config support map; when true, OnFunSDKResult
     * keeps paging backward instead of showing the first reply.
     */
    public boolean multiDaySearch = false;
    /**
     * Set in onPause and read in onResume, so the list is redrawn once after the user returns from
     * another screen.
     */
    public boolean paused;
    public String devSn;
    /**
     * Read from the launching intent, defaulting to 0; it decides between the doorbell and picture
     * screens and whether call records are merged in.
     */
    public int devType;
    /**
     * Scratch flag for the grouping loop in OnFunSDKResult; it is reset to false after each record
     * so the next record starts fresh.
     */
    public boolean sameDateFound;

    @Override
    public void initData(Bundle bundle) {
        // Stops any ringtone that is playing as soon as this screen opens; onNewIntent does the
        // same when the activity is reused.
        RingtonePlayer.getInstance(this).stop();

        setContentView(R.layout.alarm_message);

        // When opened from a push notice, the serial from the intent becomes the current device;
        // otherwise the already current device is shown.
        if (getIntent().getBooleanExtra("push_notice", false)) {
            devSn = getIntent().getStringExtra("sn_val");
            DeviceManager.getInstance().setCurrentDevId(devSn);
        } else {
            devSn = DeviceManager.getInstance().getCurrentDevId();
        }

        // An invalid serial, a device not in the list or a logged-out user ends the screen here,
        // before any views or requests are set up.
        if (!CommonUtils.isValidSn(devSn) || !DeviceManager.getInstance().hasDevice(devSn)
                || !DeviceManager.getInstance().isLoggedIn(this)) {
            Toast.makeText(this, FunSDK.TS("TR_Not_Login_Or_Dev_Not_In_List"), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Clears the new-push flag for this device now that its messages are being viewed.
        PushLinkManager.setNewPushMsg(this, devSn, false);
        devType = getIntent().getIntExtra("devType", 0);
        initViews();
        loadDeviceInfo();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RingtonePlayer.getInstance(this).stop();
    }

    private void loadDeviceInfo() {
        getLoadingDialog().show();
        checkDeviceAndLoad();
    }

    private void checkDeviceAndLoad() {
        // When device info must be queried, a sleeping device gets a tip whose click closes the
        // screen. A missing or offline device gets a toast and the screen closes. Otherwise a
        // SystemInfo request is sent, whose reply (case 5128) later calls loadSearchConfig.
        if (DeviceManager.getInstance().needQueryInfo(this, devSn)) {
            SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(devSn);
            if (DeviceAbilityUtils.isDeviceSleeping(devSn)) {
                getLoadingDialog().dismiss();
                DialogHelper.showTip(this, FunSDK.TS("TR_Wake_Up_Dev"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return;
            }
            if (deviceInfo == null || !deviceInfo.isOnline) {
                getLoadingDialog().dismiss();
                Toast.makeText(this, FunSDK.TS("TR_First_to_login_tips") + "\n" + FunSDK.TS("Device_NotExist"), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // The reply to this request is handled under message 5128 with str "SystemInfo"; until
            // then the loading dialog stays up.
            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), devSn, "SystemInfo", 1024, -1, 8000, 0);
        } else {
            loadSearchConfig();
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        // Blanks the clear action when the feature switch is off; updateEmptyState later sets the
        // right title again depending on whether the list is empty.
        if (!FeatureSwitch.isEnabled(this)) {
            titleBar.setRightTitleText("");
        }
        listView = findViewById(R.id.alarm_message_list);
        alarmGroups = new ArrayList<>();
        adapter = new AlarmGroupAdapter(this, alarmGroups);
        listView.setAdapter(adapter);
        startDate = new Date();
        bindListeners();
    }

    private void bindListeners() {
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Clearing an empty list only shows a toast and sends no request.
                if (alarmGroups == null || alarmGroups.isEmpty()) {
                    Toast.makeText(AlarmMessActivity.this, FunSDK.TS("MSG_IS_EMPTY_NOW"), Toast.LENGTH_LONG).show();
                    return;
                }

                DialogHelper.showConfirm(AlarmMessActivity.this,
                        FunSDK.TS("clear_alarm_mess_tip"),
                        FunSDK.TS("click_later"),
                        FunSDK.TS("continue_clear"),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Asks the server to delete this device's "MSG" media; the loading
                                // indicator shown next is hidden in OnFunSDKResult, case 6012 or
                                // the error path for 6012.
                                MpsClient.DeleteMediaFile(allocateFunSdkUserId(),
                                        getCurrentDeviceSn(), "MSG", "",  0);
                                AppContext.showLoading();
                            }
                        });
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped day's alarms are handed over through DeviceManager rather than the
                // intent. Request code 1 lets onActivityResult react when the child screen deleted
                // everything.
                AlarmGroup alarmGroup = alarmGroups.get(position);
                DeviceManager.getInstance().setAlarmList(alarmGroup.getInfoList());

                if (DeviceTypeUtils.isDoorbell(devType)) {
                    Intent intent = new Intent(AlarmMessActivity.this, MessageNotificationActivity.class);
                    intent.putExtra("time", alarmGroup.getDate());
                    intent.putExtra("SN", devSn);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(AlarmMessActivity.this, AlarmPicShowActivity.class);
                    intent.putExtra("devId", devSn);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Copies both calendars field by field into the request. Calendar.MONTH is zero-based, so June
     * reads as 5 and is sent as 6. Channel and number are fixed at 0.
     */
    private void searchAlarmsByRange(Calendar startCal, Calendar endCal) {
        XPMS_SEARCH_ALARMINFO_REQ searchReq = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.copyString(searchReq.st_00_Uuid, devSn);
        searchReq.st_02_StarTime.st_0_year = startCal.get(Calendar.YEAR);
        searchReq.st_02_StarTime.st_1_month = startCal.get(Calendar.MONTH) + 1;
        searchReq.st_02_StarTime.st_2_day = startCal.get(Calendar.DAY_OF_MONTH);
        searchReq.st_02_StarTime.st_4_hour = startCal.get(Calendar.HOUR_OF_DAY);
        searchReq.st_02_StarTime.st_5_minute = startCal.get(Calendar.MINUTE);
        searchReq.st_02_StarTime.st_6_second = startCal.get(Calendar.SECOND);

        searchReq.st_03_EndTime.st_0_year = endCal.get(Calendar.YEAR);
        searchReq.st_03_EndTime.st_1_month = endCal.get(Calendar.MONTH) + 1;
        searchReq.st_03_EndTime.st_2_day = endCal.get(Calendar.DAY_OF_MONTH);
        searchReq.st_03_EndTime.st_4_hour = endCal.get(Calendar.HOUR_OF_DAY);
        searchReq.st_03_EndTime.st_5_minute = endCal.get(Calendar.MINUTE);
        searchReq.st_03_EndTime.st_6_second = endCal.get(Calendar.SECOND);

        searchReq.st_04_Channel = 0;
        searchReq.st_06_Number = 0;
        MpsClient.SearchAlarmInfoByTime(allocateFunSdkUserId(), BasicUtils.objectToBytes(searchReq), 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // arg1 carries the result code; negative values are errors and are handled before the
        // switch.
        int result = msg.arg1;

        // This code is treated as an empty result: the loading dialog closes, a not-found toast
        // shows and the empty layout appears, without entering the switch.
        if (result == -222400) {
            getLoadingDialog().dismiss();
            Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT).show();
            updateEmptyState();
            return 0;
        }

        // For any other negative result the loading dialog closes. A failed 6012 also hides the
        // clear indicator. Codes -11301 and -11318 open a password dialog and -11302 a login
        // dialog; both callbacks rerun checkDeviceAndLoad. Every other error goes to
        // ErrorReporter.
        if (result < 0) {
            getLoadingDialog().dismiss();
            if (msg.what == 6012) {
                AppContext.hideLoading();
            }
            if (msg.arg1 == -11301 || msg.arg1 == -11318) {
                DialogHelper.showPasswordErrorDialog(AppContext.getContext(),
                        DeviceManager.getInstance().getDeviceInfo(devSn),
                        msg.what,
                        FunSDK.TS("input_device_psd"),
                        2,
                        true,
                        result_val -> onPasswordDialogResult(result_val),
                        true);
            } else if (msg.arg1 == -11302) {
                DialogHelper.showPasswordErrorDialog(AppContext.getContext(),
                        DeviceManager.getInstance().getDeviceInfo(devSn),
                        msg.what,
                        FunSDK.TS("TR_Dlg_User_Exit_Title"),
                        1,
                        true,
                        result_val -> onLoginDialogResult(result_val),
                        true);
            } else {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
            }
            return 0;
        }

        switch (msg.what) {
            case 5128:
                // Parses SystemInfo into a SystemInfoBean and caches it in DeviceManager and in
                // preferences under keys built from the serial, such as "device_hardware" plus the
                // serial number. loadSearchConfig runs whether or not parsing succeeded, so the
                // search always follows.
                if ("SystemInfo".equals(msgContent.str)) {
                    HandleConfigData handleConfigData = new HandleConfigData<>();
                    if (msgContent.pData != null) {
                        if (handleConfigData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemInfoBean.class)) {
                            SystemInfoBean infoBean = (SystemInfoBean) handleConfigData.getObj();
                            if (infoBean != null) {
                                String hardWare = infoBean.getHardWare();
                                String software = infoBean.getSoftWareVersion();
                                DeviceManager.getInstance().setSystemInfo(infoBean.getSerialNo(), infoBean, msg.arg2);
                                PreferenceHelper.getInstance(this).putString("device_hardware" + infoBean.getSerialNo(), hardWare);
                                PreferenceHelper.getInstance(this).putString("device_software" + infoBean.getSerialNo(), software);
                            }
                        }
                    }
                    loadSearchConfig();
                }
                break;

            case 6003:
                // arg3 is the record count of this page. In seven-day mode an empty page ends the
                // paging and shows what was collected. In one-day mode a zero count falls through,
                // the loop does nothing and the result branch below shows the not-found toast.
                if (msgContent.arg3 <= 0) {
                    if (multiDaySearch) {
                        getLoadingDialog().dismiss();
                        if (alarmGroups.size() > 0) {
                            if (DeviceTypeUtils.isDoorbell(devType)) {
                                markLocalAlarmsReceived();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT).show();
                        }
                        updateEmptyState();
                        return 0;
                    }
                }

                // readString reads one string from pData starting at offset and writes the next
                // start position into indexArray[0], which is copied back so the records are read
                // one after another.
                int offset = 0;
                int[] indexArray = new int[]{offset};
                String jsonStr;
                String startTime = "";
                AlarmInfo alarmInfo = null;

                for (int i = 0; i < msgContent.arg3; i++) {
                    jsonStr = BasicUtils.readString(msgContent.pData, offset, indexArray);
                    offset = indexArray[0];

                    alarmInfo = new AlarmInfo();
                    // When parsing fails, the same text is tried again with a leading "{" added.
                    boolean parsed = alarmInfo.onParse(jsonStr);
                    if (!parsed) {
                        parsed = alarmInfo.onParse("{" + jsonStr);
                    }

                    if (parsed) {
                        // Records whose ext info carries non-empty user data are skipped and never
                        // reach a group.
                        if (alarmInfo.getExtInfo() != null) {
                            String extData = alarmInfo.getExtUserData();
                            if (extData != null && extData.length() > 0) {
                                continue;
                            }
                        }
                        // The group key is the text before the first space of the start time, the
                        // yyyy-MM-dd part. If a record has no start time, startTime keeps the
                        // previous record's day, and the record joins that group.
                        if (CommonUtils.isNotEmpty(alarmInfo.getStartTime())
                                && alarmInfo.getStartTime().split(" ").length > 0) {
                            startTime = alarmInfo.getStartTime().split(" ")[0];
                        }

                        AlarmGroup newAlarmGroup = null;
                        if (alarmGroups == null || alarmGroups.isEmpty()) {
                            newAlarmGroup = new AlarmGroup();
                            newAlarmGroup.setDate(startTime);
                            newAlarmGroup.getInfoList().add(alarmInfo);
                        } else {
                            // Adds the record to every group with the same day; if none matched, a
                            // new group is created for that day.
                            for (AlarmGroup ag : alarmGroups) {
                                if (ag.getDate().equals(startTime)) {
                                    sameDateFound = true;
                                    ag.getInfoList().add(alarmInfo);
                                }
                            }
                            if (!sameDateFound) {
                                newAlarmGroup = new AlarmGroup();
                                newAlarmGroup.setDate(startTime);
                                newAlarmGroup.getInfoList().add(alarmInfo);
                            }
                            sameDateFound = false;
                        }
                        if (newAlarmGroup != null) {
                            alarmGroups.add(newAlarmGroup);
                        }
                    }
                }

                // Newest date first
                Collections.sort(alarmGroups, new Comparator<AlarmGroup>() {
                    @Override
                    public int compare(AlarmGroup alarmGroup, AlarmGroup t1) {
                        // Compares the day strings in reverse order; yyyy-MM-dd strings sort the
                        // same way as the dates, so the newest day comes first.
                        return t1.getDate().compareTo(alarmGroup.getDate());
                    }
                });

                // In seven-day mode the next page is requested to end just before the start time
                // of the last record read in this page. Otherwise the result is shown now, with
                // doorbell alarms first matched against call records.
                if (multiDaySearch) {
                    searchAlarmsBefore(alarmInfo.getStartTime());
                } else {
                    getLoadingDialog().dismiss();
                    if (alarmGroups.size() > 0) {
                        if (DeviceTypeUtils.isDoorbell(devType)) {
                            markLocalAlarmsReceived();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT).show();
                    }
                    updateEmptyState();
                }
                break;

            // Hides the indicator that the clear confirmation showed, then empties the list and
            // shows the empty layout.
            case 6012:
                AppContext.hideLoading();
                if (msg.arg1 < 0) {
                    Toast.makeText(this, FunSDK.TS("delete_f"), Toast.LENGTH_SHORT).show();
                } else {
                    if (alarmGroups != null && alarmGroups.size() > 0) {
                        alarmGroups.clear();
                        adapter.notifyDataSetChanged();
                    }
                    updateEmptyState();
                }
                break;

            default:
                break;
        }

        return 0;
    }

    /**
     * Ignores the dialog result and restarts the device check and load.
     */
    public final void onLoginDialogResult(int result_val) {
        checkDeviceAndLoad();
    }

    /**
     * Ignores the dialog result and restarts the device check and load, the same as
     * onLoginDialogResult.
     */
    public final void onPasswordDialogResult(int result_val) {
        checkDeviceAndLoad();
    }

    /**
     * Asks the ability cache for the device's config supports. A null map forces one-day mode, the
     * "xmc.css.vid.normal" key sets the mode from its value, and without that key the earlier mode
     * is kept. Any exception is only printed, and then no search is sent.
     */
    public final void loadSearchConfig() {
        DeviceAbilityCache.getInstance().getConfigSupports(this, getCurrentDeviceSn(), false, new ResultCallback() {
            @Override
            public  void onResult(Object result) {
                Map<String,Object> map = (Map<String, Object>) result;

                if (map == null) {
                    multiDaySearch = false;
                }
                try {
                    if (map != null && map.containsKey("xmc.css.vid.normal")) {
                        multiDaySearch = (Boolean) map.get("xmc.css.vid.normal");
                    }
                    if (multiDaySearch) {
                        // Search the last seven days up to now
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(startDate);
                        startCal.add(Calendar.DAY_OF_MONTH, -6);
                        startCal.set(Calendar.HOUR_OF_DAY, 0);
                        startCal.set(Calendar.MINUTE, 0);
                        startCal.set(Calendar.SECOND, 0);

                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(startDate);
                        searchAlarmsByRange(startCal, endCal);
                    } else {
                        searchAlarmsOfDay();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Searches the whole calendar day of startDate, 00:00:00 to 23:59:59, through SearchAlarmInfo
     * rather than the time-range call; results still arrive as message 6003.
     */
    public final void searchAlarmsOfDay() {
        XPMS_SEARCH_ALARMINFO_REQ searchReq = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.copyString(searchReq.st_00_Uuid, devSn);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        searchReq.st_02_StarTime.st_0_year = calendar.get(Calendar.YEAR);
        searchReq.st_02_StarTime.st_1_month = calendar.get(Calendar.MONTH) + 1;
        searchReq.st_02_StarTime.st_2_day = calendar.get(Calendar.DAY_OF_MONTH);
        searchReq.st_02_StarTime.st_4_hour = 0;
        searchReq.st_02_StarTime.st_5_minute = 0;
        searchReq.st_02_StarTime.st_6_second = 0;

        searchReq.st_03_EndTime.st_0_year = calendar.get(Calendar.YEAR);
        searchReq.st_03_EndTime.st_1_month = calendar.get(Calendar.MONTH) + 1;
        searchReq.st_03_EndTime.st_2_day = calendar.get(Calendar.DAY_OF_MONTH);
        searchReq.st_03_EndTime.st_4_hour = 23;
        searchReq.st_03_EndTime.st_5_minute = 59;
        searchReq.st_03_EndTime.st_6_second = 59;

        searchReq.st_04_Channel = 0;
        searchReq.st_06_Number = 0;
        MpsClient.SearchAlarmInfo(allocateFunSdkUserId(), BasicUtils.objectToBytes(searchReq), 0);
    }

    // Marks local alarms that match a stored call record as received calls
    public final void markLocalAlarmsReceived() {
        // Needs a non-empty alarmGroups, since index groupSize - 1 is read; every caller checks
        // size first. The deadline is the start time of the last alarm in the last group, which
        // after sorting is the oldest day.
        int groupSize = alarmGroups.size();
        int lastDateIndex = groupSize - 1;
        String deadline = alarmGroups.get(lastDateIndex).getInfoList().get(
                alarmGroups.get(lastDateIndex).getInfoList().size() - 1).getStartTime();
        List recordList = CallRecordLoader.loadCallRecords(this, devSn, deadline);
        int receiveSize = recordList.size();
        // Each call record is matched by alarm ID against all groups. The first match ends the
        // search for that record, and only a LocalAlarm event is renamed there.
        for (int g = 0; g < receiveSize; g++) {
            String callAlarmID = String.valueOf(((CallRecord)recordList.get(g)).getAlarmID());
            groups:
            for (int i = 0; i < groupSize; i++) {
                List<AlarmInfo> infoList = alarmGroups.get(i).getInfoList();
                int infoSize = infoList.size();
                for (int j = 0; j < infoSize; j++) {
                    if (callAlarmID.equals(infoList.get(j).getId())) {
                        if (StringUtils.contrast(infoList.get(j).getEvent(), "LocalAlarm")) {
                            infoList.get(j).setEvent("TYPE_RECEIVED_CALL");
                        }
                        break groups;
                    }
                }
            }
        }
    }

    /**
     * The window start is fixed at midnight six days before startDate, and the end moves back with
     * each page. For example, if the last record began at 10:15:00, the next page covers up to
     * 10:14:59.
     */
    public final void searchAlarmsBefore(String startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.startDate);
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        XPMS_SEARCH_ALARMINFO_REQ searchReq = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.copyString(searchReq.st_00_Uuid, devSn);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            // startTime must be in "yyyy-MM-dd HH:mm:ss" form. If it fails to parse, the paging
            // stops and what has been collected so far is shown.
            date = df.parse(startTime);
        } catch (ParseException e) {
            Log.e("ccy", "查询报警消息时，服务器返回的时间格式不对");
            e.printStackTrace();
            getLoadingDialog().dismiss();
            if (alarmGroups.size() > 0 && DeviceTypeUtils.isDoorbell(devType)) {
                markLocalAlarmsReceived();
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();
            return;
        }
        // Subtracting one second keeps the record at the boundary out of the next page.
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(date);
        endCal.add(Calendar.SECOND, -1);
        searchAlarmsByRange(calendar, endCal);
    }

    /**
     * Switches between the list and the tips view and sets the clear label only when there is
     * something to clear.
     */
    public final void updateEmptyState() {
        if (alarmGroups == null || alarmGroups.isEmpty()) {
            titleBar.setRightTitleText("");
            setVisibilityById(R.id.alarm_message_list, View.GONE);
            setVisibilityById(R.id.alarm_tips, View.VISIBLE);
        } else {
            titleBar.setRightTitleText(FunSDK.TS("clear_alarm_mess"));
            setVisibilityById(R.id.alarm_tips, View.GONE);
            setVisibilityById(R.id.alarm_message_list, View.VISIBLE);
        }
    }

    /**
     * Clicks by view ID are not used here; the title bar and list set their own listeners in
     * bindListeners.
     */
    @Override
    public void onViewClicked(int id) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the screens opened with request code 1 that report deleting all
        // messages are handled. The list is emptied and the search restarts from loadSearchConfig,
        // and the adapter is updated when the new reply arrives.
        if (1 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            boolean isDeleteAllMsg = data.getBooleanExtra("isDeleteAllMsg", false);
            if (isDeleteAllMsg) {
                if (alarmGroups != null) {
                    alarmGroups.clear();
                }
                loadSearchConfig();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list only after a pause, so a first resume does not redraw.
        if (paused) {
            adapter.notifyDataSetChanged();
            paused = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
