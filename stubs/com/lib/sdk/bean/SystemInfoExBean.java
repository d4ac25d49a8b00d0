// Stands in for the device SDK's data class SystemInfoExBean (the extended SystemInfo).
package com.lib.sdk.bean;

public class SystemInfoExBean {
    private String mcuVersion;

    public String getMcuVersion() {
        return mcuVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }
}
