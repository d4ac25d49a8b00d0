// Stands in for the device SDK's data class GeneralInfoBean (the General.General config).
package com.lib.sdk.bean;

public class GeneralInfoBean {
    public String OverWrite;
}
