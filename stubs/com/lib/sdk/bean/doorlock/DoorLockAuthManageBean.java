// Stands in for the device SDK's data class DoorLockAuthManageBean (a door lock's users).
package com.lib.sdk.bean.doorlock;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The users of one lock, by way of opening (password, fingerprint, card) and then by role. */
public class DoorLockAuthManageBean {
    public String DoorLockID;
    public UserListBean PassWdManger;
    public UserListBean FingerManger;
    public UserListBean CardManger;

    /** Every user of every way of opening, each marked with its way and role. */
    @JSONField(serialize = false)
    public List<UserListBean.UserBean> getAllUserInfo() {
        List<UserListBean.UserBean> all = new ArrayList<>();
        add(all, "PassWdManger", PassWdManger);
        add(all, "FingerManger", FingerManger);
        add(all, "CardManger", CardManger);
        return all;
    }

    private static void add(List<UserListBean.UserBean> all, String openType, UserListBean list) {
        if (list == null) {
            return;
        }
        add(all, openType, "Admin", list.Admin);
        add(all, openType, "General", list.General);
        add(all, openType, "Guest", list.Guest);
        add(all, openType, "Temporary", list.Temporary);
        add(all, openType, "Force", list.Force);
    }

    private static void add(List<UserListBean.UserBean> all, String openType, String userType,
                            List<UserListBean.UserBean> users) {
        if (users == null) {
            return;
        }
        for (UserListBean.UserBean user : users) {
            user.openDoorType = openType;
            user.doorLockUserType = userType;
            user.doorTypeShow = true;
            all.add(user);
        }
    }

    public static class UserListBean {
        public List<UserBean> Admin;
        public List<UserBean> General;
        public List<UserBean> Guest;
        public List<UserBean> Temporary;
        public List<UserBean> Force;

        public static class UserBean implements Serializable, Cloneable {
            public String NickName;
            public String Serial;
            public boolean MessagePushEnable;
            private String openDoorType;
            private String doorLockUserType;
            private boolean doorTypeShow;

            /** The way of opening the user was listed under, e.g. "CardManger". */
            @JSONField(serialize = false)
            public String getOpenDoorType() {
                return openDoorType;
            }

            /** The role the user was listed under, e.g. "Admin". */
            @JSONField(serialize = false)
            public String getDoorLockUserType() {
                return doorLockUserType;
            }

            @JSONField(serialize = false)
            public boolean isDoorTpyeShow() {
                return doorTypeShow;
            }

            /** The same user of the lock: the same serial. */
            @Override
            public boolean equals(Object o) {
                return o instanceof UserBean && Serial != null && Serial.equals(((UserBean) o).Serial);
            }

            @Override
            public int hashCode() {
                return Serial == null ? 0 : Serial.hashCode();
            }

            /** A copy to edit without touching the listed user. */
            @Override
            public UserBean clone() {
                try {
                    return (UserBean) super.clone();
                } catch (CloneNotSupportedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
