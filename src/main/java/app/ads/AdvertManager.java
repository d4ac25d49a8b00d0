/*
 * Fetches, caches and shows boot and interstitial adverts. requestAd is the entry point: it checks
 * the network and feature switches, picks the cache directory and info file for the advert type,
 * replays any cached advert info through handleAdvert, then asks the server for fresh info through
 * createAdCallback. handleAdvert applies the display-interval check and passes the first resource
 * position to loadResource, which either returns a cached file or downloads it through
 * AdRequestCallback and ImageDownloadTask. Results reach the caller through postCallback on the
 * main thread. The fields cacheDir, cacheFilePath, localPath, advertInfo and displayTime carry
 * state between these steps, and requestAd sets the paths the later steps use.
 */
package app.ads;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.XMAdvertInfo;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

import common.CommonUtils;
import common.PreferenceHelper;

import ad.api.AdvertApi;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.sydevia.path.PathManager;

import com.basic.BasicUtils;

import okhttp3.ResponseBody;

import com.bumptech.glide.load.engine.GlideException;

import app.util.NetworkState;
import app.util.FeatureSwitch;
import app.util.FileUtils2;

public class AdvertManager {
    /**
     * Directory prefix for downloaded advert files, set by requestAd for the current advert type;
     * loadResource concatenates the file name onto it without adding a separator.
     */
    public String cacheDir;
    /**
     * Path most recently chosen by loadResource; ImageDownloadTask reads this field when it runs,
     * so it writes to whatever path the latest loadResource call set.
     */
    public String localPath;
    /**
     * JSON file holding the last advert info, read by requestAd and rewritten by createAdCallback
     * after fresh info has been handled.
     */
    public String cacheFilePath;
    public Context context;
    /**
     * Application key sent with each advert info request, taken from the APP_KEY feature value.
     */
    public String appKey;
    public AdType adType;
    public AdvertApi adApi;
    /**
     * Position key sent to the server for boot adverts; requestAd picks this or interstitialAdKey
     * by advert type.
     */
    public String bootAdKey = "Boot_AD_V2";
    public String interstitialAdKey = "Interstitial_AD_V2";
    public interface AdCallback {
        void onResult(boolean success, String path, MediaType2 type);
    }
    public enum MediaType2 {PIC_JPG, PIC_PNG, PIC_GIF, VID_MP4}
    /**
     * Advert version from the last handled interstitial info, kept only in memory; handleAdvert
     * compares each new version against it.
     */
    public String adVersionCode;
    public XMAdvertInfo advertInfo;
    /**
     * Handler and the pending dismiss work posted to it; cancelDismiss removes the work and clears
     * both fields.
     */
    public Handler handler;
    public Runnable dismissTask;
    /**
     * Builds the Retrofit service used for info requests. If building throws, adApi stays null,
     * and requestAd's call on it is caught by requestAd's outer catch, which reports failure.
     */
    public AdvertManager(Context context, AdType adType) {
        this.adType = adType;
        this.context = context;
        appKey = FeatureSwitch.getValue(context, "APP_KEY");

        try {
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://adserver.example/").build();
            adApi = retrofit.create(AdvertApi.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wall-clock time in milliseconds of the last advert display. It is copied between advertInfo
     * and isAdDisplayable, so the interval check carries across AdvertManager instances through
     * the cached info file.
     */
    public long displayTime;
    public enum AdType {
        BOOT, INTERSTITAL
    }

    /**
     * Posts the result to the main looper so callers can touch views even when the result comes
     * from a pool thread or a network callback; a null callback makes the post do nothing.
     * Failures in this class pass a null path and PIC_JPG.
     */
    public final void postCallback(final AdCallback callback, final boolean success, final String path, final MediaType2 mediaType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public final void run() {
                if (callback != null) {
                    callback.onResult(success, path, mediaType);
                }
            }
        });
    }



    /**
     * Builds the local file name from the resource's size and id and the URL's extension. With
     * cacheDir "/ad/boot/", width 1080, height 1920, id 7 and a URL ending in .gif, localPath
     * becomes /ad/boot/1080_1920_7.gif and the type is PIC_GIF. An unrecognised extension adds no
     * suffix and keeps PIC_JPG. A null bean or an empty URL returns without posting any callback.
     */
    public final void loadResource(XMAdvertInfo.DataBean.AdvertResourcePosBean advertResourcePosBean, AdCallback adCallback) {
        if (advertResourcePosBean != null) {
            String resourceUrl = advertResourcePosBean.getResourceUrl();
            if (!StringUtils.isStringNULL(resourceUrl)) {
                localPath = cacheDir + advertResourcePosBean.getImgWidth() + "_" + advertResourcePosBean.getImgHeight() + "_" + advertResourcePosBean.getId();
                MediaType2 mediaType = MediaType2.PIC_JPG;
                if (resourceUrl.endsWith(".jpg")) {
                    localPath = localPath + ".jpg";
                    mediaType = MediaType2.PIC_JPG;
                } else if (resourceUrl.endsWith(".png")) {
                    localPath = localPath + ".png";
                    mediaType = MediaType2.PIC_PNG;
                } else if (resourceUrl.endsWith(".gif")) {
                    localPath = localPath + ".gif";
                    mediaType = MediaType2.PIC_GIF;
                } else if (resourceUrl.endsWith(".mp4")) {
                    localPath = localPath + ".mp4";
                    mediaType = MediaType2.VID_MP4;
                }
                // An existing file is reused without checking its contents, so each size and id
                // combination is downloaded only while no file is present.
                if (!FileUtils2.exists(localPath)) {
                    downloadAd(mediaType, resourceUrl, adCallback);
                } else {
                    postCallback(adCallback, true, localPath, mediaType);
                }
            }
        }
    }

    /**
     * Fetches the resource by its full URL through a freshly built Retrofit service, and
     * AdRequestCallback handles the reply. Only exceptions thrown while building the service or
     * enqueuing the call reach the catch here.
     */
    public final void downloadAd(MediaType2 mediaType, String url, AdCallback adCallback) {
        try {
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://adserver.example/").build();
            retrofit.create(AdvertApi.class).fetchByUrl(url).enqueue(createDownloadCallback(mediaType, adCallback));
        } catch (Exception e) {
            e.printStackTrace();
            postCallback(adCallback, false, null, MediaType2.PIC_JPG);
        }
    }


    public final Callback createDownloadCallback(MediaType2 mediaType, AdCallback adCallback) {
        return new AdRequestCallback(this, adCallback, mediaType);
    }

    /**
     * Handles the advert info reply. The body is URL-decoded as UTF-8 before JSON parsing, and the
     * info is accepted only when the JSON has a code field that parses to 200. On acceptance
     * handleAdvert posts the result itself and the method returns early. Every other path falls
     * through to the single failure post, including a null body, a non-numeric code or a parse
     * error.
     */
    public final Callback createAdCallback(AdCallback adCallback) {
        return new Callback() {
            @Override
            public void onResponse(retrofit2.Call call, Response response) {
                if (response != null) {
                    ResponseBody body=(ResponseBody) response.body();
                    if (response.code() == 200) {
                        try {
                            String responseString= URLDecoder.decode(body.string(),"UTF-8");
                            if (responseString != null) {
                                JSONObject jsonObject = JSON.parseObject(responseString);
                                if (jsonObject != null && jsonObject.containsKey("code") && Integer.parseInt(jsonObject.get("code").toString()) == 200) {
                                    advertInfo = JSON.parseObject(responseString, XMAdvertInfo.class);
                                    if (advertInfo != null) {
                                        // The stored display time is copied in first because the
                                        // fresh info then goes through isAdDisplayable, which
                                        // reads the time from advertInfo.
                                        advertInfo.setAdDisplayTime(displayTime);
                                        handleAdvert(advertInfo, adCallback);
                                        // Copied again after handleAdvert because isAdDisplayable
                                        // may have moved displayTime to now, and the cache file
                                        // written next must keep that time for the next interval
                                        // check.
                                        advertInfo.setAdDisplayTime(displayTime);
                                        FileUtils2.writeString(cacheFilePath, JSON.toJSONString(advertInfo));
                                        return;
                                    }
                                }
                            }
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
                postCallback(adCallback, false, null, MediaType2.PIC_JPG);
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                postCallback(adCallback, false, null, MediaType2.PIC_JPG);
            }
        };
    }

    /** Seconds the advert stays on screen, as the ad server gives it; 0 without an advert. */
    public long getShowAdTime() {
        return advertInfo != null && advertInfo.getData() != null ? advertInfo.getData().getShowTime() : 0;
    }

    /**
     * Returns an empty string when there is no advert info, or when its data is missing and the
     * resulting exception is caught.
     */
    public String getTargetUrl() {
        try {
            return advertInfo != null ? advertInfo.getData().getAdTargetUrl() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns true with no context or with the interstitial feature off. When contrast reports
     * that the stored app version name and the current one differ, the stored version is replaced,
     * the never-show flag is cleared and the advert is allowed. Otherwise the stored flag decides,
     * and an exception allows the advert.
     */
    public boolean shouldSkipInterstitial() {
        if (context == null) {
            return true;
        }
        if (!FeatureSwitch.isEnabled(context, "SUPPORT_INTERSTITIAL_AD")) {
            return true;
        }
        try {
            String storedVersionName = PreferenceHelper.getInstance(context).getString("is_show_cloud_ad_app_version", null);
            String appVersionName = CommonUtils.getVersionName(context);
            if (!StringUtils.contrast(storedVersionName, appVersionName)) {
                PreferenceHelper.getInstance(context).putString("is_show_cloud_ad_app_version", appVersionName);
                PreferenceHelper.getInstance(context).putBoolean("is_never_show_cloud_ad", false);
                return false;
            }
            return PreferenceHelper.getInstance(context).getBoolean("is_never_show_cloud_ad", false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Checks the server's show flag and the minimum interval, in seconds, between displays. With
     * an interval of 3600 and a last display 1800 seconds ago, 1800 <= 3600 gives false; after
     * 4000 seconds it gives true and displayTime is set to now. An interval of 0 or less allows
     * the advert. Missing context or info, or an exception, denies it.
     */
    public boolean isAdDisplayable() {
        if (context != null && advertInfo != null) {
            try {
                if (!advertInfo.getData().isAdvertShow()) {
                    return false;
                }
                long timeInterval = advertInfo.getData().getTimeInterval();
                if (timeInterval <= 0) {
                    return true;
                }
                displayTime = advertInfo.getAdDisplayTime();
                long currentTime = (System.currentTimeMillis() - displayTime) / 1000;
                if (currentTime <= timeInterval) {
                    return false;
                }
                displayTime = System.currentTimeMillis();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true only when a resource load was started. Null info or a failed display check
     * posts a failure, but a null or empty resource list returns false without posting anything.
     */
    public final boolean handleAdvert(XMAdvertInfo info, AdCallback adCallback) {
        if (info == null) {
            postCallback(adCallback, false, null, MediaType2.PIC_JPG);
            return false;
        } else if (!isAdDisplayable()) {
            postCallback(adCallback, false, null, MediaType2.PIC_JPG);
            return false;
        } else {
            // For interstitials, a change of advert version against the one held in memory clears
            // the never-show flag; the first info seen only records its version.
            if (adType == AdType.INTERSTITAL) {
                if (!(StringUtils.isStringNULL(adVersionCode) || StringUtils.contrast(adVersionCode, info.getData().getAdVersionCode()))) {
                    setNeverShowCloudAd(false);
                }
                adVersionCode = info.getData().getAdVersionCode();
            }
            List<XMAdvertInfo.DataBean.AdvertResourcePosBean> advertResourcePos = info.getData().getAdvertResourcePos();
            if (advertResourcePos == null || advertResourcePos.isEmpty()) {
                return false;
            }
            // Only the first resource position is loaded.
            loadResource(advertResourcePos.get(0), adCallback);
            return true;
        }
    }


    /**
     * Removes the pending dismiss work when both it and its handler are set, then clears both
     * fields so a second call does nothing.
     */
    public void cancelDismiss() {
        try {
            if (!(handler == null || dismissTask == null)) {
                handler.removeCallbacks(dismissTask);
            }
            handler = null;
            dismissTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the flag only when a context exists and the interstitial feature is on; otherwise the
     * call does nothing.
     */
    public void setNeverShowCloudAd(boolean bNever) {
        if (context == null) {
            return;
        }
        try {
            if (!FeatureSwitch.isEnabled(context, "SUPPORT_INTERSTITIAL_AD")) {
                return;
            }
            PreferenceHelper.getInstance(context).putBoolean("is_never_show_cloud_ad", bNever);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an interstitial with the given width and a tenth of maxHeight as the height, so
     * 1920 gives 192. The callback fills the views on the main thread. Any zero size or null view
     * skips the request.
     */
    public void showInterstitialAd(ImageView imageView, ViewGroup viewGroup, int newWidth, int maxHeight) {
        if (context != null && imageView != null && viewGroup != null && newWidth != 0 && maxHeight != 0) {
            requestAd(newWidth, maxHeight / 10, AdType.INTERSTITAL, new AdCallback() {
                public void onResult(boolean success, String path, MediaType2 type) {
                    try {
                        Bitmap bitmap;
                        if (!success || StringUtils.isStringNULL(path) || (bitmap = BitmapFactory.decodeFile(path)) == null || bitmap.getWidth() <= 0 || StringUtils.isStringNULL(path)) {
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = newWidth;
                            // Keeps the bitmap's aspect ratio at the new width: a 600 by 300 image
                            // at width 1080 gets height 300 * 1080 / 600 = 540. The multiplication
                            // comes first so integer division loses less.
                            layoutParams.height = (bitmap.getHeight() * newWidth) / bitmap.getWidth();
                        }
                        viewGroup.setVisibility(View.VISIBLE);
                        // JPEG and PNG files are decoded again into the image view and GIFs go
                        // through Glide, while an MP4 result leaves the container visible with
                        // nothing loaded into it.
                        if (type == MediaType2.PIC_JPG || type == MediaType2.PIC_PNG) {
                            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
                        } else if (type == MediaType2.PIC_GIF) {
                            // Both listener methods return false, so Glide still places the GIF
                            // into the view or applies its own failure handling.
                            Glide.with(context).asGif().load(path).listener(new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return onResourceReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
                                }

                                @Override
                                public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }

                                public boolean onResourceReady(GifDrawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(imageView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Stores the mode in adType first because the branches below and handleAdvert read it. A
     * network type of 0, a disabled boot or interstitial feature, or any exception posts a
     * failure.
     */
    public void requestAd(int width, int height, AdType mode, AdCallback callback) {
        adType = mode;
        try {
            if (NetworkState.getNetworkType(context) == 0) {
                postCallback(callback, false, null, MediaType2.PIC_JPG);
            } else if (adType == AdType.BOOT && !FeatureSwitch.isEnabled(context, "SUPPORT_START_UP_AD")) {
                postCallback(callback, false, null, MediaType2.PIC_JPG);
            } else if (adType != AdType.INTERSTITAL || FeatureSwitch.isEnabled(context, "SUPPORT_INTERSTITIAL_AD")) {
                // The paths must be set here before the cached info is handled, because
                // loadResource and the info callback build and write files from them.
                String adKey = bootAdKey;
                switch (adType) {
                    case BOOT:
                        adKey = bootAdKey;
                        cacheDir = PathManager.getInstance(context).getAdBootPath();
                        cacheFilePath = PathManager.getInstance(context).getAdInfoBootPath();
                        break;
                    case INTERSTITAL:
                        adKey = interstitialAdKey;
                        cacheDir = PathManager.getInstance(context).getAdInterstital();
                        cacheFilePath = PathManager.getInstance(context).getAdInfoInterstitalPath();
                        break;
                }
                try {
                    // A missing or unreadable cache file is skipped, and only the server request
                    // runs.
                    if (FileUtils2.exists(cacheFilePath)) {
                        byte[] readBytes = FileUtils2.readBytes(cacheFilePath);
                        if (readBytes != null) {
                            advertInfo = JSON.parseObject(BasicUtils.bytesToString(readBytes), XMAdvertInfo.class);
                            // A result posted from here comes before the server request below is
                            // sent, and the server reply later posts its own result to the same
                            // callback.
                            handleAdvert(advertInfo, callback);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cached info is shown first; fresh info is still requested.
                adApi.fetchAdvertInfo(appKey, adKey, String.valueOf(width), String.valueOf(height)).enqueue(createAdCallback(callback));
            } else {
                postCallback(callback, false, null, MediaType2.PIC_JPG);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            postCallback(callback, false, null, MediaType2.PIC_JPG);
        }
    }
}
