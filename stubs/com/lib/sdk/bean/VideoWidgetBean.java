// Stands in for the device SDK's data class VideoWidgetBean (the AVEnc.VideoWidget config).
package com.lib.sdk.bean;

public class VideoWidgetBean {
    private ChannelTitle channelTitle;

    public ChannelTitle getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(ChannelTitle channelTitle) {
        this.channelTitle = channelTitle;
    }

    public static class ChannelTitle {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
