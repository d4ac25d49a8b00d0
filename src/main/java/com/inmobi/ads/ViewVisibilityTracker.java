/*
 * Tracks views, each with a minimum visible percent and a tag, and reports which of them are
 * visible. When track leaves exactly one view in the map, the tracker resumes and posts a
 * VisibilityCheckRunnable on the handler after getInterval milliseconds. The runnable asks the
 * checker about each view, passes visible and hidden lists to the listener, then calls the
 * onVisibilityCheck hook. Removing the last view stops tracking, and whenever trackedCount is a
 * multiple of 50 during track, stale entries are pruned.
 */
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewVisibilityTracker {

    /**
     * By default this is a WeakHashMap, so a view with no other references drops out on its own,
     * without untrack running or trackedCount being lowered.
     */
    public final Map trackedViews;
    public final ArrayList removedViews;
    public final VisibilityCheckRunnable checkRunnable;
    public final Handler handler;
    public final VisibilityChecker checker;
    public VisibilityListener listener;
    /**
     * Raised when a new view is added and lowered by untrack. Its current value stamps each
     * entry's timestamp, which pruning compares against.
     */
    public long trackedCount = 0L;
    public boolean paused = true;
    /**
     * True while a check is posted and has not yet run. scheduleCheck uses it so that at most one
     * check is queued at a time.
     */
    public boolean pending;

    public interface VisibilityListener {
        void onVisibilityChanged(List visibleViews, List hiddenViews);
    }

    public interface VisibilityChecker {
        boolean isVisible(View rootView, View trackedView, int minPercent, Object tag);
    }

    public ViewVisibilityTracker(VisibilityChecker checker) {
        // The default handler uses the main looper, so the checker and listener are called on the
        // UI thread.
        this(new WeakHashMap(10), checker, new Handler(Looper.getMainLooper()));
    }

    public ViewVisibilityTracker(Map trackedViews, VisibilityChecker checker, Handler handler) {
        this.trackedViews = trackedViews;
        this.checker = checker;
        this.handler = handler;
        this.checkRunnable = new VisibilityCheckRunnable(this);
        this.removedViews = new ArrayList(50);
    }

    public abstract void onVisibilityCheck();

    public abstract int getInterval();

    public static boolean clearScheduled(ViewVisibilityTracker tracker) {
        // Always returns false. The runnable calls it for its side effect of clearing pending, so
        // the next scheduleCheck can post again.
        tracker.pending = false;
        return false;
    }

    public static Map getTrackedViews(ViewVisibilityTracker tracker) {
        return tracker.trackedViews;
    }

    public static VisibilityChecker getChecker(ViewVisibilityTracker tracker) {
        return tracker.checker;
    }

    public static VisibilityListener getListener(ViewVisibilityTracker tracker) {
        return tracker.listener;
    }

    /**
     * Returns the first tracked view whose tag equals the given tag and stops tracking it. Returns
     * null if no view matches.
     */
    public final View findViewFor(Object tag) {
        View foundView = null;
        if (tag == null) {
            return null;
        }
        Iterator iterator = this.trackedViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((TrackedView) entry.getValue()).tag.equals(tag)) {
                foundView = (View) entry.getKey();
                break;
            }
        }
        if (foundView != null) {
            untrack(foundView);
        }
        return foundView;
    }

    public final void untrack(View view) {
        TrackedView removed = (TrackedView) this.trackedViews.remove(view);
        if (removed != null) {
            this.trackedCount -= 1L;
            // Emptying the map stops the tracker. stop still runs one check, which hands the
            // listener empty lists.
            if (this.trackedViews.size() == 0) {
                stop();
            }
        }
    }

    public final void track(View view, Object tag, int minPercent) {
        TrackedView entry = (TrackedView) this.trackedViews.get(view);
        if (entry == null) {
            entry = new TrackedView();
            this.trackedViews.put(view, entry);
            this.trackedCount += 1L;
        }
        // Re-tracking a view already in the map keeps its entry but overwrites its percent and
        // tag. It also restamps the entry with the current count without raising that count.
        entry.visibility = minPercent;
        long count = this.trackedCount;
        entry.timestamp = count;
        entry.tag = tag;
        // Every 50 tracks, drop entries older than the last 50
        if (count % 50L == 0L) {
            // At count 100, for example, the threshold is 50, so entries stamped 49 or lower are
            // dropped. Keys are gathered first and removed afterwards, because removing entries
            // during the iteration would invalidate the iterator.
            long threshold = count - 50L;
            Iterator iterator = this.trackedViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                if (((TrackedView) e.getValue()).timestamp < threshold) {
                    this.removedViews.add(e.getKey());
                }
            }
            Iterator removeIter = this.removedViews.iterator();
            while (removeIter.hasNext()) {
                untrack((View) removeIter.next());
            }
            this.removedViews.clear();
        }
        // A size of 1 means the map was empty before this call, so checking starts here.
        if (1 == this.trackedViews.size()) {
            resume();
        }
    }

    public void stop() {
        // Runs one check synchronously so the listener gets a final report before queued callbacks
        // are removed and the tracker pauses.
        this.checkRunnable.run();
        this.handler.removeCallbacksAndMessages(null);
        this.pending = false;
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
        scheduleCheck();
    }

    public void reset() {
        // trackedCount is not reset, so timestamps keep counting from where they left off.
        clearAll();
        this.listener = null;
        this.paused = true;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final void clearAll() {
        this.trackedViews.clear();
        this.handler.removeMessages(0);
        this.pending = false;
    }

    public final boolean hasTracked() {
        return !this.trackedViews.isEmpty();
    }

    public final void scheduleCheck() {
        if (this.pending || this.paused) {
            return;
        }
        this.pending = true;
        this.handler.postDelayed(this.checkRunnable, getInterval());
    }

    public static final class TrackedView {
        public View view;
        public Object tag;
        public int visibility;
        public long timestamp;
    }

    public static final class VisibilityCheckRunnable implements Runnable {
        public final ArrayList visibleViews;
        public final ArrayList hiddenViews;
        /**
         * The tracker is held weakly so a queued check does not keep it alive. If it has been
         * collected, run reports nothing.
         */
        public WeakReference owner;

        public VisibilityCheckRunnable(ViewVisibilityTracker owner) {
            this.owner = new WeakReference(owner);
            this.hiddenViews = new ArrayList();
            this.visibleViews = new ArrayList();
        }

        @Override
        public final void run() {
            ViewVisibilityTracker tracker = (ViewVisibilityTracker) this.owner.get();
            if (tracker != null && ViewVisibilityTracker.clearScheduled(tracker) == false) {
                Iterator iterator = ViewVisibilityTracker.getTrackedViews(tracker).entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    View trackedView = (View) entry.getKey();
                    int visibility = ((TrackedView) entry.getValue()).visibility;
                    View displayView = trackedView;
                    Object tag = ((TrackedView) entry.getValue()).tag;
                    // The checker gets the map key as both its root argument and the tracked view.
                    if (ViewVisibilityTracker.getChecker(tracker).isVisible(displayView, trackedView, visibility, tag)) {
                        this.visibleViews.add(trackedView);
                    } else {
                        this.hiddenViews.add(trackedView);
                    }
                }
            }
            VisibilityListener listener = tracker != null ?
                    ViewVisibilityTracker.getListener(tracker) : null;
            if (listener != null) {
                // The same two lists are reused and cleared right after this call, so a listener
                // that keeps them must copy their contents.
                listener.onVisibilityChanged(this.visibleViews, this.hiddenViews);
            }
            this.visibleViews.clear();
            this.hiddenViews.clear();
            if (tracker != null) {
                tracker.onVisibilityCheck();
            }
        }
    }
}
