/*
 * Receives each PermissionResult for requestPermissionsWithCallback, records grants in the
 * caller's one-element array, and on a refusal shows a cancel or go-to-settings dialog whose
 * buttons are the Callback listeners. callback gets every result right after any dialog is shown,
 * and again when a dialog button is pressed.
 */
package com.mobile.base;

import com.lib.FunSDK;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;

import io.reactivex.functions.Consumer;

import app.callback2.BeanCallback;

public class PermissionResultCallbackConsumer implements Consumer<PermissionResult> {

    /**
     * Package-private so the Callback listeners can read the activity, the array and the callback.
     */
    final BasePermissionActivity activity;
    final boolean[] granted;
    final String message;

    final BeanCallback callback;

    public PermissionResultCallbackConsumer(BasePermissionActivity activity, boolean[] granted, String message, BeanCallback callback) {
        this.activity = activity;
        this.granted = granted;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void accept(PermissionResult result) {
        if (result.granted) {
            granted[0] = true;
        } else if (result.shouldShowRationale) {
            granted[0] = false;
            DialogHelper.showCustomButtonDialog(
                    activity,
                    message,
                    FunSDK.TS("cancel"),
                    FunSDK.TS("Go_To_Setting"),
                    new CallbackRationaleCancelListener(this, result),
                    new CallbackRationaleSettingsListener(this, result)
            );
        } else {
            // Unlike the rationale branch, the denial branch leaves granted[0] untouched, so any
            // value written earlier stays.
            DialogHelper.showCustomButtonDialog(
                    activity,
                    message,
                    FunSDK.TS("cancel"),
                    FunSDK.TS("Go_To_Setting"),
                    new CallbackDeniedCancelListener(this, result),
                    new CallbackDeniedSettingsListener(this, result)
            );
        }

        callback.onBean(result);
    }
}
