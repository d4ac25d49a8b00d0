// Stands in for the device SDK's data class ChannelHumanRuleLimitBean (the human rule limits of a channel).
package com.lib.sdk.bean;

public class ChannelHumanRuleLimitBean {
    private boolean showTrack;

    public boolean isShowTrack() {
        return showTrack;
    }

    public void setShowTrack(boolean showTrack) {
        this.showTrack = showTrack;
    }
}
