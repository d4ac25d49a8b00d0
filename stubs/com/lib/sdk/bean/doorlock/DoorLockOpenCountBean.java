// Stands in for the device SDK's data class DoorLockOpenCountBean (the door-open counts of a lock message).
package com.lib.sdk.bean.doorlock;

import java.io.Serializable;
import java.util.List;

public class DoorLockOpenCountBean implements Serializable {
    private List<MsgUserInfo> allMsgUserInfo;

    public List<MsgUserInfo> getAllMsgUserInfo() {
        return allMsgUserInfo;
    }

    public void setAllMsgUserInfo(List<MsgUserInfo> allMsgUserInfo) {
        this.allMsgUserInfo = allMsgUserInfo;
    }

    public static class MsgUserInfo implements Serializable {
        private String userNickName;
        private String openDoorType;
        private int openCount;

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getOpenDoorType() {
            return openDoorType;
        }

        public void setOpenDoorType(String openDoorType) {
            this.openDoorType = openDoorType;
        }

        public int getOpenCount() {
            return openCount;
        }

        public void setOpenCount(int openCount) {
            this.openCount = openCount;
        }
    }
}
