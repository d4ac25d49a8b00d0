// Stands in for the device SDK's data class PTZTourBean (one PTZ tour of Uart.PTZTour).
package com.lib.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class PTZTourBean {
    public int Id;
    public List<TourBean> Tour = new ArrayList<>();
}
