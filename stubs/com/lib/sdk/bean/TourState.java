// Stands in for the device SDK's PTZ tour state (com.lib.sdk.bean.TourState).
package com.lib.sdk.bean;

public enum TourState {
    IDLE
}
