// Stands in for the device SDK's data class SystemManageShutDown (the System.ManageShutDown config).
package com.lib.sdk.bean;

public class SystemManageShutDown {
    public int ShutDownMode;
}
