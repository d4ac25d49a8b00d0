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

    /**
     * achieved only tells a reply from the device (true) from an answer of the cache (false); a
     * result is supported when there is one, whichever of the two gave it.
     */
    @Override
    @SuppressWarnings("unchecked")
    default void onResultFlagged(Object object, boolean achieved) {
        onSupportResult((T) object, object != null);
    }
}
