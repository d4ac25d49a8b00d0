package app.sensorview;

/**
 * The smart-sensor screen: the alarm modes and the linked sensors of a device.
 */
public interface SensorModeView {
    void onModeListUpdated();

    void onDevListUpdated();

    /** The device supports presets: the preset entry is shown. */
    void showPresetItem();

    void onDevLinkChanged(int devIndex, boolean linked);

    void onViewStateChanged();
}
