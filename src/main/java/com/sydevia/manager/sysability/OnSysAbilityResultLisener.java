/*
 * Adapts ResultCallback to a named hook: the default onResult hands each result, null included,
 * straight to onSupportResult.
 */
package com.sydevia.manager.sysability;

import app.device.cache.ResultCallback;

/**
 * 设备能力集获取结果监听器
 */
public interface OnSysAbilityResultLisener<T> extends ResultCallback<T> {

    /**
     * 设备能力集获取结果
     * 
     * @param statistic
     */
    public void onSupportResult(T statistic);

    @Override
    default void onResult(T object) {
        onSupportResult(object);
    }
}
