// Stand-in for the device SDK's encoder calculations (com.lib.DevSDK, native in the original).
// The stand-in device encodes at most MAX_FPS frames per second at every resolution it lists.
package com.lib;

public class DevSDK {
    private static final int MAX_FPS = 30;
    private static final int BITRATE_AT_MAX_FPS = 2048;

    /**
     * values: {encode power, mask of sub-stream resolutions allowed with the main one, main
     * resolution, main fps, sub resolution, sub fps}; 1 when the sub resolution is in the mask.
     */
    public static int CheckSubResRate(int[] values) {
        return values[4] >= 0 && values[4] < 32 && (values[1] >> values[4] & 1) == 1 && values[5] <= MAX_FPS ? 1 : 0;
    }

    /** The highest main-stream frame rate; 0 for a device without encode power. */
    public static int GetMainMaxRate(int encodePower, int resolutionMask, int resolution, int flag) {
        return encodePower > 0 ? MAX_FPS : 0;
    }

    /** A default bit rate in kbit/s that grows with the frame rate; H.265 (codec 8) needs less. */
    public static int GetDefaultBitRate(int codec, int resolution, int fps, int gop, int frames, int flag, int devType) {
        int rate = BITRATE_AT_MAX_FPS * Math.max(fps, 1) / MAX_FPS;
        return codec == 8 ? rate * 2 / 3 : rate;
    }
}
