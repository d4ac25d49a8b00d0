/*
 * Runs device Wi-Fi configuration with the serial, SSID and password from the intent, showing a
 * radar view and a 120-second countdown. initData plays a connecting prompt, keeps the screen on,
 * builds the views and timer, and then starts the SDK configuration with a 120000 ms timeout. The
 * timer thread posts the remaining seconds to handler, which updates the label and, at zero, stops
 * configuration and schedules the -1 close. A success result in OnFunSDKResult cancels the timer,
 * stores the decoded network config in DeviceManager and schedules the -2 return to MainActivity.
 * onDestroy stops the timer, the radar and the configuration on every exit path.
 */
package com.sydevia.devset.wificonnection;

import error.ErrorReporter;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.mobile.main.R;
import com.ui.controls.XTitleBar;
import com.sydevia.MainActivity;
import com.sydevia.widget.RadarSearchLayout;

import common.AppContext;

import com.sydevia.manager.DeviceManager;

import java.util.Timer;
import java.util.TimerTask;

public class WifiConfigResultActivity extends BaseActivity {

    public XTitleBar titleBar;
    public String serialNumber;
    public SDK_CONFIG_NET_COMMON_V2 netConfig;
    public String wifiSsid, wifiPassword;
    public RadarSearchLayout radarLayout;
    public AnimatorSet animatorSet;
    public Timer countdownTimer;
    public TextView countdownText, cancelText;
    /**
     * Seconds left. The timer post-decrements it, so the first message carries 120, the next 119,
     * and so on down to 0.
     */
    public int countdown = 120;
    /**
     * msg.what is either a seconds value (0 or more) or a control code: -2 returns to MainActivity
     * and -1 closes this screen.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // For example, what 45 shows "45'"; the negative control codes never reach the label.
            if (msg.what >= 0) {
                countdownText.setText("" + msg.what + "'");
            }

            switch (msg.what) {
                case -2:
                    AppContext.hideLoading();
                    // MainActivity is started, then the application is asked to return to it by
                    // its simple class name.
                    startActivityByClass(MainActivity.class);
                    MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
                    break;
                case -1:
                    AppContext.hideLoading();
                    finish();
                    break;
                case 0:
                    // 终止计时器
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    FunSDK.DevStopWifiConfig();
                    playAlertSound(com.mobile.main.R.raw.alert_connected_failed, FunSDK.TS("connected_failed"),"");
                    radarLayout.setSearching(false);
                    // Closing is delayed 2500 ms so the failure prompt can play; the loading
                    // indicator shown next is hidden again by case -1.
                    this.sendEmptyMessageDelayed(-1, 1000 + 1500);
                    AppContext.showLoading();
                    break;
            }
        }

    };

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.configure_warting_dlg);
        playAlertSound(com.mobile.main.R.raw.alert_connecting, FunSDK.TS("connecting_en"), "");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();
        initTitle();
        initWifiConfig();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // 处理返回
        switch (msg.what) {
            case 5127:
                // A negative arg1 is reported as an error and stops the radar, but the timer keeps
                // running, so the countdown still reaches 0.
                if (msg.arg1 < 0) {
                    radarLayout.setSearching(false);
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                } else {
                    // Only non-negative arg1 values other than 1 are treated as a result whose
                    // pData holds the network config.
                    if (msg.arg1 != 1) {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        // pData bytes are decoded into the struct and stored as the current net
                        // config in DeviceManager.
                        netConfig = new SDK_CONFIG_NET_COMMON_V2();
                        BasicUtils.bytesToObject(netConfig, msgContent.pData);
                        DeviceManager.getInstance().setCurNetConfig(netConfig);
                        playAlertSound(com.mobile.main.R.raw.alert_connected, FunSDK.TS("bullet_connected_en"), "");

                        // 另开一个线程，停止配置
                        new Thread() {
                            public void run() {
                                FunSDK.DevStopWifiConfig();
                            }

                        }.start();
                        radarLayout.setSearching(false);
                        // After 1000 ms the -2 message takes the user back to MainActivity.
                        handler.sendEmptyMessageDelayed(-2, 1000);
                    }
                }
                break;
        }
        return 0;
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy runs after the -1 close, the cancel button and back alike, so these steps
        // cover every exit; DevStopWifiConfig can therefore run more than once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        radarLayout.setSearching(false);
        FunSDK.DevStopWifiConfig(); // 这里终止配置
        super.onDestroy();
    }

    private void initView() {
        titleBar = findViewById(R.id.xtb);
        titleBar.setViewVisibility(XTitleBar.TitleBarPart.mRightIv, View.GONE);

        countdownText = findViewById(R.id.countdown_text);
        // The starting text matches the first timer tick, "120'".
        countdownText.setText("" + countdown + "'");
        cancelText = findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);

        radarLayout = findViewById(R.id.m_searchLayout);

        // 隐藏帮助按钮
        setVisibilityById(R.id.action_help, View.GONE);

        initAnimator();

        // 启动一个线程， 两分钟
        startTimer();
    }

    private void initAnimator() {
        // The set only gets a 400 ms duration and an interpolator here; no animators are added to
        // it.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void initTitle() {
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    private void initWifiConfig() {
        // 设置为正在搜索的状态
        radarLayout.setSearching(true);

        // The extra keys must match those written by startActivity below.
        serialNumber = getIntent().getStringExtra("sn");

        wifiSsid = getIntent().getStringExtra("wifiSsid");

        wifiPassword = getIntent().getStringExtra("wifiPwd");

        // The SDK timeout of 120 * 1000 = 120000 ms lines up with the 120-second countdown.
        FunSDK.DevStartWifiConfig(allocateFunSdkUserId(), serialNumber, wifiSsid, wifiPassword, 120 * 1000);
    }

    private void startTimer() {
        // Scheduled with no delay and a 1000 ms period. TimerTask runs on the Timer's own thread,
        // so it only posts through handler and never touches views.
        countdownTimer = new Timer();
        // 每 1000 ms 执行一次
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The current value is sent, then lowered, so the handler sees 120, 119, …, 0.
                handler.sendEmptyMessage(countdown--);
            }
        }, 0, 1000);

    }

    public static void startActivity(Activity activity, String sn, String wifiSsid, String wifiPwd) {
        Intent intent = new Intent(activity, WifiConfigResultActivity.class);
        intent.putExtra("sn", sn);
        intent.putExtra("wifiSsid", wifiSsid);
        intent.putExtra("wifiPwd", wifiPwd);
        activity.startActivity(intent);
    }
}
