/*
 * Lists door-lock messages for one device, either call and notice events or alarm events depending
 * on msgType. launch() packs the extras, and initData reads them, closes the screen if the device
 * is unknown or the user is not logged in, then builds the list. A DeviceInfoLoader fetches system
 * info; when the device is online, a capability check decides between one search for today and a
 * paged search over the last seven days. Results come back asynchronously in OnFunSDKResult, are
 * filtered into alarmInfos (the same list the adapter shows) and, in paged mode, trigger the next
 * request until an empty batch arrives. Tapping an item opens a statistics screen or a picture
 * view, and the static helpers map message types to icons and texts.
 */
package com.sydevia.devset.doorlock.message;

import app.adapter.AlarmInfoAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.devinfo.DeviceInfoLoader;
import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfo;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.alarm.AlarmPicViewActivity;
import com.sydevia.devset.doorlock.messagestatistics.DoorMsgStatisticsActivity;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.MyListView;

import error.ErrorReporter;
import com.sydevia.manager.DeviceManager;
import devicetype.DeviceTypeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DoorLockMsgActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * devId is sent as the uuid of every alarm search. subSn picks a sub-device's records when the
     * device itself is not a door lock.
     */
    public String devId;
    public String subSn;
    public int devType;

    public MyListView listView;
    public AlarmInfoAdapter adapter;

    /**
     * Recreated on every load and refresh, so only the latest instance reports back.
     */
    public DeviceInfoLoader alarmPresenter;
    /**
     * Filled by the capability check in queryAlarmsOnline. It chooses the paged time search over
     * the single search for today and decides whether each result triggers another request.
     */
    public boolean searchByTime = false;
    /**
     * The adapter holds this same list instance, so clearing or adding here followed by
     * notifyDataSetChanged updates the screen.
     */
    public List<AlarmInfo> alarmInfos = new ArrayList<>();
    public boolean pushNotice;//是否是从推送点开

    //这里msgType = 0 代表 uid为来电门铃通知的消息，msgType = 1 代表 uid为异常告警的消息
    public int msgType;

    /**
     * The extra keys must match those read in readIntentExtras, including "sn_val" for the device
     * id.
     */
    public static void launch(Context ctx, String devId, String subSn, int devType, boolean pushNotice, int msgType) {
        Intent intent = new Intent(ctx, DoorLockMsgActivity.class);
        intent.putExtra("sn_val", devId);
        intent.putExtra("subSn", subSn);
        intent.putExtra("devType", devType);
        intent.putExtra("push_notice", pushNotice);
        intent.putExtra("msgType", msgType);
        ctx.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_door_lock_msg);
        readIntentExtras();
        initViews();
        initPresenter();
    }

    private void readIntentExtras() {
        devId = getIntent().getStringExtra("sn_val");
        subSn = getIntent().getStringExtra("subSn");
        // Missing extras fall back to 0 and false, so an intent without msgType opens the notice
        // list.
        devType = getIntent().getIntExtra("devType", 0);
        pushNotice = getIntent().getBooleanExtra("push_notice", false);
        msgType = getIntent().getIntExtra("msgType", 0);

        // A null id, a device not in the manager's list or no login all show one toast and close
        // the activity.
        if (devId == null || !DeviceManager.getInstance().hasDevice(devId) || !DeviceManager.getInstance().isLoggedIn(this)) {
            Toast.makeText(this, FunSDK.TS("TR_Not_Login_Or_Dev_Not_In_List"), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Also used for pull-to-refresh and onNewIntent. Each call builds a new loader and reloads
     * system info, and only an online result goes on to query messages.
     */
    private void initPresenter() {
        alarmPresenter = new DeviceInfoLoader(new DeviceInfoLoader.DeviceInfoView() {
            @Override
            public void setLoading(boolean isLoading) {
                if (isLoading) {
                    getLoadingDialog().show();
                } else {
                    getLoadingDialog().dismiss();
                }
            }

            @Override
            public Context getContext() {
                return DoorLockMsgActivity.this;
            }

            @Override
            public void onLoadResult(String deviceName, boolean isOnline, int sysInfoErrorCode) {
                if (isOnline) {
                    queryAlarmsOnline();
                } else {
                    // When offline, -1 shows a dialog that closes the activity on confirm, and -2
                    // shows a toast and closes at once. Any other code leaves the screen open with
                    // no query.
                    if (sysInfoErrorCode == -1) {
                        DialogHelper.showMessage(DoorLockMsgActivity.this,
                                FunSDK.TS("TR_First_To_Login_Need_Wake_Up_Dev"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                    } else if (sysInfoErrorCode == -2) {
                        Toast.makeText(DoorLockMsgActivity.this, FunSDK.TS("TR_First_to_login_tips") + "\n" + FunSDK.TS("Device_NotExist"), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        });

        alarmPresenter.loadSystemInfo(devId);
    }

    @Override
    public void onViewClicked(int viewId) {

    }

    private void initViews() {
        XTitleBar xTitleBar = (XTitleBar) findViewById(R.id.title_bar);
        xTitleBar.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // msgType 0 shows the notice title; any other value shows the exception title.
        xTitleBar.setTitleText(FunSDK.TS(msgType == 0 ? "Notice_Message_2" : "Exception_Message"));

        listView = (MyListView) findViewById(R.id.activity_my_msg_list_view);
        listView.setEmptyView(findViewById(R.id.ll_empty));
        // Only pull-to-refresh is active; load-more is disabled and its callback is empty, so
        // refresh restarts the whole load.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new MyListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                initPresenter();
            }

            @Override
            public void onLoadMore() {
            }
        });

        adapter = new AlarmInfoAdapter(this, alarmInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * A null capability result counts as unsupported. Both branches clear the list first, so a
     * refresh does not duplicate entries.
     */
    private void queryAlarmsOnline() {
        getLoadingDialog().show();
        DeviceAbilityCache.getInstance().checkSupport(this, getCurrentDeviceSn(), "xmc.service.normal", false, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                Boolean value = (Boolean) result;
                if (value == null) {
                    searchByTime = false;
                } else {
                    searchByTime = value;
                }
                if (searchByTime) {
                    alarmInfos.clear();
                    // The window starts at midnight six days back and ends now: on the 10th at
                    // 15:20 it runs from the 4th 00:00:00 to the 10th 15:20, seven calendar days
                    // including today.
                    Calendar calendarS = Calendar.getInstance();
                    calendarS.add(Calendar.DATE, -6);
                    calendarS.set(Calendar.HOUR_OF_DAY, 0);
                    calendarS.set(Calendar.MINUTE, 0);
                    calendarS.set(Calendar.SECOND, 0);
                    Calendar calendarE = Calendar.getInstance();
                    searchAlarmsInRange(calendarS, calendarE);
                } else {
                    alarmInfos.clear();
                    searchAlarmsToday();
                }
            }
        });
    }

    /**
     * 查询今天的报警信息
     */
    private void searchAlarmsToday() {
        // The start is today at the Calendar minimum hour, minute and second (0:0:0) and the end
        // is today at the maximum hour of day, minute and second (23:59:59). Months get +1 because
        // Calendar months start at 0. The reply arrives in OnFunSDKResult under the allocated user
        // id.
        XPMS_SEARCH_ALARMINFO_REQ req = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.setValue(req.st_00_Uuid, devId);
        Calendar calendarS = Calendar.getInstance();
        req.st_02_StarTime.st_0_year = calendarS.get(Calendar.YEAR);
        req.st_02_StarTime.st_1_month = calendarS.get(Calendar.MONTH) + 1;
        req.st_02_StarTime.st_2_day = calendarS.get(Calendar.DAY_OF_MONTH);
        req.st_02_StarTime.st_4_hour = calendarS.getMinimum(Calendar.HOUR);
        req.st_02_StarTime.st_5_minute = calendarS.getMinimum(Calendar.MINUTE);
        req.st_02_StarTime.st_6_second = calendarS.getMinimum(Calendar.SECOND);
        req.st_03_EndTime.st_0_year = calendarS.get(Calendar.YEAR);
        req.st_03_EndTime.st_1_month = calendarS.get(Calendar.MONTH) + 1;
        req.st_03_EndTime.st_2_day = calendarS.get(Calendar.DAY_OF_MONTH);
        req.st_03_EndTime.st_4_hour = calendarS.getMaximum(Calendar.HOUR_OF_DAY);
        req.st_03_EndTime.st_5_minute = calendarS.getMaximum(Calendar.MINUTE);
        req.st_03_EndTime.st_6_second = calendarS.getMaximum(Calendar.SECOND);

        req.st_04_Channel = 0;
        req.st_06_Number = 0;
        MpsClient.SearchAlarmInfo(allocateFunSdkUserId(), BasicUtils.objToBytes(req), 0);
    }
    /**
     * Builds the next page: the start stays at midnight six days back, and the end moves to just
     * before the start time of the last record read, so each batch reaches further into the past.
     */
    private void searchAlarmsSince(String time) {
        Calendar calendarS = Calendar.getInstance();
        calendarS.add(Calendar.DATE, -6);
        calendarS.set(Calendar.HOUR_OF_DAY, 0);
        calendarS.set(Calendar.MINUTE, 0);
        calendarS.set(Calendar.SECOND, 0);

        XPMS_SEARCH_ALARMINFO_REQ req = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.setValue(req.st_00_Uuid, devId);
        // The format must match the time string in the records. If parsing fails, t keeps the
        // current time, so the next window ends one second before now.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date t = new Date();
        try {
            t = sdf.parse(time);
        } catch (ParseException e) {
            Log.e("ccy", "查询报警消息时，服务器返回的时间格式不对");
            e.printStackTrace();
        }

        //向前减一秒，小于上一轮结尾
        Calendar serverCal = Calendar.getInstance();
        serverCal.setTime(t);
        // A record at 08:15:30 gives an end of 08:15:29, so that record is not returned again.
        serverCal.add(Calendar.SECOND, -1);

        searchAlarmsInRange(calendarS, serverCal);
    }

    /**
     * Copies every field from the two calendars, adding 1 to months because Calendar months start
     * at 0. It sends a time-range search whose reply also arrives in OnFunSDKResult.
     */
    private void searchAlarmsInRange(Calendar calendarS, Calendar calendarE) {
        XPMS_SEARCH_ALARMINFO_REQ req = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.setValue(req.st_00_Uuid, devId);

        req.st_02_StarTime.st_0_year = calendarS.get(Calendar.YEAR);
        req.st_02_StarTime.st_1_month = calendarS.get(Calendar.MONTH) + 1;
        req.st_02_StarTime.st_2_day = calendarS.get(Calendar.DAY_OF_MONTH);
        req.st_02_StarTime.st_4_hour = calendarS.get(Calendar.HOUR_OF_DAY);
        req.st_02_StarTime.st_5_minute = calendarS.get(Calendar.MINUTE);
        req.st_02_StarTime.st_6_second = calendarS.get(Calendar.SECOND);
        req.st_03_EndTime.st_0_year = calendarE.get(Calendar.YEAR);
        req.st_03_EndTime.st_1_month = calendarE.get(Calendar.MONTH) + 1;
        req.st_03_EndTime.st_2_day = calendarE.get(Calendar.DAY_OF_MONTH);
        req.st_03_EndTime.st_4_hour = calendarE.get(Calendar.HOUR_OF_DAY);
        req.st_03_EndTime.st_5_minute = calendarE.get(Calendar.MINUTE);
        req.st_03_EndTime.st_6_second = calendarE.get(Calendar.SECOND);
        req.st_04_Channel = 0;
        req.st_06_Number = 0;
        MpsClient.SearchAlarmInfoByTime(allocateFunSdkUserId(), BasicUtils.objToBytes(req), 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Every reply, success or error, clears the loading dialog and the pull-to-refresh spinner
        // first.
        getLoadingDialog().dismiss();
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        }

        // This specific code gets the short "no alarm info" toast; every other negative code goes
        // to ErrorReporter.
        if (msg.arg1 == -222400) {
            Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (msg.arg1 < 0) {
            // 搜索报警信息错误
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
            return 0;
        }

        // Only replies with what == 6003 are handled; all others are ignored.
        switch (msg.what) {
            case 6003:
                // arg3 is the record count. In paged mode an empty batch ends the paging, and the
                // accumulated list is shown, or a toast if nothing matched.
                if (msgContent.arg3 <= 0 && searchByTime) {
                    getLoadingDialog().dismiss();
                    if (alarmInfos.size() > 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT).show();
                    }
                    return 0;
                }

                AlarmInfo info = null;
                int offset = 0;
                // Records are packed one after another in pData; readString writes the end offset
                // into len[0], which becomes the start of the next record.
                int[] len = {0};
                BasicUtils.bytesToString(msgContent.pData);
                for (int i = 0; i < msgContent.arg3; ++i) {
                    String alarm = BasicUtils.readString(msgContent.pData,
                            offset, len);
                    offset = len[0];
                    // 报警消息：Alarm数据
                    info = new AlarmInfo();
                    // A record that fails to parse is retried with "{" prepended.
                    if ((info.onParse(alarm) || info.onParse("{" + alarm))
                            && (DeviceTypeUtils.isDoorLock(devType) || info.getLinkCenterExt() != null && StringUtils.contrast(info.getLinkCenterExt().getSubSn(), subSn))) {
                        // Records that pass the device filter are then kept by event: msgType 0
                        // keeps DoorLockNotify and DoorLockCall, msgType 1 keeps DoorLockAlarm and
                        // PIRAlarm, and everything else is dropped. A door-lock device keeps every
                        // parsed record; otherwise the record's sub-serial must match subSn.
                        if (msgType == 0 && (StringUtils.contrast(info.getEvent(), "DoorLockNotify") || StringUtils.contrast(info.getEvent(), "DoorLockCall"))) {
                            alarmInfos.add(info);
                        } else if (msgType == 1 && (StringUtils.contrast(info.getEvent(), "DoorLockAlarm") || StringUtils.contrast(info.getEvent(), "PIRAlarm"))) {
                            alarmInfos.add(info);
                        }
                    }
                }

                // info is the last record read, whether kept or not, and its start time becomes
                // the next page's cursor. In paged mode the list is only refreshed when an empty
                // batch arrives; the today search refreshes right away.
                if (searchByTime) {
                    searchAlarmsSince(info.getStartTime());
                } else {
                    getLoadingDialog().dismiss();
                    if (alarmInfos.size() > 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
        }

        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes alarmInfos directly.
        AlarmInfo info = alarmInfos.get(i);
        if (info == null) {
            Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
            return;
        }
        AlarmInfo.LinkCenterExt ext = info.getLinkCenterExt();
        // Open-count messages go to the statistics screen with their count bean. Every other
        // message needs a picture and an id before the picture viewer opens.
        if (ext != null && StringUtils.contrast(ext.getMsgType(), "DoorLockOpenCount")) {
            Intent intent = new Intent(this, DoorMsgStatisticsActivity.class);
            intent.putExtra("doorLockOpenCountInfo", ext.getDlOpenCountBean());//门锁开启次数
            startActivity(intent);
        } else {
            if (!info.isHavePic() || info.getId() == null) {
                Toast.makeText(this, FunSDK.TS("No_Push_Pic"), Toast.LENGTH_SHORT).show();
                return;
            }
            //跳转到消息图片界面
            Intent intent = new Intent(this, AlarmPicViewActivity.class);
            intent.putExtra("alarm", info);
            intent.putExtra("devId", devId);
            intent.putExtra("devType", devType);
            startActivity(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads for the devId already held; readIntentExtras is not called here, so the new
        // intent's extras are not read.
        initPresenter();
    }

    /**
     * Maps a message type to its icon and returns 0 for unknown types. A null argument throws
     * NullPointerException from the string switch.
     */
    public static int getMsgIconRes(String msgType) {
        switch (msgType) {
            case "Card":
                return R.drawable.msg_card;
            case "CardError":
                return R.drawable.msg_card_error;
            case "DoorBell":
                return R.drawable.msg_doorbell;
            case "DoorLockRestore":
                return R.drawable.msg_doorlock_restore;
            case "FingerPrint":
                return R.drawable.msg_fingerprint;
            case "FingerPrintError":
                return R.drawable.msg_fingerprint_error;
            case "ForceDelAlarm":
                return R.drawable.msg_force_delete_alarm;
            case "ForceFingerOpen":
                return R.drawable.msg_force_finger_open;
            case "HasBeenClose":
                return R.drawable.msg_has_been_close;
            case "HasBeenLocked":
                return R.drawable.msg_has_been_locked;
            case "HasBeenOpen":
                return R.drawable.msg_has_been_open;
            case "Key":
                return R.drawable.msg_key;
            case "LockedCancel":
                return R.drawable.msg_pic_lockedcancel;
            case "LowBattery":
                return R.drawable.msg_low_battery;
            case "LowElectAlarm":
                return R.drawable.msg_lowelect_alarm;
            case "DoorLockOpenCount":
                return R.drawable.msg_locker_open_count;
            case "Passwd":
                return R.drawable.msg_passwd;
            case "PasswdError":
                return R.drawable.msg_passwd_error;
            case "PIRAlarm":
                return R.drawable.msg_uncanny_pic;
            case "Temporary":
                return R.drawable.msg_temporary;
            case "Trespassing":
                return R.drawable.msg_trespassing;
            case "UnKnowKey":
                return R.drawable.msg_unknow_key;
            default:
                return 0;
        }
    }

    /**
     * Passwd, Card and FingerPrint prefix the record's own message text to the "has gone home"
     * text. Unknown types give an empty string, and a null message type throws from the string
     * switch.
     */
    public static String getMsgDescription(AlarmInfo.LinkCenterExt ext) {
        String description = "";
        switch (ext.getMsgType()) {
            case "Passwd":
                description = ext.getMsg() + FunSDK.TS("Has_go_home");
                break;
            case "Temporary":
                description = FunSDK.TS("Visitors_visit");
                break;
            case "Key":
                description = FunSDK.TS("Unlock_by_key");
                break;
            case "UnlockFailed":
                description = FunSDK.TS("TR_UnlockFailed");
                break;
            case "Card":
                description = ext.getMsg() + FunSDK.TS("Has_go_home");
                break;
            case "FingerPrint":
                description = ext.getMsg() + FunSDK.TS("Has_go_home");
                break;
            case "DoorBell":
                description = FunSDK.TS("DoorBell_pressed");
                break;
            // These fourteen types share a key built from the type name, for example LowBattery
            // looks up "DL_LowBattery".
            case "DoorLockRestore":
            case "HasBeenLocked":
            case "Trespassing":
            case "PasswdError":
            case "ForceFingerOpen":
            case "LowElectAlarm":
            case "ForceDelAlarm":
            case "UnKnowKey":
            case "HasBeenClose":
            case "FingerPrintError":
            case "HasBeenOpen":
            case "LockedCancel":
            case "LowBattery":
            case "CardError":
                description = FunSDK.TS("DL_" + ext.getMsgType());
                break;
            case "DoorLockOpenCount":
                description = FunSDK.TS("Message_Statistics");
                break;
            default:
                break;
        }
        return description;
    }

    /**
     * Only PIRAlarm has extra text; every other topic returns an empty string.
     */
    public static String getMsgExtraText(String topic) {
        String extra = "";
        switch (topic) {
            case "PIRAlarm":
                extra = FunSDK.TS("IDR_MSG_LOITERING");
                break;
            default:
                break;
        }
        return extra;
    }

}
