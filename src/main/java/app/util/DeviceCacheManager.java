package app.util;

import com.lib.sdk.struct.SDK_FishEyeFrame;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-device data the player learns once and reuses: the fisheye lens frame of each device,
 * kept while the app runs.
 */
public class DeviceCacheManager {
    private static DeviceCacheManager instance;
    private final Map<String, SDK_FishEyeFrame> fishEyeFrames = new HashMap<>();

    public static synchronized DeviceCacheManager getInstance() {
        if (instance == null) {
            instance = new DeviceCacheManager();
        }
        return instance;
    }

    /** Starts the cache for this app version; frames learnt before are not taken over. */
    public synchronized void init(String path, String version) {
        fishEyeFrames.clear();
    }

    public synchronized SDK_FishEyeFrame getFishEyeFrame(String devId) {
        return fishEyeFrames.get(devId);
    }

    public synchronized void putFishEyeFrame(String devId, SDK_FishEyeFrame frame) {
        fishEyeFrames.put(devId, frame);
    }

    public synchronized void delete(String devId) {
        fishEyeFrames.remove(devId);
    }
}
