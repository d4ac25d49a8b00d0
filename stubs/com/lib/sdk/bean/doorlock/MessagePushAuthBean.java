// Stands in for the device SDK's data class MessagePushAuthBean (a door lock user's push permission).
package com.lib.sdk.bean.doorlock;

public class MessagePushAuthBean {
    private String doorLockID;
    private String doorLockOpenType;
    private String doorLockUserId;
    private String doorLockUserType;
    private boolean messagePushEnable;

    public String getDoorLockID() {
        return doorLockID;
    }

    public void setDoorLockID(String doorLockID) {
        this.doorLockID = doorLockID;
    }

    public String getDoorLockOpenType() {
        return doorLockOpenType;
    }

    public void setDoorLockOpenType(String doorLockOpenType) {
        this.doorLockOpenType = doorLockOpenType;
    }

    public String getDoorLockUserId() {
        return doorLockUserId;
    }

    public void setDoorLockUserId(String doorLockUserId) {
        this.doorLockUserId = doorLockUserId;
    }

    public String getDoorLockUserType() {
        return doorLockUserType;
    }

    public void setDoorLockUserType(String doorLockUserType) {
        this.doorLockUserType = doorLockUserType;
    }

    public boolean isMessagePushEnable() {
        return messagePushEnable;
    }

    public void setMessagePushEnable(boolean messagePushEnable) {
        this.messagePushEnable = messagePushEnable;
    }
}
