/*
 * Picks one ad id from a list of candidates and caches it in selectedAdId. getSelectedAdId returns
 * the cached id if there is one. Otherwise it takes the first candidate whose id the session
 * manager lists as active. Failing that, it scores every candidate from its weight and a time
 * interval parsed from adType, and sorts the scores into two ranges bounded by the config's
 * bandwidth and capacity. If that still gives no id and the fetch policy allows it, it runs one
 * request task per candidate on the shared pool, blocks on a latch up to the policy timeout, and
 * buckets the stored scores again.
 */
package com.inmobi.ads;

import app.analytics.ReportEvent;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import selection.RequestTask.RequestTaskRunnable;
import session.SessionManager;
import threadpool.ThreadPoolManager;

public final class AdCandidateSelector implements selection.AdSelector {
    private static final double BYTES_IN_MB = 1024.0 * 1024.0;

    public AdCallback listener;
    public AdFormatSpec.AdRequestConfig config;
    public selection.AdCandidate selectedAd = null;
    public String adType;
    public String slotId;
    public int counter;
    public String selectedAdId;
    public List candidates = new ArrayList();
    public List pendingItems = new ArrayList();
    public List fallbacks = new ArrayList();

    public AdCandidateSelector(AdFormatSpec.AdRequestConfig config) {
        this.config = config;
        this.counter = 0;
    }

    @Override
    public final String getSlotId() {
        return this.slotId;
    }

