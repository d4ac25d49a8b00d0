// Stands in for the device SDK's data class OPHorizontalTourBean (the OPHorizontalTour command).
package com.lib.sdk.bean;

public class OPHorizontalTourBean {
    private int channel;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
