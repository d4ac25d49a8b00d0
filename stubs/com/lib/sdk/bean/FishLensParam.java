// Stands in for the device SDK's data class FishLensParam (the fish-eye lens parameters).
package com.lib.sdk.bean;

public class FishLensParam {
    private String pCMac;

    public String getPCMac() {
        return pCMac;
    }

    public void setPCMac(String pCMac) {
        this.pCMac = pCMac;
    }
}
