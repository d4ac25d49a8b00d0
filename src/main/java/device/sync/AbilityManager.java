/*
 * Loads ability data for each of the account's devices on a background thread and hands the ones
 * that support the "xmc.service.support" config to the LocalCloudView callback. It also drives one
 * interstitial ad through an AdvertManager. pendingCount counts outstanding ability queries, and
 * its monitor also guards devices, seenDevIds and shouldNotify across the loader thread and the
 * result callbacks. reload creates the collections, so loadDeviceAbilities relies on reload having
 * run first.
 */
package device.sync;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.ads.AdvertManager;
import app.device.cache.DeviceAbilityCache;
import app.device.cache.FlaggedResultCallback;

import cloud.LocalCloudView;

import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.sydevia.manager.DeviceManager;

public class AbilityManager {

    /**
     * Supplies the context and ad views, and receives the loaded ability list and the ad result.
     */
    public LocalCloudView callback;

    public AdvertManager adLoader;

    /**
     * While a load is running this holds the number of unanswered queries plus one; zero means no
     * load is in progress.
     */
    public AtomicInteger pendingCount;

    /**
     * Device ids already added; the values are unused, so only the keys matter.
     */
    public HashMap seenDevIds;

    /**
     * Ability beans collected so far; they survive reloads unless reload is called with clean set
     * to true.
     */
    public List devices;

    /**
     * Takes the newItem flag of the last accepted result; a result callback that brings the count
     * to zero reports only when this is true.
     */
    public boolean shouldNotify;


    public AbilityManager(LocalCloudView callback) {
        this.callback = callback;
        pendingCount = new AtomicInteger();

        // The interstitial ad is requested as soon as the manager is built, and
        // notifyAdUnavailable follows straight away.
        adLoader = new AdvertManager(callback.getContext(), AdvertManager.AdType.INTERSTITAL);
        adLoader.requestAd(callback.getAdHost(), callback.getAdContainer(),
                AdvertManager.AdType.INTERSTITAL, null);

        notifyAdUnavailable();
    }


    public void reload(boolean clean) {
        synchronized (pendingCount) {
            // A reload that arrives while queries are still pending is dropped, not queued.
            if (pendingCount.get() <= 0) {
                if (devices == null) {
                    devices = new ArrayList();
                }
                if (seenDevIds == null) {
                    seenDevIds = new HashMap();
                }
                // Clearing seenDevIds as well as devices means every device is queried again;
                // without clean, ids already seen are skipped.
                if (clean) {
                    devices.clear();
                    seenDevIds.clear();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadDeviceAbilities();
                    }
                }).start();
            }
        }
    }


    public final void loadDeviceAbilities() {
        boolean holding = false;
        try {
            List deviceList = DeviceManager.getInstance().getDevList();
            // One extra count is held while the loop runs so results arriving early cannot complete it.
            pendingCount.set(1);
            holding = true;
            Iterator iter = deviceList.iterator();
            while (iter.hasNext()) {
                SDBDeviceInfo device = (SDBDeviceInfo) iter.next();
                // A device is queried only when it is not null, has a non-empty SN, is not shared
                // and has not been seen.
                if (device != null && !StringUtils.isStringNULL(device.getSN()) && !device.isSharedDev()
                        && !isSeen(device.getSN())) {
                    // The count rises before the request, so a result that arrives at once cannot
                    // drop it to zero early. With three eligible devices it goes from 1 to 4.
                    pendingCount.incrementAndGet();
                    DeviceAbilityCache.getInstance().getAbility(callback.getContext(), device.getSN(), true, new FlaggedResultCallback() {
                        // Results delivered through onResult end up here and are ignored, so they
                        // neither add a device nor lower the count.
                        public void onBeanResult(SysDevAbilityInfoBean abilityInfo) {
                        }

                        @Override
                        public void onResultFlagged(Object object, boolean newItem) {
                            handleBean((SysDevAbilityInfoBean) object, newItem);
                        }

                        @Override
                        public void onResult(Object object) {
                            onBeanResult((SysDevAbilityInfoBean) object);
                        }

                        public void handleBean(SysDevAbilityInfoBean devBean, boolean newItem) {
                            // The decrement, the duplicate check and the add all happen under one
                            // lock, so two results for the same id cannot both be added.
                            synchronized (pendingCount) {
                            pendingCount.decrementAndGet();
                            if (devBean == null || seenDevIds.containsKey(devBean.getDevId()) ||
                                    !devBean.isConfigSupport("xmc.service.support")) {
                                // 设备无效，或者已经处理过，不需要重复添加
                            } else {
                                shouldNotify = newItem;
                                devices.add(devBean);
                                seenDevIds.put(devBean.getDevId(), Boolean.TRUE);
                            }
                            if (pendingCount.get() > 0 || !shouldNotify) {
                                // 如果还有未处理的设备，等待所有设备处理完成后再回调
                            } else {
                                // With three queries, the third answer to arrive after the loop
                                // has ended brings the count to 0 and reports here, provided
                                // shouldNotify is set.
                                callback.onAbilitiesLoaded(devices, true);
                                shouldNotify = false;
                            }
                            }
                        }
                    });
                }
            }
            // Covers the case where no query was started, so the current list is still reported,
            // and results that all arrived before the loop ended.
            synchronized (pendingCount) {
                // The flag is cleared before the decrement, so a failure inside onAbilitiesLoaded
                // does not let the catch block lower the count a second time.
                holding = false;
                if (pendingCount.decrementAndGet() <= 0) {
                    callback.onAbilitiesLoaded(devices, true);
                    shouldNotify = false;
                }
            }
        } catch (Exception e) {
            // Gives back the loop's extra count so a failed pass does not block reload; queries
            // already started still lower the count when they answer.
            if (holding) {
                pendingCount.decrementAndGet();
            }
            e.printStackTrace();
            // A failure is reported as a null list with false.
            callback.onAbilitiesLoaded(null, false);
        }
    }


    private boolean isSeen(String devId) {
        // Reads under the same lock that handleBean uses when it writes the map.
        synchronized (pendingCount) {
            return seenDevIds.containsKey(devId);
        }
    }


    public String getAdId() {
        if (adLoader != null) {
            // Returns null when there is no ad loader.
            return adLoader.getTargetUrl();
        }
        return null;
    }


    public final void notifyAdUnavailable() {
        // The null ad result is sent only when the loader does not ask to skip the interstitial.
        if (!adLoader.shouldSkipInterstitial()) {
            callback.onAdResult(null);
        }
    }


    public void setAdMuted(boolean muted) {
        if (adLoader != null && callback != null) {
            // Does nothing while the loader or the callback is null.
            adLoader.setNeverShowCloudAd(muted);
        }
    }


    public void showAd(ImageView iconView, ViewGroup container, int width, int height) {
        if (adLoader != null && callback != null) {
            adLoader.showInterstitialAd(iconView, container, width, height);
        }
    }
}
