// Stands in for the device SDK's data class SystemInfoBean (the device's SystemInfo).
package com.lib.sdk.bean;

public class SystemInfoBean {
    private String serialNo;
    private String hardWare;
    private String softWareVersion;
    private String buildTime;
    private String deviceModel;
    private String deviceRunTime;
    private int videoInChannel;
    private int deviceType;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getHardWare() {
        return hardWare;
    }

    public void setHardWare(String hardWare) {
        this.hardWare = hardWare;
    }

    public String getSoftWareVersion() {
        return softWareVersion;
    }

    public void setSoftWareVersion(String softWareVersion) {
        this.softWareVersion = softWareVersion;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceRunTime() {
        return deviceRunTime;
    }

    public void setDeviceRunTime(String deviceRunTime) {
        this.deviceRunTime = deviceRunTime;
    }

    public int getVideoInChannel() {
        return videoInChannel;
    }

    public void setVideoInChannel(int videoInChannel) {
        this.videoInChannel = videoInChannel;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
