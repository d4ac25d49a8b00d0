// Stands in for the device SDK's data class EncyptChipInfoBean (the encryption chip info).
package com.lib.sdk.bean;

public class EncyptChipInfoBean {
    private int oEMID;

    public int getoEMID() {
        return oEMID;
    }

    public void setoEMID(int oEMID) {
        this.oEMID = oEMID;
    }
}
