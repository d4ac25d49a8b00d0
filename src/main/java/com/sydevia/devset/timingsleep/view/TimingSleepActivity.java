/*
 * Hands every change to TimingSleepPersenter and shows whatever the presenter reports back through
 * the update methods of ITimingSleepView. The presenter loads the config on start and sends it to
 * the device only when the title bar's save is tapped. The time range is edited in
 * StartEndTimeSetActivity and comes back here as hour and minute arrays.
 */
package com.sydevia.devset.timingsleep.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.sydevia.R;
import com.sydevia.devset.StartEndTimeSetActivity;
import com.sydevia.devset.timingsleep.persenter.TimingSleepPersenter;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;

/**
 * Timed sleep ("General.TimingSleep"): the device sleeps each day in the set time range. Changes
 * stay on the screen until the title bar's save is tapped.
 */
public class TimingSleepActivity extends BaseActivity implements ITimingSleepView {
    private static final int REQUEST_SLEEP_TIME = 1;

    private TimingSleepPersenter presenter;
    private ListSelectItem switchItem;
    private ListSelectItem timeItem;
    private ListSelectItem repeatItem;
    private int[] startTime;
    private int[] endTime;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timing_sleep);
        XTitleBar titleBar = findViewById(R.id.timing_sleep_title);
        titleBar.setTitleText(FunSDK.TS("Timing_Sleep"));
        titleBar.setLeftClick(this::finish);
        // The lambda reads presenter when tapped, so its assignment further down is early enough.
        titleBar.setRightTvClick(() -> presenter.saveConfig());
        switchItem = findViewById(R.id.timing_sleep_switch);
        timeItem = findViewById(R.id.timing_sleep_time);
        repeatItem = findViewById(R.id.timing_sleep_repeat);
        switchItem.setTitle(FunSDK.TS("Timing_Sleep"));
        timeItem.setTitle(FunSDK.TS("Time_Setting"));
        repeatItem.setTitle(FunSDK.TS("Repeat"));
        // A right value of 1 is passed on as on; the presenter holds it until save.
        switchItem.setOnRightClick((ListSelectItem item, android.view.View v) ->
                presenter.setSleepSwitch(item.getRightValue() == 1));
        repeatItem.setOnRightClick((ListSelectItem item, android.view.View v) ->
                presenter.setRepeat(item.getRightValue() == 1));
        // Passes the range last shown, which is null until the presenter has reported one.
        timeItem.setOnClickListener(v -> StartEndTimeSetActivity.start(this, getCurrentDeviceSn(),
                startTime, endTime, REQUEST_SLEEP_TIME));
        // Created after every item is bound, because the presenter answers getConfig by writing to
        // them.
        presenter = new TimingSleepPersenter(getCurrentDeviceSn(), this);
        presenter.getConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SLEEP_TIME && resultCode == RESULT_OK && data != null) {
            int[] start = data.getIntArrayExtra("startTime");
            int[] end = data.getIntArrayExtra("endTime");
            if (start != null && end != null) {
                // The presenter gets the new range for the next save, and the row shows it at
                // once.
                presenter.setSleepTime(start, end);
                updateSleepTime(start, end);
            }
        }
    }

    @Override
    public Activity getActivity() {
        // Lets the presenter reach the screen as an Activity.
        return this;
    }

    @Override
    public void updateSleepSwitch(boolean bEn) {
        switchItem.setRightImage(bEn ? 1 : 0);
    }

    @Override
    public void updateSleepTime(int[] startTime, int[] endTime) {
        // Kept even when too short to show, so the time picker opens with them.
        this.startTime = startTime;
        this.endTime = endTime;
        // Index 0 is the hour and 1 the minute: {22, 30} and {6, 0} show "22:30-06:00".
        if (startTime != null && endTime != null && startTime.length >= 2 && endTime.length >= 2) {
            timeItem.setRightText(String.format("%02d:%02d-%02d:%02d", startTime[0], startTime[1], endTime[0], endTime[1]));
        }
    }

    @Override
    public void updateSleepRepeat(boolean bEn) {
        repeatItem.setRightImage(bEn ? 1 : 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onDestroy() {
        // The presenter is told first, before the base class tears the screen down.
        presenter.onDestory();
        super.onDestroy();
    }
}
