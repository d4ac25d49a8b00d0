/*
 * Tallies wake-ups per device serial from WeakUp events on the default EventBus; stop freezes a
 * tally, clear zeroes it and lifts the freeze. Every method but the constructor locks the
 * instance, since events come on whatever thread posts them.
 */
package idr;

import com.xm.device.idr.entity.WeakUp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Counts how often each device has woken (the WeakUp events of IdrDetector). A stopped device is
 * not counted until its count is cleared.
 */
public class DeviceAbilityChecker {
    private final Map<String, Integer> counts = new HashMap<>();
    private final Set<String> stopped = new HashSet<>();

    public DeviceAbilityChecker() {
        // Registering here means each instance stays subscribed until release is called.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public synchronized void onWakeUp(WeakUp weakUp) {
        String sn = weakUp.getSN();
        if (!stopped.contains(sn)) {
            // A device not seen before starts from 0, so its first wake-up gives 1.
            counts.put(sn, getCount(sn) + 1);
        }
    }

    public synchronized boolean hasWokenUp(String sn) {
        return getCount(sn) > 0;
    }

    public synchronized int getCount(String sn) {
        Integer count = counts.get(sn);
        return count == null ? 0 : count;
    }

    public synchronized void stop(String sn) {
        stopped.add(sn);
    }

    public synchronized void clear(String sn) {
        counts.remove(sn);
        stopped.remove(sn);
    }

    public synchronized void release() {
        counts.clear();
        stopped.clear();
        EventBus.getDefault().unregister(this);
    }
}
