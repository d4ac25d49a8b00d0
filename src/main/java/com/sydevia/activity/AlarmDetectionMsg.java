/*
 * Shows today's alarm records for one sub-device of the current device. initData stops the alarm
 * ringtone, takes the device serial from a push intent or from DeviceManager, stores 0 under a
 * per-device and per-sub-device preference key, and calls requestAlarms, which asks MpsClient for
 * alarms from 00:00:00 to 23:59:59 of startDate. OnFunSDKResult parses each returned record into
 * AlarmInfo, keeps those whose sub-serial matches subSn, and redraws the list. Pull-to-refresh
 * repeats the same request; load-more is off.
 */
package com.sydevia.activity;

import app.adapter.AlarmInfoAdapter;

import app.account.RingtonePlayer;

import common.PreferenceHelper;

import com.sydevia.manager.DeviceManager;

import error.ErrorReporter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfo;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.widget.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmDetectionMsg extends BaseActivity implements MyListView.OnXListViewListener {

    public XTitleBar titleBar;
    public MyListView listView;

    public String deviceSn;
    public String subSn;
    public XPMS_SEARCH_ALARMINFO_REQ searchRequest;
    /**
     * Set when initViews runs and never changed, so every request, refreshes included, covers the
     * day the screen opened.
     */
    public Date startDate;
    public List alarmList;
    public AlarmInfoAdapter adapter;

    private void initViews() {
        titleBar = (XTitleBar) findViewById(R.id.alarm_detection_msg_title);
        listView = (MyListView) findViewById(R.id.alarm_detection_msg_list);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The adapter shares this list, so results change it in place and then call
        // notifyDataSetChanged.
        alarmList = new ArrayList();
        adapter = new AlarmInfoAdapter(this, alarmList);
        listView.setAdapter(adapter);

        startDate = new Date();
    }

    /**
     * Calendar.MONTH counts from 0, so a January date is sent as month 1. Start and end share one
     * year, month and day. The wait dialog is closed by whatever result comes back.
     */
    private void requestAlarms() {
        getLoadingDialog().showWait("");
        searchRequest = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.copyStringToBytes(searchRequest.st_00_Uuid, deviceSn);
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        searchRequest.st_02_StarTime.st_0_year = cal.get(Calendar.YEAR);
        searchRequest.st_02_StarTime.st_1_month = cal.get(Calendar.MONTH) + 1;
        searchRequest.st_02_StarTime.st_2_day = cal.get(Calendar.DAY_OF_MONTH);
        searchRequest.st_02_StarTime.st_4_hour = 0;
        searchRequest.st_02_StarTime.st_5_minute = 0;
        searchRequest.st_02_StarTime.st_6_second = 0;

        searchRequest.st_03_EndTime.st_0_year = cal.get(Calendar.YEAR);
        searchRequest.st_03_EndTime.st_1_month = cal.get(Calendar.MONTH) + 1;
        searchRequest.st_03_EndTime.st_2_day = cal.get(Calendar.DAY_OF_MONTH);
        searchRequest.st_03_EndTime.st_4_hour = 23;
        searchRequest.st_03_EndTime.st_5_minute = 59;
        searchRequest.st_03_EndTime.st_6_second = 59;

        searchRequest.st_04_Channel = 0;
        searchRequest.st_06_Number = 0;
        MpsClient.SearchAlarmInfoByTime(allocateFunSdkUserId(), BasicUtils.structToBytes(searchRequest), 0);
    }

    @Override
    public void initData(Bundle bundle) {
        // 停止报警提示音
        RingtonePlayer.getInstance(this).stop();

        setContentView(R.layout.detection_alarm_msg);
        if (getIntent().getBooleanExtra("push_notice", false)) {
            // 推送消息打开的，使用对应的sn作为全局sn
            deviceSn = getIntent().getStringExtra("sn_val");
            DeviceManager.getInstance().setCurrentDevId(deviceSn);
        } else {
            // 不是推送打开的，使用全局设备sn
            deviceSn = DeviceManager.getInstance().getCurrentDevId();
        }
        subSn = getIntent().getStringExtra("subSn");

        // If subSn is absent from the intent, Java string concatenation puts the text null into
        // this key.
        PreferenceHelper.getInstance(this).putInt("sensor_push" + deviceSn + subSn, 0);
        // initViews must come before requestAlarms, which passes startDate, set in initViews, to
        // Calendar.setTime.
        initViews();
        requestAlarms();
    }

    @Override
    public void onViewClicked(int id) {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        getLoadingDialog().dismissWait();
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        }

        // Shows the same not-found toast as an empty filtered list but leaves the current rows as
        // they were.
        if (msg.arg1 == -222400) {
            Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT)
                    .show();
            return 0;
        }

        if (msg.arg1 < 0) {
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
        } else if (msg.what == 6003) {
            if (alarmList != null && alarmList.size() > 0) {
                alarmList.clear();
            }
            int[] offset = {0};
            for (int i = 0; i < msgContent.arg3; i++) {
                String jsonString = BasicUtils.readString(msgContent.pData, offset[0], offset);
                AlarmInfo info = new AlarmInfo();
                // If the first parse fails, it is retried with a leading "{". Only records that
                // parse on either try and have a link-center ext are considered for the list.
                boolean parsed = info.onParse(jsonString);
                if (!parsed) {
                    jsonString = "{" + jsonString;
                    parsed = info.onParse(jsonString);
                }
                if (parsed) {
                    if (info.getLinkCenterExt() != null) {
                        // Records for other sub-devices of the same device are dropped here.
                        if (StringUtils.contrast(subSn, info.getLinkCenterExt().getSubSn())) {
                            alarmList.add(info);
                        }
                    }
                }
            }
            if (alarmList.size() <= 0) {
                Toast.makeText(this, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT)
                        .show();
            }
            adapter.notifyDataSetChanged();
        }
        return 0;
    }

    @Override
    public void onRefresh() {
        requestAlarms();
        // This only redraws the current rows; new ones come later through OnFunSDKResult.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent only silences the ringtone; deviceSn, subSn and the list stay as they were.
        super.onNewIntent(intent);
        // 停止报警提示音
        RingtonePlayer.getInstance(this).stop();
    }
}
