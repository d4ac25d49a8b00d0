/*
 * Decides per batch key, at a fixed rate, whether to fetch a batch and upload it, using
 * BatchPolicy thresholds and TaskStore counters. schedule starts one periodic task per key on a
 * single shared thread. The first run is delayed until one interval after the last recorded time.
 * dispatch skips while stopped or while an upload is in flight; the upload callbacks then delete
 * items, record the time and clear busy.
 */
package app.scheduler;

import report.ReportListener;
import upload.UploadCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskScheduler implements UploadCallback {
    public HashMap<String, BatchPolicy> policies;
    public TaskStore store;
    public AtomicBoolean stopped;
    public BatchProvider source;
    public AtomicBoolean busy;
    public List<String> scheduledKeys;
    public ScheduledExecutorService executor;

    public TaskScheduler(TaskStore store, BatchProvider source, BatchPolicy policy) {
        this.store = store;
        this.source = source;
        this.busy = new AtomicBoolean(false);
        this.stopped = new AtomicBoolean(false);
        this.scheduledKeys = new LinkedList<>();
        // Policies are keyed by their key; a null key is stored as "default", matching schedule's
        // mapping.
        this.policies = new HashMap<>(1);
        addPolicy(policy);
    }

    public final void addPolicy(BatchPolicy p) {
        String k = p.key == null ? "default" : p.key;
        policies.put(k, p);
    }

    public final BatchPolicy getPolicy(String id) {
        return policies.get(id);
    }

    @Override
    public final void onFailure(ReportBatch batch, boolean from) {
        // Requires a non-empty batch, because the key is taken from the first item's id.
        String batchKey = store.nameOf(batch.items.get(0));
        // On failure, items are deleted only when the batch is immediate and from is true;
        // otherwise they stay in the store to be fetched again.
        if (batch.immediate && from) {
            store.removeAll(batch.items);
        }
        // busy is reset together with the timestamp, and only when a key could be resolved.
        if (batchKey != null) {
            store.setLastTime(System.currentTimeMillis(), batchKey);
            busy.set(false);
        }
    }

    @Override
    public final void onSuccess(ReportBatch batch) {
        String batchKey = store.nameOf(batch.items.get(0));
        store.removeAll(batch.items);
        if (batchKey != null) {
            store.setLastTime(System.currentTimeMillis(), batchKey);
            busy.set(false);
        }
    }

    public static void dispatch(TaskScheduler sched, String key, ReportListener listener) {
        if (sched.stopped.get()) return;
        if (sched.busy.get()) return;

        sched.store.countSince(sched.getPolicy(key).countWindowMs, key);
        int failures = sched.store.retryCount(key);
        // Status 1 selects the primary threshold and interval, and any other status the secondary
        // ones. For example, a threshold of 3 with retryCount 3 proceeds regardless of the two
        // store checks.
        int state = status.StatusProvider.getStatus();
        int threshold = state == 1 ? sched.getPolicy(key).primaryThreshold : sched.getPolicy(key).secondaryThreshold;
        long interval = state == 1 ? sched.getPolicy(key).primaryInterval : sched.getPolicy(key).secondaryInterval;

        // 满足任一条件即取批次上报
        boolean proceed = threshold <= failures
                || sched.store.isBlocked(sched.getPolicy(key).windowMs, key)
                || sched.store.isWithinLimit(sched.getPolicy(key).intervalSeconds, sched.getPolicy(key).windowMs, key);

        if (proceed) {
            ReportBatch batch = sched.source.fetchBatch(key);
            if (batch != null) {
                // busy is set before the upload, so later periodic runs skip until onSuccess or
                // onFailure clears it. Both retry arguments are maxRetries + 1; for example, 2
                // becomes 3.
                sched.busy.set(true);
                BatchPolicy p = sched.getPolicy(key);
                upload.BatchUploader.getInstance().upload(batch, p.target, p.maxRetries + 1, p.maxRetries + 1, interval, listener, sched);
            }
        }
    }

    public final void schedule(String key) {
        if (stopped.get()) {
            return;
        }
        // A null key maps to the "default" policy, so that policy must have been added.
        if (key == null) key = "default";
        startPeriodic(key, getPolicy(key).intervalSeconds);
    }

    public final long computeDelay(String key) {
        BatchPolicy p = getPolicy(key);
        long last = store.getLastTime(key);
        // A store that returns -1 has no record yet, so now is saved for the next computation.
        if (last == -1) {
            store.setLastTime(System.currentTimeMillis(), key);
        }
        // Example: last 1,000,000 ms is 1000 s; with an interval of 60 s, the next run is at 1060
        // s. At 1030 s the delay is 30, and at 1070 s it clamps to 0. When last is -1, toSeconds
        // gives 0, so the first run is immediate.
        long nextTime = TimeUnit.MILLISECONDS.toSeconds(last) + p.intervalSeconds;
        long delay = nextTime - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        delay = delay > 0 ? nextTime - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) : 0;
        return delay;
    }

    public final void startPeriodic(String key, long freq) {
        // scheduledKeys is never emptied, so each key is scheduled at most once per scheduler.
        boolean already = scheduledKeys.contains(key);
        if (already) {
            return;
        }
        scheduledKeys.add(key);
        // One thread runs the tasks of every key one after another.
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "im_eventPro #");
                }
            });
        }
        // Fixed rate: runs start freq seconds apart after the computed initial delay.
        executor.scheduleAtFixedRate(
                new Runnable() {
                    @Override
                    public final void run() {
                        TaskScheduler.dispatch(TaskScheduler.this, key, DEFAULT_LISTENER);
                    }
                },
        computeDelay(key), freq, TimeUnit.SECONDS);

    }
}
