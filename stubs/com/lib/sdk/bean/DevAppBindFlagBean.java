// Stands in for the device SDK's data class DevAppBindFlagBean (the General.AppBindFlag config).
package com.lib.sdk.bean;

public class DevAppBindFlagBean {
    private boolean beBinded;

    public boolean isBeBinded() {
        return beBinded;
    }

    public void setBeBinded(boolean beBinded) {
        this.beBinded = beBinded;
    }
}
