package device;

/**
 * The answer to a device's SD card check.
 */
public class SdCardChecker {

    public interface OnSdCardStatusListener {
        void onSdCardStatus(int sdCardStatusType, int lastRecordStatusType, int remainSdCardSpace, int usedSdCardSpace);
    }
}
