// Stands in for the device SDK's data class DefaultConfigBean (the OPDefaultConfig command).
package com.lib.sdk.bean;

public class DefaultConfigBean {
    private int allConfig;

    public int getAllConfig() {
        return allConfig;
    }

    public void setAllConfig(int allConfig) {
        this.allConfig = allConfig;
    }
}
