/*
 * Holds one share record with plain getters and setters. Fastjson annotations map three fields to
 * other JSON keys and keep one field out of serialized output.
 */
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MyShareUserInfoBean {

    /**
     * Read from and written to the JSON key "uuid" rather than "devId".
     */
    @JSONField(name = "uuid")
    private String devId;
    /**
     * Left out of serialized JSON. As an int it defaults to 0, not null.
     */
    @JSONField(serialize = false)
    private int sameDevUserCount;
    /**
     * The two times and the share state use wrapper types, so they stay null when no value has
     * been set, unlike the int count.
     */
    private Long acceptTime;
    /**
     * Mapped to the JSON key "id".
     */
    @JSONField(name = "id")
    private String shareId;
    /**
     * Mapped to the JSON key "ret". When this is null, unboxing the getter's result into an int
     * throws NullPointerException.
     */
    @JSONField(name = "ret")
    private Integer shareState;
    private String account;//账号（手机号）
    private String powers;//权限
    private Long shareTime;//分享时间

    public Long getAcceptTime() {
        return acceptTime;
    }

    public String getAccount() {
        return account;
    }

    public String getDevId() {
        return devId;
    }

    public String getPowers() {
        return powers;
    }

    public int getSameDevUserCount() {
        return sameDevUserCount;
    }

    public String getShareId() {
        return shareId;
    }

    public Integer getShareState() {
        return shareState;
    }

    public Long getShareTime() {
        return shareTime;
    }

    public void setAcceptTime(Long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public void setSameDevUserCount(int sameDevUserCount) {
        this.sameDevUserCount = sameDevUserCount;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareState(Integer shareState) {
        this.shareState = shareState;
    }

    public void setShareTime(Long shareTime) {
        this.shareTime = shareTime;
    }
}
