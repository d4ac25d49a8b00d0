/*
 * Runs the download-and-install flow for an app promoted by an ad. If the app is already installed
 * it is launched. Otherwise the code gets storage permission, resolves the APK URL through a
 * WebView when needed, hands the download to a background service, listens for that service's
 * local broadcasts, and then opens the system installer on the saved file. Most state changes go
 * through dispatchDownloadState, which updates downloadState on the main thread, notifies the
 * AdContainer listener and fires the matching tracker. When the APK cannot be reached, the asset's
 * fallback URL is opened instead. init must run first, since almost every method reads ad, url and
 * listener.
 */
package com.inmobi.ads;

import app.analytics.ReportEvent;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.inmobi.ads.Tracker.TrackerEventType;
import com.inmobi.rendering.PermissionRequester;

import core.SdkContext;
import storage.KeyValueStore;
import threadpool.ThreadPoolManager;
import util.NetworkStatus;
import app.util.Logger;
import util.UrlUtils;

public class ApkDownloader {
    public static final String TAG = "b";
    public AdContainer listener;
    public Asset ad;
    /**
     * Starts at -2. dispatchDownloadState maps -1, 0, 1 and 2 to the init, downloading, downloaded
     * and error trackers, and startDownload treats 0 as a download already in progress.
     */
    public int downloadState = -2;
    /**
     * Last value from a "progress" broadcast; starts at 0.
     */
    public int progress;
    /**
     * Copied from the asset by init and replaced by the resolved URL after resolution; it is also
     * the broadcast action the receiver filters on.
     */
    public String url;

    /**
     * Base for the download service; startDownload reads the static running flag so the service is
     * started only when it is not already marked as running.
     */
    public static abstract class ApkDownloadService extends Service {
        public static boolean running = false;

        public static boolean isRunning() {
            return running;
        }

        /**
         * Adds the URL to the "apk_urls" string set in the downloader preferences, skipping
         * duplicates; startDownload calls this before starting the service, and any exception is
         * swallowed.
         */
        public static void saveApkUrl(Context context, String str) {
            try {
                SharedPreferences.Editor edit;
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.im.downloader_pref", 0);
                Set stringSet = sharedPreferences.getStringSet("apk_urls", null);
                if (stringSet == null) {
                    stringSet = new HashSet();
                } else {
                    // the set handed out by SharedPreferences must not be modified in place
                    stringSet = new HashSet(stringSet);
                }
                if (!stringSet.contains(str)) {
                    stringSet.add(str);
                }
                if (!stringSet.isEmpty()) {
                    edit = sharedPreferences.edit();
                    edit.putStringSet("apk_urls", stringSet);
                    edit.apply();
                }
            } catch (Exception e) {
                ApkDownloader.getTag();
                e.getMessage();
            }
        }
    }

    /**
     * WebView used only to follow a URL to its final page: the first onPageFinished reports the
     * loaded URL to the callback and destroys the view, while the timeout in loadUrl reports null
     * instead.
     */
    public static final class UrlResolverWebView extends WebView {
        public final ResolveCallback callback;
        public boolean loaded;
        public final WebViewClient pageClient = new WebViewClient() {
            @Override
            public final void onPageFinished(WebView webView, String str) {
                // Set before the callback so the pending timeout sees the load as finished and
                // does not also report null.
                UrlResolverWebView.this.loaded = true;
                UrlResolverWebView.this.callback.onResolved(str);
                destroy();
            }
        };

        public interface ResolveCallback {
            void onResolved(String str);
        }

        public UrlResolverWebView(Context context, ResolveCallback resolveCallback) {
            super(context);
            this.callback = resolveCallback;
            setWebViewClient(this.pageClient);
        }

        public static boolean markLoaded(UrlResolverWebView view) {
            view.loaded = true;
            return true;
        }

        public static ResolveCallback getCallback(UrlResolverWebView view) {
            return view.callback;
        }

        public static boolean isLoaded(UrlResolverWebView view) {
            return view.loaded;
        }

