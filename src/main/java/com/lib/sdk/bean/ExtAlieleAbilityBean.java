/*
 * Mutable holder for two int ports and five string settings, with one getter and one setter per
 * field and no logic, so values go in and come out unchanged.
 */
package com.lib.sdk.bean;

public class ExtAlieleAbilityBean {

    /**
     * Both ports stay 0 until their setters run, and the setters store any int without a range
     * check.
     */
    private int sCsPort;
    private int sUdpPort;
    /**
     * Every string field starts as null, and each getter returns null until its setter has been
     * called; setters store whatever reference they get, null included.
     */
    private String szConnPass;
    private String szCsIP;
    private String szDeviceNO;
    private String szServerDn;
    private String szServerNo;

    public int getSCsPort() {
        return sCsPort;
    }

    public int getSUdpPort() {
        return sUdpPort;
    }

    public String getSzConnPass() {
        return szConnPass;
    }

    public String getSzCsIP() {
        return szCsIP;
    }

    public String getSzDeviceNO() {
        return szDeviceNO;
    }

    public String getSzServerDn() {
        return szServerDn;
    }

    public String getSzServerNo() {
        return szServerNo;
    }

    public void setSCsPort(int sCsPort) {
        this.sCsPort = sCsPort;
    }

    public void setSUdpPort(int sUdpPort) {
        this.sUdpPort = sUdpPort;
    }

    public void setSzConnPass(String szConnPass) {
        this.szConnPass = szConnPass;
    }

    public void setSzCsIP(String szCsIP) {
        this.szCsIP = szCsIP;
    }

    public void setSzDeviceNO(String szDeviceNO) {
        this.szDeviceNO = szDeviceNO;
    }

    public void setSzServerDn(String szServerDn) {
        this.szServerDn = szServerDn;
    }

    public void setSzServerNo(String szServerNo) {
        this.szServerNo = szServerNo;
    }
}
