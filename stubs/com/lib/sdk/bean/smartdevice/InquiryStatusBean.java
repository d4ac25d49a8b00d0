// Stands in for the device SDK's data class InquiryStatusBean (the InquiryStatus reply).
package com.lib.sdk.bean.smartdevice;

public class InquiryStatusBean {
    private int devStatus;

    public int getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }
}