        @Override
        public final void loadUrl(String str) {
            // Reset so the timeout for this load fires only if the new page never finishes.
            this.loaded = false;
            super.loadUrl(str);
            // give up on resolving if the page has not finished loading in time
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    if (!UrlResolverWebView.this.loaded) {
                        callback.onResolved(null);
                        stopLoading();
                        destroy();
                    }
                }
            }, 50000);
        }
    }

    /**
     * Acts only on intents whose action equals the current url. The "action" extra chooses the
     * update: store progress, dispatch a new state, open the fallback, notify the listener, or
     * install.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (ApkDownloader.this.url.equals(intent.getAction())) {
                String action = intent.getStringExtra("action");
                switch (action) {
                    case "progress":
                        ApkDownloader.this.progress = intent.getIntExtra("progress", 0);
                        return;
                    case "state":
                        // A missing state extra becomes -2, which fires no tracker.
                        ApkDownloader.updateState(ApkDownloader.this, intent.getIntExtra("state", -2));
                        return;
                    case "fallback":
                        ApkDownloader.openFallbackUrl(ApkDownloader.this);
                        return;
                    case "download":
                        ApkDownloader.notifyListener(ApkDownloader.this);
                        return;
                    case "install":
                        ApkDownloader.installApkStatic(ApkDownloader.this);
                        return;
                    default:
                        return;
                }
            }
        }
    };

    public static String getUrl(ApkDownloader downloader) {
        return downloader.url;
    }

    public static String setUrl(ApkDownloader downloader, String url) {
        downloader.url = url;
        return url;
    }

    /**
     * Routes an incoming state through dispatchDownloadState so the trackers and the listener stay
     * in step.
     */
    public static void updateState(ApkDownloader downloader, int state) {
        downloader.dispatchDownloadState(state);
    }

    /**
     * Resolves on the calling thread straight away, unlike resolveUrl, which posts the same work
     * to the main looper after a delay.
     */
    public static void loadWithResolver(ApkDownloader downloader, Context context) {
        new UrlResolverWebView(context, new ApkUrlResolveCallback(downloader, context)).loadUrl(downloader.url);
    }

    public static String getTag() {
        return TAG;
    }

    public static void notifyListener(ApkDownloader downloader) {
        AdContainer listener = downloader.listener;
        if (listener != null) {
            listener.notifyDownloadStarted();
        }
    }

    public static void setProgress(ApkDownloader downloader, int progress) {
        downloader.progress = progress;
    }

    public static void checkFallback(ApkDownloader downloader, Context context) {
        downloader.fallbackToBrowser(context);
    }

    /**
     * Sets downloadState directly, with no tracker or listener notification, and returns the
     * stored value.
     */
    public static int setDownloadState(ApkDownloader downloader, int state) {
        downloader.downloadState = state;
        return state;
    }

    public static void installApkStatic(ApkDownloader downloader) {
        downloader.installApk();
    }

    /**
     * Unlike fallbackToBrowser, this dispatches no error state when the fallback is empty or fails
     * to open. The fallback tracker fires only when openUrl returns the same URL and the listener
     * is an AdManager.
     */
    public static void openFallbackUrl(ApkDownloader downloader) {
        Context context = SdkContext.getContext();
        if (context == null) {
            return;
        }
        String fallbackUrl = downloader.ad.fallbackUrl;
        if (!TextUtils.isEmpty(fallbackUrl) && fallbackUrl.equals(UrlUtils.openUrl(context, fallbackUrl, null))) {
            if (downloader.listener instanceof AdManager) {
                Asset asset = downloader.ad;
                asset.fireTrackers(TrackerEventType.TRACKER_EVENT_TYPE_FALLBACK_URL, ((AdManager) downloader.listener).getTrackerParams(asset));
            }
        }
    }

    public static void requestPermissionStatic(ApkDownloader downloader) {
        downloader.requestStoragePermission();
    }

    public static void startDownloadStatic(ApkDownloader downloader) {
        downloader.startDownload();
    }

    /**
     * Maps a download URL to a file in the app's external Downloads directory. Returns null when
     * external storage is not mounted, there is no SDK context, or an exception occurs.
     */
    public static File getApkFile(String str) {
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                Context context = SdkContext.getContext();
                if (context == null) {
                    return null;
                }
                File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                try {
                    Matcher matcher = Pattern.compile("[ a-zA-Z0-9.\\-_]*.apk$").matcher(str);
                    if (matcher.find()) {
                        str = matcher.group(0);
                    } else {
                        String[] split = str.split("/");
                        str = split[split.length - 1];
                    }
                } catch (Exception e) {
                    // keep the whole URL as the file name if no name can be extracted
                }
                return new File(externalFilesDir, "/".concat(String.valueOf(str)));
            }
        } catch (Exception e2) {
            e2.getMessage();
            return null;
        }
        return null;
    }

    /**
     * Must run before the other instance methods, which read ad, url and listener.
     */
    public final void init(Asset asset, AdContainer adContainer) {
        this.ad = asset;
        this.url = this.ad.apkUrl;
        this.listener = adContainer;
    }

    /**
     * A web URL is announced as state -1 and, 100 ms later on the main looper, loaded into a
     * UrlResolverWebView; its callback either reruns startDownload with the final URL or falls
     * back. A null or non-web URL goes straight to fallbackToBrowser, and nothing happens without
     * an SDK context.
     */
    public final void resolveUrl() {
        final Context context = SdkContext.getContext();
        if (context != null) {
            if (this.url != null && UrlUtils.isWebUrl(Uri.parse(this.url))) {
                dispatchDownloadState(-1);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public final void run() {
                        new UrlResolverWebView(context, new ApkUrlResolveCallback(ApkDownloader.this, context)).loadUrl(ApkDownloader.this.url);
                    }
                }, 100);
            } else {
                fallbackToBrowser(context);
            }
        }
    }

    /**
     * Success means openUrl returned the same URL. The fallback tracker fires only on success with
     * an AdManager listener; an empty fallback, a failed open, or a success with a non-AdManager
     * listener each dispatch error state 2.
     */
    public final void fallbackToBrowser(Context context) {
        String str = this.ad.fallbackUrl;
        if (!TextUtils.isEmpty(str)) {
            if (str.equals(UrlUtils.openUrl(context, str, null)) && (this.listener instanceof AdManager)) {
                Asset asset = this.ad;
                asset.fireTrackers(TrackerEventType.TRACKER_EVENT_TYPE_FALLBACK_URL, ((AdManager) this.listener).getTrackerParams(asset));
                return;
            }
            dispatchDownloadState(2);
            return;
        }
        dispatchDownloadState(2);
    }

    /**
     * When the listener is an AdManager with deferLaunch set, the request intent is stored in its
     * pendingIntent and launched through it; otherwise PermissionRequester asks directly.
     */
    public final void requestStoragePermission() {
        PermissionRequester.PermissionCallback permissionCallback = new PermissionRequester.PermissionCallback() {
        };
        if ((this.listener instanceof AdManager) && ((AdManager) this.listener).deferLaunch) {
            ((AdManager) this.listener).pendingIntent = PermissionRequester.buildRequestIntent(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionCallback);
            ((AdManager) this.listener).launchPendingIntent();
            return;
        }
        PermissionRequester.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionCallback);
    }

    /**
     * If the asset's package already has a launch intent, that intent is started (through the
     * AdManager when deferLaunch is set) and nothing is downloaded.
     */
    public final void openOrDownload() {
        final Context context = SdkContext.getContext();
        if (context != null) {
            String str = (String) this.ad.appPackageName;
            if (!TextUtils.isEmpty(str)) {
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
                if (launchIntentForPackage != null) {
                    if ((this.listener instanceof AdManager) && ((AdManager) this.listener).deferLaunch) {
                        ((AdManager) this.listener).pendingIntent = launchIntentForPackage;
                        ((AdManager) this.listener).launchPendingIntent();
                    } else {
                        SdkContext.startActivity(context, launchIntentForPackage);
                    }
                    return;
                }
            }
            // A result of 0 (PERMISSION_GRANTED) starts the download, and any exception it throws
            // becomes state 2.
            if (context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                try {
                    startDownload();
                } catch (Exception e) {
                    e.getMessage();
                    dispatchDownloadState(2);
                }
            } else {
                // Without permission, an Activity host decides on a pool thread: it requests again
                // on the first run (the flag defaults to true) or when a rationale should be
                // shown, and otherwise logs and opens the fallback. Other hosts request directly.
                // listener must be non-null here.
                final Context containerContext = this.listener.getContainerContext();
                if (containerContext instanceof Activity) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        public final void run() {
                            KeyValueStore store = KeyValueStore.getStore("user_permission_info_store");
                            if (store.getBoolean("user_first_run", true)
                                    || ActivityCompat.shouldShowRequestPermissionRationale((Activity) containerContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                ApkDownloader.requestPermissionStatic(ApkDownloader.this);
                                return;
                            } else {
                                Logger.e("InMobi", "WRITE_EXTERNAL_STORAGE permission denied. Cannot start the APK download process");
                                ApkDownloader.openFallbackUrl(ApkDownloader.this);
                                return;
                            }
                        }
                    });
                } else {
                    requestStoragePermission();
                }
            }
        }
    }

    /**
     * Guards run in order: no target file gives 2; state 0 means a download is already running, so
     * nothing happens; an existing file is marked downloaded (1) and installed; being offline
     * gives 2.
     */
    public final void startDownload() {
        File apkFile = getApkFile(this.url);
        if (apkFile == null) {
            dispatchDownloadState(2);
        } else if (this.downloadState == 0) {
        } else {
            if (apkFile.exists()) {
                dispatchDownloadState(1);
                installApk();
            } else if (NetworkStatus.isConnected()) {
                Context context = SdkContext.getContext();
                // A URL not ending in .apk is resolved first; resolveUrl's callback calls
                // startDownload again only with a URL that ends in .apk.
                if (this.url == null || !this.url.endsWith(".apk") || context == null) {
                    resolveUrl();
                    return;
                }
                ApkDownloadService.saveApkUrl(context, this.url);
                dispatchDownloadState(-1);
                if (!ApkDownloadService.isRunning()) {
                    context.startService(new Intent(context, ApkDownloadService.class));
                }
                // Unregistering first leaves a single registration when startDownload runs again,
                // and the filter's action is the url the receiver checks against.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.receiver);
                LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, new IntentFilter(this.url));
            } else {
                dispatchDownloadState(2);
            }
        }
    }

    /**
     * Builds a FileProvider URI under the authority <package>.fileprovider and grants it to every
     * activity that resolves the install intent. Does nothing when the file or context is missing,
     * and launches through a deferLaunch AdManager when there is one.
     */
    public final void installApk() {
        File apkFile = getApkFile(this.url);
        Context context = SdkContext.getContext();
        if (apkFile != null && context != null) {
            Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            Uri uriForFile = FileProvider.getUriForFile(context, new StringBuilder().append(context.getPackageName()).append(".fileprovider").toString(), apkFile);
            intent.setData(uriForFile);
            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 131072)) {
                context.grantUriPermission(resolveInfo.activityInfo.packageName, uriForFile, 1);
            }
            intent.setFlags(67108864);
            if ((this.listener instanceof AdManager) && ((AdManager) this.listener).deferLaunch) {
                ((AdManager) this.listener).pendingIntent = intent;
                ((AdManager) this.listener).launchPendingIntent();
                return;
            }
            SdkContext.startActivity(context, intent);
        }
    }

    /**
     * The field update and the listener notification are posted to the main looper, so
     * downloadState still holds the old value right after this returns. The tracker fires at once
     * on the calling thread and only for an AdManager listener; values outside -1 to 2 fire none,
     * and errors are reported rather than thrown.
     */
    public final void dispatchDownloadState(int i) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public final void run() {
                ApkDownloader.this.downloadState = i;
                ApkDownloader.notifyListener(ApkDownloader.this);
            }
        });
        try {
            if (this.listener instanceof AdManager) {
                AdManager adManager = (AdManager) this.listener;
                switch (i) {
                    case -1:
                        Asset asset = this.ad;
                        asset.fireTrackers(TrackerEventType.TRACKER_EVENT_TYPE_DOWNLOADER_INIT, adManager.getTrackerParams(asset));
                        return;
                    case 0:
                        Asset asset2 = this.ad;
                        asset2.fireTrackers(TrackerEventType.TRACKER_EVENT_TYPE_DOWNLOADER_DOWNLOADING, adManager.getTrackerParams(asset2));
                        return;
                    case 1:
                        Asset asset3 = this.ad;
                        asset3.fireTrackers(TrackerEventType.TRACKER_EVENT_TYPE_DOWNLOADER_DOWNLOADED, adManager.getTrackerParams(asset3));
                        return;
                    case 2:
                        Asset asset4 = this.ad;
                        asset4.fireTrackers(TrackerEventType.TRACKER_EVENT_TYPE_DOWNLOADER_ERROR, adManager.getTrackerParams(asset4));
                        return;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
            e.getMessage();
            ReportEvent.report(e);
        }
    }
}
