/*
 * Holds one share record made by this account, parsed by fastjson from a share result's JSON.
 * MyShareManagerPresenter groups these records by devId and fills sameDevUserCount.
 */
package com.sydevia.activity.share.data;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description: 我的分享设备用户信息bean
 */
public class MyShareUserInfoBean {
    private String account;
    /**
     * Read from and written as the JSON key "id".
     */
    @JSONField(name = "id")
    private String shareId;
    /**
     * JSON key "uuid"; the presenter groups records by this value.
     */
    @JSONField(name = "uuid")
    private String devId;
    /**
     * Left out when the bean is serialized; MyShareManagerPresenter sets it to the number of
     * records with the same devId, starting at 1.
     */
    @JSONField(serialize = false)
    private int sameDevUserCount;
    private String powers;
    /**
     * JSON key "ret"; boxed, so it stays null when the key is absent.
     */
    @JSONField(name = "ret")
    private Integer shareState;
    private Long shareTime;
    private Long acceptTime;

    public Long getShareTime() {
        return shareTime;
    }

    public void setShareTime(Long shareTime) {
        this.shareTime = shareTime;
    }

    public Long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(Long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public Integer getShareState() {
        return shareState;
    }

    public void setShareState(Integer shareState) {
        this.shareState = shareState;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getSameDevUserCount() {
        return sameDevUserCount;
    }

    public void setSameDevUserCount(int sameDevUserCount) {
        this.sameDevUserCount = sameDevUserCount;
    }

}
