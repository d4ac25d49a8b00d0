/*
 * Cancel-button handler for the activity's refusal dialog: a click clears the consumer's shared
 * flag, then passes the result on to the consumer's callback.
 */
package com.mobile.base;

import android.view.View;

import permission.PermissionResult;

/**
 * 时机 用户完全拒接授权或直接禁止授权
 * 实际行为 提示无法使用
 * 点击动作 取消
 */
public class ActivityDenyCancelClickListener implements View.OnClickListener {
    /**
     * Owner of the shared granted array and the callback that this listener writes to.
     */
    public final ActivityPermissionResultConsumer consumer;
    public final PermissionResult result;

    public ActivityDenyCancelClickListener(ActivityPermissionResultConsumer consumer, PermissionResult result) {
        this.consumer = consumer;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before the callback runs, so code in the callback that reads
        // granted[0] already sees false.
        consumer.granted[0] = false;
        consumer.callback.onBean(result);
    }
}
