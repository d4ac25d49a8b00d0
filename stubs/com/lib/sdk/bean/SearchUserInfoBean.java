// Stands in for the device SDK's data class SearchUserInfoBean (a user found by a share search).
package com.lib.sdk.bean;

public class SearchUserInfoBean {
    private String id;
    private String account;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
