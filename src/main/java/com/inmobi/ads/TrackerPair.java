/*
 * Pairs a start and an end progress tracker, each marking a point in a video as a fixed offset
 * plus a percentage of the video's length. computeOffset looks up the asset by key in the native
 * ad and, for a video with a media URL, reads its duration through MediaMetadataRetriever; for any
 * other asset it uses the offset alone.
 */
package com.inmobi.ads;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public final class TrackerPair {
    public ProgressTracker startTracker;
    public ProgressTracker endTracker;

    public TrackerPair(ProgressTracker startTracker, ProgressTracker endTracker) {
        this.startTracker = startTracker;
        this.endTracker = endTracker;
    }

    public static final class ProgressTracker {
        public long offset;
        public long percent;
        public String assetKey;
        public NativeAd assetProvider;

        public ProgressTracker(long offset, long percent, String key, NativeAd assetProvider) {
            this.offset = offset;
            this.percent = percent;
            this.assetKey = key;
            this.assetProvider = assetProvider;
        }

        // Adds the given percentage of the video's duration (in seconds) to the offset
        public final long computeOffset() throws IOException {
            long time = offset;
            com.inmobi.ads.Asset asset = assetProvider.getAssetByKey(assetKey);

            if (null != asset && asset instanceof com.inmobi.ads.VideoAsset) {
                String url = ((com.inmobi.ads.VideoAsset) asset).getMediaFile().getUrl();

                if (null != url) {
                    // The retriever is released in finally, so it is freed even when setting the
                    // source or parsing the duration throws.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(url);
                        // The duration is cut to whole seconds before scaling, and the sum is
                        // truncated to long: offset 2, percent 50 and 10500 ms give 2 + 0.5 × 10 =
                        // 7.
                        time += 1.0 * (double) percent / 100.0 * (Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                    } finally {
                        retriever.release();
                    }
                }
            }

            // Negative results are clamped to zero.
            return time >= 0 ? time : 0;
        }
    }
}
