/*
 * Connects UrlResolverWebView back to its ApkDownloader: a resolved URL ending in .apk becomes the
 * downloader's url and reruns startDownload, while null from a timeout, or any other URL, sends
 * the downloader to its browser fallback.
 */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.ApkDownloader.UrlResolverWebView.ResolveCallback;

public final class ApkUrlResolveCallback implements ResolveCallback {
    public final Context context;
    public final ApkDownloader downloader;

    public ApkUrlResolveCallback(ApkDownloader downloader, Context context) {
        this.downloader = downloader;
        this.context = context;
    }

    @Override
    public final void onResolved(String str) {
        ApkDownloader.getTag();
        if (str == null || !str.endsWith(".apk")) {
            ApkDownloader.checkFallback(this.downloader, this.context);
            return;
        }
        ApkDownloader.setUrl(this.downloader, str);
        ApkDownloader.startDownloadStatic(this.downloader);
    }
}
