// Stands in for the device SDK's data class CapturePriorityBean (the WorkMode.CapturePriority config).
package com.lib.sdk.bean;

public class CapturePriorityBean {
    public int Type;
}
