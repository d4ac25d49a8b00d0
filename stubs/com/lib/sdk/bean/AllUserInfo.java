// Stands in for the device SDK's data class AllUserInfo (the user list kept for an account).
package com.lib.sdk.bean;

public class AllUserInfo {

    /** One user's saved data. */
    public static class UsersDTO {
    }
}
