package ptzcontract;

/**
 * The PTZ tour panel's actions: the tour and its three presets, the watch position and human
 * tracking.
 */
public interface PtzPresenter {
    void setDeviceId(String devId);

    void requestTourData();

    void checkSpinSupport();

    void addTourPreset(int presetId, int tourId, int position);

    void applyPreset(int position, int tourId);

    void clearPreset(int position, int tourId);

    void gotoPreset(int presetId);

    void startTour(int tourId);

    void stopTour();

    /** Turns the camera once all the way round. */
    void loadTours();

    /** Stores the current view as the position tracking returns to. */
    void syncDetectTrack();

    boolean isDetectTrackSupported();

    boolean isHumanDetectionEnabled();

    void requestDetectTrack();

    void requestHumanDetection();

    void setDetectEnable(int enable);

    void setSensitivity(int sensitivity);

    void setReturnTime(int seconds);

    void release();
}
