// Stands in for the device SDK's data class RecordParamBean (the Record config of a channel).
package com.lib.sdk.bean;

public class RecordParamBean {
    public String RecordMode;
    public int PacketLength;
    public String[][] Mask;
    public String[][] TimeSection;
}
