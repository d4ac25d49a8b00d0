/*
 * Settings-button handler for the activity's rationale dialog. A click opens the app's settings
 * page, forwards the result to the callback and then sets the shared flag to true.
 */
package com.mobile.base;

import android.view.View;

import permission.PermissionResult;

import app.util.SettingsNavigator;

/**
 * 时机 用户再决定
 * 实际行为 提供操作选择
 * 点击动作 转到设置
 */
public class ActivityRationaleSettingsClickListener implements View.OnClickListener {
    public final ActivityPermissionResultConsumer consumer;
    public final PermissionResult result;

    public ActivityRationaleSettingsClickListener(ActivityPermissionResultConsumer consumer, PermissionResult result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // Unlike the refusal listener, there is no install-packages case here; every permission
        // opens the app settings page.
        SettingsNavigator.openAppSettings(consumer.activity.getApplicationContext());
        consumer.callback.onBean(result);
        consumer.granted[0] = true;
    }
}
