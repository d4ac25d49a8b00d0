/*
 * Channel info that also carries a device display name, shown by PlaybackWindow on message 5508.
 */
package video.playback;

import app.briderio.ChannelInfo;

public class NamedPlayInfo extends ChannelInfo {
    public String devName;
}
