/*
 * Cancel button of the rationale dialog that PermissionResultConsumer shows in activity mode; it
 * clears the shared grant flag and reports onPermissionDialogResult(false, result).
 */
package com.mobile.base;

import android.view.View;

import permission.PermissionResult;

public class RationaleCancelListener implements View.OnClickListener {

    private final PermissionResultConsumer consumer;
    private final PermissionResult result;

    public RationaleCancelListener(PermissionResultConsumer consumer, PermissionResult result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        consumer.granted[0] = false;
        consumer.activity.onPermissionDialogResult(false, result);
    }
}
