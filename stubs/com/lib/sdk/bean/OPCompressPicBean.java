// Stands in for the device SDK's data class OPCompressPicBean (the OPCompressPic command).
package com.lib.sdk.bean;

public class OPCompressPicBean {
    public int Width;
    public int Height;
    public String PicName;
}
