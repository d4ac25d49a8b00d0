package com.sydevia.manager.sysability;

/**
 * 设备能力集获取结果监听器
 */
public interface OnSysAbilityResultLisener<T> {

    /**
     * 设备能力集获取结果
     * 
     * @param statistic
     */
    public void onSupportResult(T statistic);
}
