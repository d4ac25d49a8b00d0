/*
 * Public-field holder of a name, user name and user record.
 */
package com.lib.sdk.bean;

/**
 * 修改用户信息发送类
 */
public class ModifyUserSendInfo {
    public String Name = "";
    public String UserName;// 用户名
    public AllUserInfo.UsersDTO User;// 用户保存的数据
}
