// Stands in for the device SDK's data class HumanDetectionBean (the human detection config).
package com.lib.sdk.bean;

public class HumanDetectionBean {
    private boolean enable;
    private boolean showTrack;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isShowTrack() {
        return showTrack;
    }

    public void setShowTrack(boolean showTrack) {
        this.showTrack = showTrack;
    }
}
