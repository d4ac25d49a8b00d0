/*
 * Turns each PermissionResult from an RxJava request into UI for an activity. A granted result
 * sets the shared flag. A denied result shows a cancel/settings dialog whose listeners get this
 * consumer and that result. The caller owns the granted array, and both this class and the
 * listeners write to it. The callback gets every result here and gets it again from whichever
 * dialog button is clicked.
 */
package com.mobile.base;

import com.lib.FunSDK;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;

import app.callback2.BeanCallback;

import io.reactivex.functions.Consumer;

public class ActivityPermissionResultConsumer implements Consumer {
    public final IDRBasePermissionActivity activity;
    public final String message;
    public final BeanCallback callback;
    /**
     * One-slot array shared by reference with the caller, so writes made here or by a listener can
     * be seen through the caller's copy.
     */
    public final boolean[] granted;

    public ActivityPermissionResultConsumer(IDRBasePermissionActivity activity, boolean[] granted,
                                            String message, BeanCallback callback) {
        this.activity = activity;
        this.granted = granted;
        this.message = message;
        this.callback = callback;
    }

    public void onPermissionResult(PermissionResult bean) {
        if (bean.granted) {
            granted[0] = true;
        } else if (bean.shouldShowRationale) {
            granted[0] = false;
            // 用户再决定  提供操作选择
            DialogHelper.showCustomButtonDialog(activity, message,
                    FunSDK.TS("cancel"), FunSDK.TS("Go_To_Setting"),
                    new ActivityRationaleCancelClickListener(this, bean),
                    new ActivityRationaleSettingsClickListener(this, bean));
        } else {
            // 用户完全拒接授权或直接禁止授权
            DialogHelper.showCustomButtonDialog(activity, message,
                    FunSDK.TS("cancel"), FunSDK.TS("Go_To_Setting"),
                    new ActivityDenyCancelClickListener(this, bean),
                    new ActivityDenySettingsClickListener(this, bean));
        }

        // Runs for every result, whichever branch was taken, once the dialog call has returned.
        callback.onBean(bean);
    }

    @Override
    public void accept(Object value) {
        // The value is cast without a check, so a value that is not a PermissionResult makes
        // accept throw a ClassCastException.
        onPermissionResult((PermissionResult) value);
    }
}
