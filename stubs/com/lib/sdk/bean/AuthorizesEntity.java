// Stands in for the device SDK's data class AuthorizesEntity (an account's authorizations).
package com.lib.sdk.bean;

public class AuthorizesEntity {
    private boolean wxBind;

    public boolean isWxBind() {
        return wxBind;
    }

    public void setWxBind(boolean wxBind) {
        this.wxBind = wxBind;
    }
}
