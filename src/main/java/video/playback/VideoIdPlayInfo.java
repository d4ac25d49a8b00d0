/*
 * Channel info that also carries the video id VideoByIdWindow plays by.
 */
package video.playback;

import app.briderio.ChannelInfo;

public class VideoIdPlayInfo extends ChannelInfo {
    public String videoId;
}
