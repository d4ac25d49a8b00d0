// Stands in for the device SDK's data class NetworkPmsBean (the NetWork.PMS config).
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NetworkPmsBean {
    public int PushInterval;
    @JSONField(name = "SuspiciousDetection")
    private SuspiciousDetection suspiciousDetection;

    public SuspiciousDetection getSuspiciousDetection() {
        return suspiciousDetection;
    }

    public void setSuspiciousDetection(SuspiciousDetection suspiciousDetection) {
        this.suspiciousDetection = suspiciousDetection;
    }

    public static class SuspiciousDetection {
        private boolean enable;
        private int suspiciousTime;
        private int suspiciousSensitivity;

        public boolean getEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getSuspiciousTime() {
            return suspiciousTime;
        }

        public void setSuspiciousTime(int suspiciousTime) {
            this.suspiciousTime = suspiciousTime;
        }

        public int getSuspiciousSensitivity() {
            return suspiciousSensitivity;
        }

        public void setSuspiciousSensitivity(int suspiciousSensitivity) {
            this.suspiciousSensitivity = suspiciousSensitivity;
        }
    }
}
