/*
 * Presets two 24-hour TimePickers from the {hour, minute} arrays in the launching intent. When the
 * title bar's right text is tapped, it returns their values with RESULT_OK; leaving by the left
 * button or back gives no result data. launch() is start() with REQUEST_TIME, so a caller passing
 * its own code to start() must check for that code instead.
 */
package com.sydevia.devset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TimePicker;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;

/**
 * Picks a daily time range. The result carries "startTime" and "endTime" as {hour, minute} and
 * "interDay", true when the range ends on the next day (the end is not after the start).
 */
public class StartEndTimeSetActivity extends BaseActivity {
    /** The request code launch() uses. */
    public static final int REQUEST_TIME = 241;

    private TimePicker startPicker;
    private TimePicker endPicker;

    public static void launch(Activity activity, String devId, int[] startTime, int[] endTime) {
        start(activity, devId, startTime, endTime, REQUEST_TIME);
    }

    public static void start(Activity activity, String devId, int[] startTime, int[] endTime, int requestCode) {
        Intent intent = new Intent(activity, StartEndTimeSetActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_end_time_set);
        XTitleBar titleBar = findViewById(R.id.start_end_time_title);
        titleBar.setTitleText(FunSDK.TS("Time_Setting"));
        titleBar.setLeftClick(this::finish);
        titleBar.setRightTvClick(this::returnTimes);
        startPicker = findViewById(R.id.start_time_picker);
        endPicker = findViewById(R.id.end_time_picker);
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);
        showTime(startPicker, getIntent().getIntArrayExtra("startTime"));
        showTime(endPicker, getIntent().getIntArrayExtra("endTime"));
    }

    private static void showTime(TimePicker picker, int[] time) {
        // A missing or shorter array leaves the picker at its own starting time; only indexes 0
        // and 1 are read and any further entries are ignored.
        if (time != null && time.length >= 2) {
            picker.setHour(time[0]);
            picker.setMinute(time[1]);
        }
    }

    private void returnTimes() {
        int[] start = {startPicker.getHour(), startPicker.getMinute()};
        int[] end = {endPicker.getHour(), endPicker.getMinute()};
        Intent data = new Intent();
        data.putExtra("startTime", start);
        data.putExtra("endTime", end);
        // Compares minutes since midnight. For example, 22:00 to 06:00 is 360 <= 1320 and gives
        // true, 08:00 to 17:30 is 1050 against 480 and gives false, and equal start and end also
        // give true.
        data.putExtra("interDay", end[0] * 60 + end[1] <= start[0] * 60 + start[1]);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
