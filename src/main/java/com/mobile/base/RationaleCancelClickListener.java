/*
 * Fragment-side cancel handler for the rationale dialog: a click clears the consumer's shared flag
 * and passes the result to the consumer's callback.
 */
package com.mobile.base;

import android.view.View;

import permission.PermissionResult;

/**
 * 时机 用户再决定
 * 实际行为 提供操作选择
 * 点击动作 取消
 */
public class RationaleCancelClickListener implements View.OnClickListener {
    public final PermissionResultConsumer consumer;
    public final PermissionResult result;

    public RationaleCancelClickListener(PermissionResultConsumer consumer, PermissionResult result) {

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
