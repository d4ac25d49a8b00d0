/*
 * Contract for an ad's host as used by ApkDownloader and others: it supplies its context, renderer
 * and downloader, receives download-start, show and event notifications, and a PlacementConfig
 * records whether the placement is inline or fullscreen.
 */
package com.inmobi.ads;

import android.content.Context;

import java.util.Map;

public interface AdContainer {

    public interface AdCallback {
    }

    public static final class PlacementConfig {
        public PlacementType placementType;

        public enum PlacementType {
            PLACEMENT_TYPE_INLINE,
            PLACEMENT_TYPE_FULLSCREEN
        }

        public PlacementConfig(PlacementType placementType) {
            this.placementType = placementType;
        }
    }

    void destroy();

    ApkDownloader getApkDownloader();

    Context getContainerContext();

    AdRenderer getViewableAd();

    void notifyDownloadStarted();

    void onAdEvent(int i, Map map);

    void onShown();
}
