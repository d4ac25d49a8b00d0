/*
 * Settings-button handler for the activity's refusal dialog. A click opens a system settings page
 * from the application context, reports the result to the consumer's callback and then sets the
 * shared flag to true.
 */
package com.mobile.base;

import android.Manifest;
import android.view.View;

import permission.PermissionResult;

import app.util.SettingsNavigator;

/**
 * 时机 用户完全拒接授权或直接禁止授权
 * 实际行为 提示无法使用
 * 点击动作 转到设置
 */
public class ActivityDenySettingsClickListener implements View.OnClickListener {
    public final ActivityPermissionResultConsumer consumer;
    public final PermissionResult result;

    public ActivityDenySettingsClickListener(ActivityPermissionResultConsumer consumer, PermissionResult result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // Install-packages access is granted on its own settings screen, so that permission is
        // sent there; every other permission opens the app's details page.
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(result.permission)) {
            SettingsNavigator.openInstallPackagesSettings(consumer.activity.getApplicationContext());
        } else {
            SettingsNavigator.openAppSettings(consumer.activity.getApplicationContext());
        }
        // The callback runs before the flag is set, so code in the callback that reads granted[0]
        // still sees the earlier value.
        consumer.callback.onBean(result);
        consumer.granted[0] = true;
    }
}
