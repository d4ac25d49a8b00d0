/*
 * Fragment-side settings handler for the rationale dialog. A click opens the app settings page
 * from the fragment's activity, forwards the result to the callback and then sets the shared flag
 * to true.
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
public class RationaleSettingsClickListener implements View.OnClickListener {
    public final PermissionResultConsumer consumer;
    public final PermissionResult result;

    public RationaleSettingsClickListener(PermissionResultConsumer consumer, PermissionResult result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // There is no install-packages case here, unlike DenySettingsClickListener.
        SettingsNavigator.openAppSettings(consumer.fragment.getActivity());
        consumer.callback.onBean(result);
        consumer.granted[0] = true;
    }
}
