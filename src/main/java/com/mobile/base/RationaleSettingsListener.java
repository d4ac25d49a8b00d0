/*
 * Settings button of the activity-mode rationale dialog from PermissionResultConsumer: it opens
 * the app settings page, reports onPermissionDialogResult(true, result), and only then sets the
 * shared flag to true, so the hook sees the old value.
 */
package com.mobile.base;

import android.view.View;

import permission.PermissionResult;

import app.util.SettingsNavigator;

public class RationaleSettingsListener implements View.OnClickListener {

    private final PermissionResultConsumer consumer;
    private final PermissionResult result;

    public RationaleSettingsListener(PermissionResultConsumer consumer, PermissionResult result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        SettingsNavigator.openAppSettings(
                consumer.activity.getApplicationContext());
        consumer.activity.onPermissionDialogResult(true, result);
        consumer.granted[0] = true;
    }
}
