/*
 * Settings button of the rationale dialog from PermissionResultCallbackConsumer: it opens the app
 * settings page for every permission, including REQUEST_INSTALL_PACKAGES, forwards the result to
 * the callback, then marks the shared array as granted.
 */
package com.mobile.base;

import android.view.View;

import permission.PermissionResult;

import app.util.SettingsNavigator;

public class CallbackRationaleSettingsListener implements View.OnClickListener {

    private final PermissionResultCallbackConsumer consumer;
    private final PermissionResult result;

    public CallbackRationaleSettingsListener(PermissionResultCallbackConsumer consumer, PermissionResult result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        SettingsNavigator.openAppSettings(consumer.activity.getApplicationContext());
        consumer.callback.onBean(result);
        consumer.granted[0] = true;
    }
}
