/*
 * Runs the welcome screen logic. The constructor chooses between the start-up guide and the ad
 * path. initAd then loads an ad through AdManager, and through HubAdManager for the hub platform.
 * startAdShow, pauseAdShow and stopAdShow drive a one-second countdown shown by the view, which
 * runs on a single-thread daemon scheduler that posts each tick to the main looper. When the guide
 * is shown, no scheduler or AdManager is created, so initAd and the countdown methods return
 * early. release nulls the scheduler, which turns later countdown calls and ad request callbacks
 * into no-ops.
 */
package com.sydevia.activity.welcome.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import common.PreferenceHelper;
import common.CommonUtils;
import com.xm.csee.R;
import com.sydevia.activity.welcome.contract.WelcomePageContract;
import app.ads.AdManager;
import app.ads.AdvertManager;
import com.sydevia.manager.ad.drabenix.HubAdManager;
import com.sydevia.manager.ad.drabenix.IHubAdListener;
import com.sydevia.manager.countrycode.presenter.CountryCodeManager;
import app.util.FeatureSwitch;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class WelcomePagePresenter implements WelcomePageContract.IWelcomePagePresenter {
    public static final int DELAY_TIME = 1000;
    public static final int AD_TIME = 3; //广告驻留时间
    public static final int GOOGLE_AD_SHOW_TIME = 10; //广告驻留时间
    private WelcomePageContract.IWelcomePageView iWelcomePageView;

    private ScheduledExecutorService executorService;

    private boolean isGuildeShow;
    private AdManager adManager;
    private boolean isAdInit;
    /**
     * Seconds left to show. Each tick displays the current value and then decrements it, and a
     * successful initXMAd result replaces it with the ad's own show time.
     */
    private int adCountDown = AD_TIME;
    private boolean isPauseShowAd;
    private boolean isAdShowing;
    private AdvertManager xmAdManager;
    /**
     * Set once the hub ad loads. While it is true, a later load timeout no longer hides the ad or
     * moves on.
     */
    private boolean isDrabeNixShowing = false;

    public WelcomePagePresenter(WelcomePageContract.IWelcomePageView iWelcomePageView) {
        this.iWelcomePageView = iWelcomePageView;
        initData();
    }

    //是否显示新功能引导页
    private void initData() {
        CountryCodeManager.getInstance(iWelcomePageView.getActivity()).getSupportAeraCodeList(null);

        // The guide shows whenever the stored version differs from the feature switch value,
        // including when nothing is stored yet. Saving the current value limits the guide to once
        // per version.
        String strVersion = PreferenceHelper.getInstance(iWelcomePageView.getActivity()).getString("show_app_start_up_guide_version", "0");
        String curVersion = FeatureSwitch.getValue(iWelcomePageView.getActivity(), "APP_START_UP_GUIDE_VERSION");
        if (!StringUtils.equals(strVersion, curVersion)) {
            isGuildeShow = true;
            iWelcomePageView.showGuilde(true);
            PreferenceHelper.getInstance(iWelcomePageView.getActivity()).putString("show_app_start_up_guide_version", curVersion);
        } else {
            //创建启动广告线程
            executorService = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().namingPattern("ad-schedule-pool-%d").daemon(true).build());
            // Created only on the ad path. initAd checks isGuildeShow first, so it never touches
            // this field when it is null.
            adManager = new AdManager(iWelcomePageView.getActivity());
        }
    }

    @Override
    public void initAd(int width, int height) {
        if (isGuildeShow) {
            return;
        }
        // Blocks a second init until release clears the flag.
        if(isAdInit){
            return;
        }
        isAdInit = true;
        adManager.init(new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, AdManager.Region type, AdManager.AdType platformType) {
                if (isSuccess) {
                    // Only a successful hub result is acted on. A failure, or any other platform,
                    // shows no ad from here.
                    switch (platformType) {
                        case AD_DRABENIX:
                            initDrabeNix();
                            break;
                        default:

                            break;
                    }
                }
            }
        });
    }


    private void initDrabeNix() {
        // Loads the hub ad into the adsFl container. iv_welcome_ad is made visible only on
        // success.
        HubAdManager.getInstance(iWelcomePageView.getActivity()).initAdView(iWelcomePageView.getActivity(), (ViewGroup) iWelcomePageView.getActivity().findViewById(R.id.adsFl), new IHubAdListener() {
            @Override
            public void onHubAdLoadTimeout() {
                // A timeout after the ad has appeared is ignored. Before that, the ad image is
                // hidden, the hub manager is released and the view is told to move on.
                if (!isDrabeNixShowing) {
                    iWelcomePageView.getActivity().findViewById(R.id.iv_welcome_ad).setVisibility(View.GONE);
                    HubAdManager.getInstance(iWelcomePageView.getActivity()).release();
                    iWelcomePageView.DrabeNixJumpWhenCanClick();
                }
            }

            @Override
            public void onHubAdCloseToLoad() {
                iWelcomePageView.DrabeNixJumpWhenCanClick();
            }

            @Override
            public void onHubAdFailedToLoad() {
                // Clearing the flag lets a later timeout still hide the ad and release the
                // manager.
                isDrabeNixShowing = false;
                iWelcomePageView.onAdClosed();
            }

            @Override
            public void onHubAdSuccess() {
                iWelcomePageView.getActivity().findViewById(R.id.iv_welcome_ad).setVisibility(View.VISIBLE);
                isDrabeNixShowing = true;
            }
        });
    }


    @Override
    public boolean isAdShowing() {
        return isAdShowing;
    }


    @Override
    public void startAdShow() {
        // Null while the guide is shown and after release.
        if(executorService==null){
            return;
        }
        // Resume path. With seconds left it only clears the pause flag, so the existing
        // scheduler's ticks post again. At zero it shows 0 instead.
        if (isPauseShowAd) {
            if (adCountDown > 0) {
                pauseAdShow(false);
            } else {
                iWelcomePageView.showAdCountDown(0);
            }
            return;
        }
        // Stops the earlier countdown before a fresh scheduler replaces it, so the old ticks stop.
        executorService.shutdownNow();

        final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().namingPattern("ad-schedule-pool-%d").daemon(true).build());
        executorService = scheduler;
        // The first tick comes after 500 ms, then one every 1000 ms. With adCountDown 3, the view
        // gets 3, 2, 1, 0 at about 0.5, 1.5, 2.5 and 3.5 s. After 0 the value is -1, and
        // stopAdShow ends the schedule.
        executorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (scheduler) {
                    // A paused tick posts nothing and leaves adCountDown unchanged, so resuming
                    // continues from the same value.
                    if (!isPauseShowAd) {
                        // Both the view update and the decrement happen on the main thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("adCountDown:"+adCountDown);
                                iWelcomePageView.showAdCountDown(adCountDown--);
                                if (adCountDown < 0) {
                                    stopAdShow();
                                }
                            }
                        });
                    }
                }
            }
        }, 500L, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void pauseAdShow(boolean pause) {
        if(executorService!=null){
            // Locks the current scheduler, which is the same object the tick synchronizes on once
            // startAdShow has created it.
            synchronized (executorService) {
                isPauseShowAd = pause;
            }
        }
    }

    @Override
    public void stopAdShow() {
        if(executorService==null){
            return;
        }
        // The scheduler is shut down but kept, so a later startAdShow still builds a new one.
        // Clearing isPauseShowAd sends that call down the fresh-start path.
        executorService.shutdownNow();
        isPauseShowAd = false;
        isAdShowing = false;
    }

    @Override
    public void release() {
        if (executorService != null) {
            // Nulling the scheduler makes startAdShow, pauseAdShow, stopAdShow and the ad request
            // callback return early afterwards.
            executorService.shutdownNow();
            executorService = null;
        }
        if(xmAdManager!=null){
            xmAdManager.cancelDismiss();
        }
        HubAdManager.getInstance(iWelcomePageView.getActivity()).release();
        // Lets initAd run again.
        isAdInit = false;
    }


    @Override
    public String getAdUrl() {
        // Empty string when no ad request has been made.
        return xmAdManager!=null?xmAdManager.getTargetUrl():"";
    }


    private void initXMAd(int width, int height) {

        xmAdManager = new AdvertManager(iWelcomePageView.getActivity(), AdvertManager.AdType.BOOT);
        xmAdManager.requestAd(width, height, AdvertManager.AdType.BOOT, new AdvertManager.AdCallback() {

            @Override
            public void onResult(boolean isSuccess, String filePath, AdvertManager.MediaType2 showType) {
                // Ignored after release, and ignored while an ad is already on screen.
                if (executorService == null) {
                    return;
                }
                if (isAdShowing) {
                    return;
                }
                if (!isSuccess) {
                    iWelcomePageView.showAd(false, null, null, null, showType, 0);
                    return;
                }
                long showTime = xmAdManager.getShowAdTime();
                // A result counts only with a file path and a positive show time. Otherwise it is
                // reported like a failure.
                if (CommonUtils.isNotEmpty(filePath) && showTime > 0) {
                    // The ad's show time becomes the countdown start. For example, 5 gives ticks
                    // from 5 down to 0.
                    adCountDown = (int) showTime;
                    String adUrl = xmAdManager.getTargetUrl();
                    Bitmap adBitmap = BitmapFactory.decodeFile(filePath);
                    iWelcomePageView.showAd(true, adBitmap, filePath, adUrl, showType,showTime);
                    //开始正式倒数广告
                    stopAdShow();
                    // stopAdShow first resets the pause flag, so this call restarts from the new
                    // count instead of resuming. isAdShowing is set afterwards because stopAdShow
                    // clears it.
                    startAdShow();
                    isAdShowing = true;
                } else {
                    iWelcomePageView.showAd(false, null, null, null, showType, 0);
                }

            }
        });
    }
}
