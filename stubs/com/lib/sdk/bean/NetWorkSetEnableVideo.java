// Stands in for the device SDK's data class NetWorkSetEnableVideo (the NetWork.SetEnableVideo config).
package com.lib.sdk.bean;

public class NetWorkSetEnableVideo {
    public boolean Enable;
}
