// Stands in for the device SDK's data class UserInfoEntity (the account's user info as the alarm screens read it).
package com.lib.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserInfoEntity {
    private AuthorizesEntity authorizesEntity;

    public AuthorizesEntity getAuthorizesEntity() {
        return authorizesEntity;
    }

    public void setAuthorizesEntity(AuthorizesEntity authorizesEntity) {
        this.authorizesEntity = authorizesEntity;
    }
}
