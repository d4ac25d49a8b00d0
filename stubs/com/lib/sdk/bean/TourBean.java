// Stands in for the device SDK's data class TourBean (one preset point of a PTZ tour).
package com.lib.sdk.bean;

public class TourBean {
    public int Id;
}
