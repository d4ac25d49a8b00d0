/*
 * Storage contract: the scheduler reads counters and timestamps through it and deletes reported
 * items. Unless overridden, nameOf maps every id to "default"; getLastTime returns -1 when no time
 * is recorded.
 */
package app.scheduler;

import java.util.List;

public abstract class TaskStore {

    public abstract int retryCount(String batchKey);

    public abstract void removeAll(List<Integer> ids);

    public abstract boolean isWithinLimit(long intervalMs, long windowMs, String batchKey);

    public abstract boolean isBlocked(long windowMs, String batchKey);

    public abstract int countSince(long windowMs, String batchKey);

    public String nameOf(int id) {
        return "default";
    }

    public abstract long getLastTime(String batchKey);

    public abstract void setLastTime(long timestampMs, String batchKey);
}
