package com.sydevia.manager.sysability;

import app.device.cache.FlaggedResultCallback;

/**
 * 设备能力集拓展监听器
 */
public interface OnExSysAbilityResultLisener<T> extends OnSysAbilityResultLisener<T>, FlaggedResultCallback<T> {

    /**
     * 设备能力集获取结果
     *
     * @param abilityInfo
     * @param isSupport
     */
    public void onSupportResult(T abilityInfo, boolean isSupport);

    /** A reply from the device comes with true, an answer from the cache with false. */
    @Override
    @SuppressWarnings("unchecked")
    default void onResultFlagged(Object object, boolean achieved) {
        onSupportResult((T) object, achieved);
    }
}
