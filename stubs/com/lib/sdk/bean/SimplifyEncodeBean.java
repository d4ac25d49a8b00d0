// Stands in for the device SDK's data class SimplifyEncodeBean (the Simplify.Encode config of a channel).
package com.lib.sdk.bean;

public class SimplifyEncodeBean {
    public MediaFormat MainFormat;
    public MediaFormat ExtraFormat;
    public MediaFormat SnapFormat;

    public static class MediaFormat {
        public boolean AudioEnable;
        public VideoFormat Video;
    }

    public static class VideoFormat {
        public int BitRate;
        public String Compression;
        public int FPS;
        public int GOP;
        public int Quality;
        public String Resolution;
    }
}
