// Stands in for the device SDK's data class GetAllModeListBean (one entry of GetAllModeList).
package com.lib.sdk.bean;

public class GetAllModeListBean {
    public String DefineName;
}
