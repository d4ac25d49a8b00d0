/*
 * Settings button of the denial dialog from PermissionResultConsumer: it opens the
 * install-unknown-apps settings for REQUEST_INSTALL_PACKAGES and the app settings page for
 * anything else, then reports onPermissionDialogResult(true, result).
 */
package com.mobile.base;

import android.Manifest;
import android.view.View;

import permission.PermissionResult;

import app.util.SettingsNavigator;

public class DeniedSettingsListener implements View.OnClickListener {

    private final PermissionResultConsumer consumer;
    private final PermissionResult result;

    public DeniedSettingsListener(PermissionResultConsumer consumer, PermissionResult result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(result.permission)) {
            SettingsNavigator.openInstallPackagesSettings(
                    consumer.activity.getApplicationContext());
        } else {
            SettingsNavigator.openAppSettings(
                    consumer.activity.getApplicationContext());
        }
        consumer.activity.onPermissionDialogResult(true, result);
        // Written after the activity hook, so onPermissionDialogResult still sees the previous
        // value at index 0.
        consumer.granted[0]=true;
    }
}
