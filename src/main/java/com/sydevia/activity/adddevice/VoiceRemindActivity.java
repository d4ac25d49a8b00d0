/*
 * A guide screen shown before network setup. The link button checks that location services are on,
 * requests fine location and, on API 33 and above, nearby Wi-Fi devices, then opens
 * RouteSettingActivity. Navigation runs through the permission callbacks from
 * BasePermissionActivity. Either reset button opens an instruction dialog whose confirm button
 * closes this screen.
 */
package com.sydevia.activity.adddevice;

import common.CommonUtils;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;


public class VoiceRemindActivity extends BasePermissionActivity {
    public XTitleBar titleBar;
    public Button buttonA;
    public Button resetButtonB;
    public Button resetButtonA;

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftClick(this::exitActivity);

        buttonA = findViewById(R.id.linkButton);
        resetButtonA = findViewById(R.id.buttonResetA);
        resetButtonB = findViewById(R.id.buttonResetB);

        buttonA.setOnClickListener(this);
        resetButtonA.setOnClickListener(this);
        resetButtonB.setOnClickListener(this);
    }

    private void exitActivity() {
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.a_voice_guide);
        initViews();
    }

    @Override
    public void onViewClicked(int v) {
        switch (v) {
            case R.id.linkButton:
                try {
                    // With location services off, no permission is requested; a dialog offers the
                    // location settings page instead.
                    if (CommonUtils.isLocationEnabled(VoiceRemindActivity.this)) {
                        checkAndRequestPermissions(FunSDK.TS("No_Permission_ACCESS_FINE_LOCATION"), Manifest.permission.ACCESS_FINE_LOCATION);
                    } else {
                        DialogHelper.showCustomButtonDialog(this,
                                FunSDK.TS("System_SDK_INT_Tip"),
                                FunSDK.TS("cancel"),
                                FunSDK.TS("System_wifi_setting"),
                                new View.OnClickListener() {
                                    // Cancel adds no action of its own; closing the dialog is left
                                    // to DialogHelper.
                                    public void onClick(View v) {
                                    }
                                },
                                new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                });
                    }
                } catch (Exception e) {
                    // Any exception from the check or the dialog is only printed, so the tap does
                    // nothing.
                    e.printStackTrace();
                }
                break;
            case R.id.buttonResetA:
            // Both reset buttons show the same instructions; onResetConfirm runs on confirm.
            case R.id.buttonResetB:

                app.util.DialogHelper.createActionDialog(
                        this,
                        FunSDK.TS("title_dev_status_reset"),
                        FunSDK.TS("tip_dev_status_reset_1"),
                        FunSDK.TS("title_reset_method"),
                        FunSDK.TS("tip_dev_status_reset_2"),
                        FunSDK.TS("remind_ok"),
                        0.90,
                        0.45,
                        this::onResetConfirm
                );
                break;
            default:
                break;
        }
    }

    /**
     * Confirming the reset instructions closes this guide.
     */
    public final void onResetConfirm(View view) {
        finish();
    }

    @Override
    public boolean applyNetworkMode(boolean isGranted) {
        return false;
    }

    @Override
    public void onPermissionGranted(PermissionResult pr) {
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(pr.permission)) {
            // Permissions are requested in a chain: once fine location is granted, API 33+
            // (TIRAMISU) asks for nearby Wi-Fi devices before continuing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_ACCESS_NEARBY_WIFI_DEVICES"), Manifest.permission.NEARBY_WIFI_DEVICES);
            } else {
                startActivity(new Intent(VoiceRemindActivity.this, RouteSettingActivity.class));
            }
        } else if (Manifest.permission.NEARBY_WIFI_DEVICES.equals(pr.permission)) {
            startActivity(new Intent(VoiceRemindActivity.this, RouteSettingActivity.class));
        } else {
            // Any other granted permission also leads to route setup.
            startActivity(new Intent(VoiceRemindActivity.this, RouteSettingActivity.class));
        }
    }

    @Override
    public void onPermissionDialogResult(boolean isPositive, PermissionResult pr) {
        // Declining the permission dialog still continues to route setup; a positive answer does
        // nothing here.
        if (!isPositive) {
            startActivity(new Intent(VoiceRemindActivity.this, RouteSettingActivity.class));
        }
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult pr) {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // No SDK messages are handled here.
        return 0;
    }
}
