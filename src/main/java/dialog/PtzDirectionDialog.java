package dialog;

/**
 * Told by ConfigHelper whether a device newly configured onto the router's network answered a LAN
 * search; on true the found device is DeviceManager's current net config.
 */
public interface PtzDirectionDialog {
    void onNetworkAvailable(boolean available);
}
