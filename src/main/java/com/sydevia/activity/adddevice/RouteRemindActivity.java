/*
 * Shows the router step before device setup and then moves on to RouteSettingActivity. On start it
 * finds the views, fills the texts of a popup layout, and makes sure Wi-Fi is on; it tries to
 * switch Wi-Fi on in the background and offers the Wi-Fi settings if that fails. The next-step
 * button goes ahead only when Wi-Fi is already on, and then requests fine location. Once that is
 * granted, a location-services check either opens RouteSettingActivity directly or shows a dialog
 * that can continue to it or open the location settings. The reset link shows a tip dialog.
 */
package com.sydevia.activity.adddevice;

import common.CommonUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;

import threadpool.ThreadPoolManager;

import app.util.WifiHelper;

public class RouteRemindActivity extends BasePermissionActivity {
    public XTitleBar mTitleBar;
    public TextView reset_btn;
    public BtnColorBK settingBtn;

    public View popView;
    public BtnColorBK confirmBtn;
    public TextView remindTv;
    public TextView trouble1Tv;
    public TextView trouble2Tv;
    public TextView trouble3Tv;
    public WifiHelper wifiHelper;

    @Override
    public void initData(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_remind_route);

        initViews();
        initTexts();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    /**
     * Permanent denial and the permission dialog result take no action here, so the user stays on
     * this screen.
     */
    @Override
    public void onPermissionPermanentlyDenied(final PermissionResult result) {

    }

    @Override
    public void onPermissionDialogResult(boolean bOK, PermissionResult result) {

    }

    @Override
    public void onPermissionGranted(PermissionResult result) {
        // Location services are checked only after the permission is granted. When they are off,
        // the dialog's first button, labelled continue, still opens RouteSettingActivity, and the
        // second opens the system location settings.
        if (!CommonUtils.isLocationEnabled(this)){
            String strTip = FunSDK.TS("System_SDK_INT_Tip");// 没有开启定位
            String cancel = FunSDK.TS("TR_Continue");
            String setting = FunSDK.TS("System_wifi_setting");
            DialogHelper.showConfirmDialog(RouteRemindActivity.this, strTip, cancel, setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(RouteRemindActivity.this, RouteSettingActivity.class);
                    startActivity(intent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(i);
                }
            });
        }else {
            Intent intent = new Intent();
            intent.setClass(this, RouteSettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onViewClicked(int id) {
        if(id == R.id.btn_reset){
            // The alert only shows the reset tip; its click listener does nothing.
            DialogHelper.showAlertDialog(this, FunSDK.TS("Reset_Device_tip"), new View.OnClickListener() {
                @Override
                public void onClick(View qrView) {
                }
            }, true);
        }else if(id == R.id.btn_nextstep){
            // When Wi-Fi is off, ensureWifiEnabled returns false at once and starts turning Wi-Fi
            // on. The user must tap again once Wi-Fi is up before the permission request runs.
            if(ensureWifiEnabled()){
                checkAndRequestPermissions(FunSDK.TS("No_Permission_ACCESS_FINE_LOCATION"),
                        Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * Static accessor for the helper created in initTexts; it returns null until initTexts has
     * run.
     */
    static public WifiHelper getWifiHelper(RouteRemindActivity activity){
        return activity.wifiHelper;
    }

    private void initTexts() {
        remindTv.setText(FunSDK.TS("remind_trouble_title"));
        trouble1Tv.setText(FunSDK.TS("remind_trouble_1"));
        trouble2Tv.setText(FunSDK.TS("remind_trouble_2"));
        trouble3Tv.setText(FunSDK.TS("remind_trouble_3"));
        confirmBtn.setText(FunSDK.TS("remind_ok"));

        //检查WiFi
        wifiHelper = WifiHelper.getInstance(this);
        // wifiHelper must be set before this call and before any click reaches onViewClicked.
        // initData runs initViews and then initTexts.
        ensureWifiEnabled();
    }

    private void initViews() {
        mTitleBar = findViewById(R.id.title_bar);
        reset_btn = findViewById(R.id.btn_reset);
        reset_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        settingBtn = findViewById(R.id.btn_nextstep);

        //弹窗
        popView = getLayoutInflater().inflate(R.layout.pop_wifi_trouble, null);
        confirmBtn = popView.findViewById(R.id.btn_remind_confirm);
        trouble2Tv = popView.findViewById(R.id.tv_trouble_2);
        trouble3Tv = popView.findViewById(R.id.tv_trouble_3);
        trouble1Tv = popView.findViewById(R.id.tv_trouble_1);
        remindTv = popView.findViewById(R.id.tv_title);

        // onViewClicked handles the ids of these two buttons.
        reset_btn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);

        mTitleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    public final boolean ensureWifiEnabled() {
        // Returns false at once when Wi-Fi is off, without waiting for the background attempt, so
        // the caller treats that call as not ready.
        if(!wifiHelper.isWifiEnabled()){
            // openWifi runs on a pool thread, off the main thread.
            ThreadPoolManager.getInstance().execute(
                    new Thread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {
                            if(!wifiHelper.openWifi()){
                                // The dialog has to be shown from the main thread, so it is posted
                                // through a handler on the main looper.
                                final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    public void run() {
                                        String strTip = FunSDK.TS("TR_Open_WiFi");
                                        String cancel = FunSDK.TS("cancel");
                                        String setting = FunSDK.TS("System_wifi_setting");
                                        // No cancel action is passed, and the settings button
                                        // opens the system Wi-Fi settings.
                                        DialogHelper.showConfirmDialog(RouteRemindActivity.this, strTip, cancel, setting,
                                                null, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                                    }
                                                });
                                    }
                                });
                            }
                        }
                    }));
            return false;
        }
        return true;
    }
}
