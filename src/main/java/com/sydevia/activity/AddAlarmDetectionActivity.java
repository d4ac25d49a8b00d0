/*
 * Runs a 60-second search for a new device on the current device: it starts a radar animation and
 * a countdown, sends StartAddDev, and sends StopAddDev when the screen closes. A java.util.Timer
 * ticks on a background thread and posts each remaining second to handler, which updates the text
 * on the UI thread and stops the search at 0. A StartAddDev reply with data hands the reported
 * DevID back to the caller through setResult and closes the screen. type picks the command name
 * that wraps the same bean.
 */
package com.sydevia.activity;

import error.ErrorReporter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.smartdevice.OPConsumerProCmdBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XTitleBar;
import com.sydevia.widget.RadarSearchLayout;

import java.util.Timer;
import java.util.TimerTask;

public class AddAlarmDetectionActivity extends BaseActivity {

    public XTitleBar titleBar;
    public RadarSearchLayout radarLayout;
    public BtnColorBK stopButton;
    public TextView countText;

    /**
     * Cancelled and nulled at zero and in onDestroy; a 5131 result cancels it without nulling it.
     */
    public Timer countdownTimer;
    /**
     * Sent to the handler as msg.what once a second, from 60 down to 0. Keep it in step with the
     * 60000 in initData.
     */
    public int countdown = 60; // 60 seconds countdown
    public int type = 0; // 0: consumer product command, 1: door lock command
    public OPConsumerProCmdBean command;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * views are touched there and never from the timer thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows values such as 60' on the first tick and 0' when the time is up.
            countText.setText(msg.what + "'");
            if (msg.what == 0) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                // Countdown finished: stop searching
                radarLayout.setSearching(false);
            }
        }
    };

    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_add_alarm_detection);

        // Get type from intent
        type = getIntent().getIntExtra("type", 0);

        initViews();
        startCountdown(); // Start the UI countdown timer

        // Send command to device to start adding process
        command = new OPConsumerProCmdBean();
        command.setCmd("StartAddDev");
        command.setArg1("60000"); // Corresponds to 60 seconds

        // Only types 0 and 1 send anything; any other value leaves the device idle while the
        // countdown still runs.
        if (type == 0) {
            FunSDK.DevCmdGeneral(this.allocateFunSdkUserId(), this.getCurrentDeviceSn(), 2046, "StartAddDev", 0, 60000,
                    HandleConfigData.getSendData("OPConsumerProCmd", "0x01", command).getBytes(), -1, 0);
        } else if (type == 1) {
            FunSDK.DevCmdGeneral(this.allocateFunSdkUserId(), this.getCurrentDeviceSn(), 2046, "StartAddDev", 0, 60000,
                    HandleConfigData.getSendData("OPDoorLockProCmd", "0x01", command).getBytes(), -1, 0);
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.search_xtitlebar);
        radarLayout = findViewById(R.id.search_radar_layout_search);
        countText = findViewById(R.id.countText);
        stopButton = (BtnColorBK) findViewById(R.id.add_alarm_detection_stop);
        stopButton.setOnClickListener(this);

        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // When back button is clicked, send stop command
                sendStopCommand();
                finish(); // Close activity
            }
        });

        radarLayout.setSearching(true);
    }

    /**
     * The first run has no delay, so 60 is posted at once and 0 after 60 seconds, 61 messages in
     * all.
     */
    public final void startCountdown() {
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Post the current count to the UI handler
                handler.sendEmptyMessage(countdown--);
            }
        }, 0, 1000); // Run every second
    }

    /**
     * Called from the back arrow, the stop button and onDestroy; the first two also call finish(),
     * which leads to onDestroy, so leaving that way sends StopAddDev twice.
     */
    public final void sendStopCommand() {
        command = new OPConsumerProCmdBean();
        command.setCmd("StopAddDev");

        if (type == 0) {
            FunSDK.DevCmdGeneral(this.allocateFunSdkUserId(), this.getCurrentDeviceSn(), 2046, "StopAddDev", 0, 8000,
                    HandleConfigData.getSendData("OPConsumerProCmd", "0x01", command).getBytes(), -1, 0);
        } else if (type == 1) {
            FunSDK.DevCmdGeneral(this.allocateFunSdkUserId(), this.getCurrentDeviceSn(), 2046, "StopAddDev", 0, 8000,
                    HandleConfigData.getSendData("OPDoorLockProCmd", "0x01", command).getBytes(), -1, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {

        // Any other msg.what is ignored. The search is ended first: the radar is turned off, the
        // timer is cancelled, and queued ticks are dropped so the counter freezes.
        if (msg.what == 5131) {
            radarLayout.setSearching(false);
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            handler.removeCallbacksAndMessages(null);

            // On failure the error is shown and the screen stays open with the search stopped.
            if (msg.arg1 < 0) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                return 0;
            }

            // Expects reply JSON of the form {"StartAddDev": {"DevID": ...}}; a missing DevID goes
            // back as an empty DevId extra. Without data only a toast appears.
            if ("StartAddDev".equals(msgContent.str)) {
                if (msgContent.pData != null) {
                    JSONObject contentJson = JSON.parseObject(BasicUtils.bytesToString(msgContent.pData));
                    JSONObject devContentJson = contentJson.getJSONObject("StartAddDev");
                    String devSn = devContentJson.getString("DevID");
                    Intent intent = new Intent();
                    if (devSn == null) {
                        devSn = "";
                    }
                    intent.putExtra("DevId", devSn);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    Toast.makeText(AddAlarmDetectionActivity.this, FunSDK.TS("request_data_error"), Toast.LENGTH_LONG).show();
                }
            }

        }
        return 0;
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.add_alarm_detection_stop) {
            sendStopCommand();
            finish();
        }
    }

    /**
     * The timer and queued ticks are cleared before super.onDestroy, so no tick writes into a
     * destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        radarLayout.setSearching(false);
        sendStopCommand();
        super.onDestroy();
    }
}
