/*
 * Shows a guide screen for setting up a device through its access point. Its next button starts a
 * permission chain: fine location first, then nearby Wi-Fi devices on Android 13 and later. When
 * the chain ends, SearchDevApActivity opens with this class's simple name in the fromActivity
 * extra. The underlined link opens a reset tip dialog, and SDK results are not used.
 */
package com.sydevia.activity.adddevice;

import permission.PermissionResult;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;

public class APConfigNetWorkTip extends BasePermissionActivity {
    
    public XTitleBar titleBar;
    public TextView resetTipText;
    public BtnColorBK nextButton;
    public View tipView;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    private void initViews() {
        titleBar = (XTitleBar) findViewById(R.id.titlebar);
        resetTipText = (TextView) findViewById(R.id.dif_wifi_tip);
        // Sets the underline flag on the text's paint so the tip reads as a link.
        resetTipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        nextButton = (BtnColorBK) findViewById(R.id.connect_next_button);
        tipView = getLayoutInflater().inflate(R.layout.device_reset_conf, null);
        
        // Both views use this activity as their click listener; onViewClicked tells them apart by
        // id.
        resetTipText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        titleBar.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void onPermissionGranted(PermissionResult result) {
        // On Android 13 or later, a location grant only leads to a second request; the search
        // screen opens once that grant arrives and reaches the else branch below.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(result.permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_ACCESS_NEARBY_WIFI_DEVICES"), 
                        Manifest.permission.NEARBY_WIFI_DEVICES);
            } else {
                Intent intent = new Intent(this, SearchDevApActivity.class);
                intent.putExtra("fromActivity", getClass().getSimpleName());
                startActivity(intent);
            }
        } else {
            // Any grant other than fine location, such as nearby Wi-Fi devices, opens the search
            // screen.
            Intent intent = new Intent(this, SearchDevApActivity.class);
            intent.putExtra("fromActivity", getClass().getSimpleName());
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionDialogResult(boolean dialogResult, PermissionResult result) {
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.connect_next_button:
                try {
                    // Exceptions from the request are printed and swallowed, so a failure leaves
                    // the user on this screen.
                    checkAndRequestPermissions(
                            FunSDK.TS("No_Permission_ACCESS_FINE_LOCATION"), 
                            Manifest.permission.ACCESS_FINE_LOCATION
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                
            case R.id.dif_wifi_tip:
                DialogHelper.showActionDialog(this, FunSDK.TS("Reset_Device_tip"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, true);
                break;
                
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dev_ap_guide);
        initViews();
    }
}
