package control;

import ptz.tour.PtzResultCallback;

/**
 * PTZ presets and tours of the current device; each answer goes to the callback of its request.
 */
public interface IPtzTourController {
    /** cmd is the preset command, e.g. "SetPreset", "GotoPreset" or "ClearPreset". */
    void controlPreset(String cmd, int channel, int preset, PtzResultCallback callback);

    /** cmd is the tour command, e.g. "StartTour", "StopTour" or "DeleteTour". */
    void controlTour(String cmd, int channel, int tour, PtzResultCallback callback);

    /** Adds or removes a preset of a tour at a position. */
    void controlTourPreset(String cmd, int channel, int tour, int preset, PtzResultCallback callback);

    void getTours(PtzResultCallback callback);

    void getSystemFunction(PtzResultCallback callback);

    /** Turns the camera once all the way round. */
    void sendHorizontalTour(int channel, PtzResultCallback callback);

    /** The callback hears when a running tour ends. */
    void setTourEndCallback(PtzResultCallback callback);

    void clearCallbacks();
}
