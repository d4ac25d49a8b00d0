package fisheye.playback;

/**
 * Posted on the EventBus when a live window reopens its stream after an open or login result, so
 * that screens showing the same device can refresh (e.g. the battery state of a doorbell).
 */
public class RetryEvent {
    private final String devId;
    private final boolean restarted;

    public RetryEvent(String devId, boolean restarted) {
        this.devId = devId;
        this.restarted = restarted;
    }

    public String getDevId() {
        return devId;
    }
}
