/*
 * Fragment-side settings handler for the refusal dialog. A click opens a settings page using the
 * consumer's fragment's activity, reports the result to the callback and then sets the shared flag
 * to true.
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
public class DenySettingsClickListener implements View.OnClickListener {
    public final PermissionResultConsumer consumer;
    public final PermissionResult result;

    public DenySettingsClickListener(PermissionResultConsumer consumer, PermissionResult result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // Install-packages access has its own settings screen; all other permissions open the
        // app's details page.
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(result.permission)) {
            // getActivity() is null while the fragment is not attached, and that value is passed
            // on unchanged.
            SettingsNavigator.openInstallPackagesSettings(consumer.fragment.getActivity());
        } else {
            SettingsNavigator.openAppSettings(consumer.fragment.getActivity());
        }
        // The callback runs before the flag is set to true.
        consumer.callback.onBean(result);
        consumer.granted[0] = true;
    }
}
