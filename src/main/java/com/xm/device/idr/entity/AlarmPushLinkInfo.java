package com.xm.device.idr.entity;

/**
 * One row of the push link log: when a device was linked to (or unlinked from) alarm push on this
 * phone, with which token and push type, and whether an unlink is still owed.
 */
public class AlarmPushLinkInfo {
    // Package-private so that AlarmPushLinkInfoDao fills them when reading a row.
    Long id;
    String devId;
    String tokenId;
    boolean isDoublePush;
    int pushType;
    long times;
    boolean isLink;
    boolean isDelete;
    boolean isUnLinkFailed;

    public AlarmPushLinkInfo() {
    }

    public AlarmPushLinkInfo(String devId, String tokenId, boolean isDoublePush, int pushType, long times, boolean isLink) {
        this.devId = devId;
        this.tokenId = tokenId;
        this.isDoublePush = isDoublePush;
        this.pushType = pushType;
        this.times = times;
        this.isLink = isLink;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public boolean getIsDoublePush() {
        return isDoublePush;
    }

    public int getPushType() {
        return pushType;
    }

    public long getTimes() {
        return times;
    }

    public boolean getIsLink() {
        return isLink;
    }

    public void setIsLink(boolean isLink) {
        this.isLink = isLink;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean getIsUnLinkFailed() {
        return isUnLinkFailed;
    }

    public void setIsUnLinkFailed(boolean isUnLinkFailed) {
        this.isUnLinkFailed = isUnLinkFailed;
    }
}
