// Stands in for the device SDK's data class XMUserInfoBean (the account's user info).
package com.lib.sdk.bean;

public class XMUserInfoBean {
    private String userId;
    private String username;
    private long passUpdateTime;
    private boolean needBindPhone;
    private boolean needBindEmail;
    private AuthorizesBean authorizes;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getPassUpdateTime() {
        return passUpdateTime;
    }

    public void setPassUpdateTime(long passUpdateTime) {
        this.passUpdateTime = passUpdateTime;
    }

    public boolean isNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(boolean needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public boolean isNeedBindEmail() {
        return needBindEmail;
    }

    public void setNeedBindEmail(boolean needBindEmail) {
        this.needBindEmail = needBindEmail;
    }

    public AuthorizesBean getAuthorizes() {
        return authorizes;
    }

    public void setAuthorizes(AuthorizesBean authorizes) {
        this.authorizes = authorizes;
    }

    public static class AuthorizesBean {
        private int member;

        public int getMember() {
            return member;
        }

        public void setMember(int member) {
            this.member = member;
        }
    }
}
