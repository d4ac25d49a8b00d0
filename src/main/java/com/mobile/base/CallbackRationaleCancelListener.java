/*
 * Cancel button of the rationale dialog from PermissionResultCallbackConsumer; it records the
 * permission as not granted in the shared array and hands the result to the consumer's callback.
 */
package com.mobile.base;

import android.view.View;

import permission.PermissionResult;

public class CallbackRationaleCancelListener implements View.OnClickListener {

    private final PermissionResultCallbackConsumer consumer;
    private final PermissionResult result;

    public CallbackRationaleCancelListener(PermissionResultCallbackConsumer consumer, PermissionResult result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        consumer.granted[0] = false;
        consumer.callback.onBean(result);
    }
}
