/*
 * Cancel-button handler for the activity's rationale dialog, where the user may still be asked
 * again: a click clears the shared flag and passes the result to the callback.
 */
package com.mobile.base;

import android.view.View;

import permission.PermissionResult;

/**
 * 时机 用户再决定
 * 实际行为 提供操作选择
 * 点击动作 取消
 */
public class ActivityRationaleCancelClickListener implements View.OnClickListener {
    public final ActivityPermissionResultConsumer consumer;
    public final PermissionResult result;

    public ActivityRationaleCancelClickListener(ActivityPermissionResultConsumer consumer, PermissionResult result) {

        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // Cleared first, so code in the callback that reads the flag sees false.
        consumer.granted[0] = false;
        consumer.callback.onBean(result);
    }
}
