/*
 * Drives the start-up ad for an AdHost. On construction it either shows the start-up guide or
 * creates a scheduler and an app.ads.AdManager. requestHubAd asks that manager once, and for
 * AD_DRABENIX it loads a splash through the ad.AdManager singleton into the host's ads_view_amps
 * view. A loaded splash starts a countdown on one daemon thread, which posts each tick to the main
 * thread for host.onCountdown; dismissal, failure or release stops it. The scheduler object is
 * also the lock for the pause flag.
 */
package drabenix;

import ad.SplashAdCallback;
import app.ads.AdManager;
import app.ads.AdvertManager;
import app.util.FeatureSwitch;
import common.PreferenceHelper;
import com.sydevia.manager.countrycode.presenter.CountryCodeManager;
import tracking.Tracker;
import ad.AdHost;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class AdScheduler {

    private boolean adShown;
    private ScheduledExecutorService scheduler;
    private boolean countdownPaused;
    private AdHost host;
    /**
     * Seconds left. Each tick reports the current value and then decrements it, so the host sees
     * 10 down to 0 (eleven ticks). startCountdown does not reset it.
     */
    private int countdownSeconds = 10;
    /**
     * Set true when the splash loads and false when it fails.
     */
    boolean adCompleted = false;
    private boolean guideShowing;
    private AdvertManager adListener;
    /**
     * Keeps requestHubAd to a single request until release clears it.
     */
    private boolean adRequested;
    private AdManager drabeNixManager;

    public AdScheduler(AdHost host) {
        this.host = host;
        init();
    }

    /**
     * Target URL from adListener, or empty when adListener is null.
     */
    public String getSummary() {
        return adListener != null ? adListener.getTargetUrl() : "";
    }

    public void showSplashAd() {
        // The host activity serves both as the singleton's context and as the source of the
        // container view.
        ad.AdManager.getInstance(host.getActivity()).loadSplashAd(host.getActivity(), host.getActivity().findViewById(R.id.ads_view_amps), new SplashAdCallback() {

            @Override
            public void onSplashLoaded() {
                Tracker.track("event_splashad_end", "DrabeNix");
                // Stopping first clears the pause flag, so startCountdown creates a fresh
                // scheduler instead of taking its resume branch.
                stopCountdown();
                startCountdown();
                adCompleted = true;
            }

            @Override
            public void onSplashDismissed() {
                stopCountdown();
                host.onAdDismissed();
            }
            @Override
            public void onSplashFailed() {
                adCompleted = false;
                stopCountdown();
                // Handler on the calling thread's looper; host.onAdClosed runs 2000 ms after the
                // failure.
                Handler mainHandler = new Handler(Looper.myLooper());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        host.onAdClosed();
                    }
                }, 2000);
            }

        });
    }

    /**
     * Returns at once while the guide shows or after an earlier request. adRequested stays true
     * after the result arrives, so only release allows another request.
     */
    public void requestHubAd(int screenDpi, int screenHeightPx) {
        if (guideShowing) {
            return;
        }
        if (adRequested) {
            return;
        }
        adRequested = true;
        drabeNixManager.init(new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean adUpdated, AdManager.Region region, AdManager.AdType adType) {
                if (adUpdated) {
                    // Only AD_DRABENIX leads to a splash; other types, and a false adUpdated, do
                    // nothing.
                    switch (adType) {
                        case AD_DRABENIX:
                            showSplashAd();
                            break;
                    }
                }
            }
        });
    }


    private void init() {
        CountryCodeManager.getInstance(host.getActivity()).getSupportAeraCodeList(null);
        String userGuideVersion = PreferenceHelper.getInstance(host.getActivity()).getString("show_app_start_up_guide_version", "0");
        String currentGuideVersion = FeatureSwitch.getValue(host.getActivity(), "APP_START_UP_GUIDE_VERSION");
        // Exact match test on the stored version. While the guide shows,
        // scheduler and drabeNixManager stay null, so the countdown methods return early and
        // requestHubAd stops at guideShowing.
        if (!StringUtils.equals(userGuideVersion, currentGuideVersion)) {
            guideShowing = true;
            host.onShowGuide(true);
            PreferenceHelper.getInstance(host.getActivity()).putString("show_app_start_up_guide_version", currentGuideVersion);
        } else {
            // Daemon thread named ad-schedule-pool-N, so it does not keep the process alive.
            scheduler = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().namingPattern("ad-schedule-pool-%d").daemon(true).build());
            drabeNixManager = new AdManager(host.getActivity());
        }

    }


    public boolean isAdShown() {
        return adShown;
    }

    /**
     * When scheduler is null (guide shown), the flag is left unchanged.
     */
    public void setCountdownPaused(boolean paused) {
        if (scheduler != null) {
            synchronized (scheduler) {
                countdownPaused = paused;
            }
        }
    }

    /**
     * Stops the countdown thread and destroys the splash ad; resetting adRequested lets
     * requestHubAd run again.
     */
    public void release() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (adListener != null) {
            adListener.cancelDismiss();
        }
        ad.AdManager.getInstance(host.getActivity()).destroySplash();
        adRequested = false;
    }

    public void startCountdown() {
        if (scheduler == null) {
            return;
        }
        // Resuming: if seconds remain, clearing the pause lets the existing task tick again;
        // otherwise 0 is reported directly. No new scheduler is created in either case.
        if (countdownPaused) {
            // 继续
            if (countdownSeconds > 0) {
                setCountdownPaused(false);
            } else {
                host.onCountdown(0);
            }
            return;
        }

        // Earlier tasks are cancelled before a fresh one-thread executor is made, because a
        // shut-down executor rejects new tasks.
        scheduler.shutdownNow();
        scheduler = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().namingPattern("ad-schedule-pool-%d").daemon(true).build());
        // The first tick comes 500 ms after start, then each run follows 1000 ms after the last
        // one ends; a run only posts to the main thread, so ticks come about one second apart.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (scheduler) {
                    if (countdownPaused) {
                        return;
                    }

                    // countdownSeconds changes and host.onCountdown runs only on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("adCountDown:" + countdownSeconds);
                            int countdown = countdownSeconds--;
                            host.onCountdown(countdown);
                            // At countdown 0 the field becomes -1, so 0 is the last value the host
                            // sees.
                            if (countdownSeconds < 0) {
                                stopCountdown();
                            }
                        }
                    });
                }
            }
        }, 500, 1000, TimeUnit.MILLISECONDS);

    }

    public void stopCountdown() {
        if (scheduler == null) {
            return;
        }
        // The scheduler is shut down but left non-null, so startCountdown can still replace it.
        scheduler.shutdownNow();
        countdownPaused = false;
        adShown = false;
    }

}
