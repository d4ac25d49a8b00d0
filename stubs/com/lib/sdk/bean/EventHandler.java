// Stands in for the device SDK's data class EventHandler (the linkage part of an alarm config).
package com.lib.sdk.bean;

public class EventHandler {
    public boolean MessageEnable;
    public boolean PtzEnable;
    public Object[][] PtzLink;
    public boolean RecordEnable;
    public int RecordLatch;
    public String RecordMask;
    public boolean SnapEnable;
    public String SnapShotMask;
    public String[][] TimeSection;
    public boolean VoiceEnable;
    public int VoiceType;
}
