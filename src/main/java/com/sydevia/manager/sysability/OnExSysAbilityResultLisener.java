package com.sydevia.manager.sysability;

/**
 * 设备能力集拓展监听器
 */
public interface OnExSysAbilityResultLisener<T> extends OnSysAbilityResultLisener<T> {

    /**
     * 设备能力集获取结果
     *
     * @param abilityInfo
     * @param isSupport
     */
    public void onSupportResult(T abilityInfo, boolean isSupport);
}