    @Override
    public final String getSelectedAdId() {
        // Return previously selected ad if available
        if (this.selectedAdId != null) {
            return this.selectedAdId;
        }
        // Check for active session from session manager
        SessionManager.refresh();
        List activeSessionIds = SessionManager.getActiveSessionIds();
        selection.AdCandidate activeSession = null;
        if (!activeSessionIds.isEmpty()) {
            Iterator iterator = this.candidates.iterator();
            while (iterator.hasNext()) {
                selection.AdCandidate candidate = (selection.AdCandidate) iterator.next();
                // The first candidate in list order whose id is active wins, even if a later
                // candidate would score higher.
                if (activeSessionIds.contains(candidate.id)) {
                    activeSession = candidate;
                    break;
                }
            }
        }
        if (activeSession != null) {
            this.selectedAd = activeSession;
            this.selectedAdId = activeSession.id;
            return this.selectedAdId;
        }
        // Score each candidate into buckets and pick best from each
        selection.AdCandidate bestHighBucket = null;
        selection.AdCandidate bestLowBucket = null;
        // These are the range bounds, in the same units as the score. For example, a bandwidth of
        // 1048576 gives lowThreshold 2.0, and a capacity of 4194304 gives highThreshold 4.0.
        double lowThreshold = (this.config.bandwidth * 2.0) / BYTES_IN_MB;
        double highThreshold = (this.config.capacity * 1.0) / BYTES_IN_MB;
        Iterator candidateIterator = this.candidates.iterator();
        while (candidateIterator.hasNext()) {
            selection.AdCandidate candidate = (selection.AdCandidate) candidateIterator.next();
            // adType is split on colons, with minutes at index 1 and seconds at index 2, so
            // "x:2:30" gives 150 seconds. Too few fields, or a field that is not a number, is
            // reported and leaves interval at 0.
            String[] segments = this.adType.split(":");
            int interval;
            try {
                int minutes = Integer.parseInt(segments[1]);
                int seconds = Integer.parseInt(segments[2]);
                interval = seconds + minutes * 60;
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e2) {
                interval = 0;
                ReportEvent.report(e2);
            }
            // The score is weight times interval over 8192, so weight 100 with interval 150 gives
            // about 1.83. It is stored on the candidate so the second pass after the requests
            // reads it without parsing again.
            double score = candidate.weight * 1.0 * interval / 8192.0;
            candidate.score = score;
            // inRange excludes the lower bound, so a score of 0, as after a parse failure, lands
            // in neither range. The lower range keeps its highest score and the upper range keeps
            // its lowest.
            if (inRange(0.0, lowThreshold, score)) {
                bestHighBucket = pickMax(bestHighBucket, candidate, score);
            } else if (inRange(lowThreshold, highThreshold, score)) {
                bestLowBucket = pickMin(bestLowBucket, candidate, score);
            }
        }
        // A pick from the lower range takes priority. When both ranges are empty, selectedAdId
        // stays unchanged.
        applySelection(bestHighBucket, bestLowBucket);
        if (TextUtils.isEmpty(this.selectedAdId)) {
            AdFormatSpec.FetchPolicy policy = this.config.fetchPolicy;
            if (policy.disabled || this.candidates.size() == 0) {
                return this.selectedAdId;
            }
            // Run a request per candidate, wait for them up to the timeout, then score again
            CountDownLatch countDownLatch = new CountDownLatch(this.candidates.size());
            try {
                dispatchRequests(policy, countDownLatch);
                countDownLatch.await(policy.timeoutMs, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.getMessage();
                ReportEvent.report(e);
            } finally {
                // This runs even if dispatching or waiting threw, so a selection is still
                // attempted. It reads candidate.score as it stands instead of recomputing it.
                Iterator candidateIterator2 = this.candidates.iterator();
                while (candidateIterator2.hasNext()) {
                    selection.AdCandidate candidate = (selection.AdCandidate) candidateIterator2.next();
                    double score = candidate.score;
                    if (inRange(0.0, lowThreshold, score)) {
                        bestHighBucket = pickMax(bestHighBucket, candidate, score);
                    } else if (inRange(lowThreshold, highThreshold, score)) {
                        bestLowBucket = pickMin(bestLowBucket, candidate, score);
                    }
                }
                applySelection(bestHighBucket, bestLowBucket);
            }
        }
        return this.selectedAdId;
    }

    @Override
    public final List getAdUnits() {
        return this.candidates;
    }

    /**
     * Starts one request task per candidate on the shared pool without waiting. Every task gets
     * the same latch and the policy timeout. Its start time comes from elapsedRealtime, which
     * keeps counting through device sleep.
     */
    public final void dispatchRequests(AdFormatSpec.FetchPolicy policy, CountDownLatch latch) {
        Iterator iterator = this.candidates.iterator();
        while (iterator.hasNext()) {
            selection.AdCandidate candidate = (selection.AdCandidate) iterator.next();
            selection.RequestTask task = new selection.RequestTask(candidate, policy.timeoutMs, latch);
            task.startTime = SystemClock.elapsedRealtime();
            ThreadPoolManager.getInstance().execute(new RequestTaskRunnable(task));
        }
    }

    @Override
    public final List getFallbacks() {
        return this.fallbacks;
    }

    public final void applySelection(selection.AdCandidate highBucket, selection.AdCandidate lowBucket) {
        if (highBucket != null) {
            this.selectedAd = highBucket;
            this.selectedAdId = highBucket.id;
        } else if (lowBucket != null) {
            this.selectedAd = lowBucket;
            this.selectedAdId = lowBucket.id;
        }
    }

    @Override
    public final void setListener(AdCallback callback) {
        this.listener = callback;
    }

    public final void addPending(Beacon beacon) {
        this.pendingItems.add(beacon);
    }

    public final void addCandidate(selection.AdCandidate candidate) {
        this.candidates.add(candidate);
    }

    @Override
    public final List getPending() {
        return this.pendingItems;
    }

    @Override
    public final AdCallback getListener() {
        return this.listener;
    }

    public AdCandidateSelector(List list, AdFormatSpec.AdRequestConfig config) {
        this(config);
        // A null or empty list keeps the empty list from the field initializer. Otherwise the
        // items are copied into a new list.
        if (list != null && list.size() != 0) {
            this.pendingItems = new ArrayList(list);
        }
    }

    public AdCandidateSelector(String adId, String adType, String slotId, List list1,
                               List list2, AdFormatSpec.AdRequestConfig config) {
        this(list1, config);
        if (list2.size() != 0) {
            this.fallbacks = new ArrayList(list2);
        }
        // Setting selectedAdId here makes getSelectedAdId return adId at once, skipping the
        // session lookup, scoring and requests.
        this.selectedAdId = adId;
        this.candidates.add(new selection.AdCandidate(adId, 1000));
        this.adType = adType;
        this.slotId = slotId;
    }

    public static boolean inRange(double lower, double upper, double value) {
        // The range is open at lower and closed at upper: inRange(0, 2, 2.0) is true, but
        // inRange(0, 2, 0.0) is false.
        return value > lower && value <= upper;
    }

    public static selection.AdCandidate pickMax(selection.AdCandidate current, selection.AdCandidate candidate, double score) {
        // The comparison is strict, so an equal score keeps the current pick. pickMin behaves the
        // same way.
        return current == null || score > current.score ? candidate : current;
    }

    public static selection.AdCandidate pickMin(selection.AdCandidate current, selection.AdCandidate candidate, double score) {
        return current == null || score < current.score ? candidate : current;
    }
}
