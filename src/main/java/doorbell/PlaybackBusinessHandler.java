package doorbell;

/**
 * What a doorbell live view learns about its device besides the video.
 */
public class PlaybackBusinessHandler {

    /**
     * sdState: 1 SD card ready, 0 or -1 none, 2 or -2 still loading. chargeState: 1 charging,
     * 0 not, 3 not known. value / percent: the battery level, negative when not known.
     */
    public interface BatteryPlayResultCallback {
        void onStatus(int sdState, int chargeState, int value, int percent);
    }
}
