package app.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.cloud.CloudDirectory;
import com.lib.sdk.bean.AlarmInfo;
import com.mobile.main.MyApplication;

import java.io.File;

/**
 * Loads the pictures of a device's alarm messages (type 2 the alarm snapshot, type 1 the
 * thumbnail of its video) through the SDK's cloud image download, keeps them as files in the
 * app's cache folder and in memory, and reports each to the callback given with the request, or
 * else to the one set on the loader. The tag comes back unchanged so callers can find their view.
 */
public class PicLoader implements IFunSDKResult {

    public interface OnBitmapLoadedCallback {
        void onBitmapLoaded(boolean success, String path, Bitmap bitmap, int type, int tag);
    }

    private static class Request {
        String devId;
        String path;
        int type;
        int tag;
        OnBitmapLoadedCallback callback;
    }

    private final File cacheDir;
    private int userId;
    private boolean registered = true;
    private final LruCache<String, Bitmap> bitmaps = new LruCache<>(64);
    private final SparseArray<Request> pending = new SparseArray<>();
    private int lastSeq;
    private String devId;
    private OnBitmapLoadedCallback callback;

    public PicLoader(Context context) {
        this(context, null);
    }

    public PicLoader(Context context, String devId) {
        this.cacheDir = context.getCacheDir();
        this.devId = devId;
        this.userId = FunSDK.RegUser(this);
    }

    /** Later requests are for this device; answers still due for another device are dropped. */
    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setOnBitmapLoadedCallback(OnBitmapLoadedCallback callback) {
        this.callback = callback;
    }

    /**
     * The picture if it is already loaded or saved, else null; with download set, a missing one
     * is fetched and reported to the loader's callback.
     */
    public Bitmap loadCacheBitmap(AlarmInfo info, int type, int tag, int width, int height, boolean download) {
        Bitmap bitmap = fromCache(pathOf(info, type, width, height));
        if (bitmap == null && download) {
            downloadBitmap(info, type, width, height, tag, null);
        }
        return bitmap;
    }

    /** Width and height 0 ask for the full picture. A null callback means the loader's callback. */
    public void downloadBitmap(AlarmInfo info, int type, int width, int height, int tag, OnBitmapLoadedCallback callback) {
        Request request = new Request();
        request.devId = devId;
        request.path = pathOf(info, type, width, height);
        request.type = type;
        request.tag = tag;
        request.callback = callback;
        Bitmap bitmap = fromCache(request.path);
        if (bitmap != null) {
            report(request, bitmap);
            return;
        }
        if (!registered) {
            userId = FunSDK.RegUser(this);
            registered = true;
        }
        int seq = ++lastSeq;
        pending.put(seq, request);
        CloudDirectory.DownloadThumbnail(userId, devId, info.getExtInfo(), request.path, width, height, seq);
    }

    /**
     * Forgets the requests still due, stops listening to the SDK until the next download and,
     * with clearCache, drops the pictures kept in memory.
     */
    public void clear(boolean clearCache) {
        pending.clear();
        if (registered) {
            FunSDK.UnRegUser(userId);
            registered = false;
        }
        if (clearCache) {
            bitmaps.evictAll();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent content) {
        if (msg.what != EUIMSG.MC_DOWNLOAD_THUMBNAIL) {
            return 0;
        }
        Request request = pending.get(content.seq);
        if (request == null || !TextUtils.equals(request.devId, devId)) {
            return 0;
        }
        pending.remove(content.seq);
        report(request, msg.arg1 >= 0 ? fromCache(request.path) : null);
        return 0;
    }

    private void report(Request request, Bitmap bitmap) {
        OnBitmapLoadedCallback target = request.callback != null ? request.callback : callback;
        if (target != null) {
            target.onBitmapLoaded(bitmap != null, request.path, bitmap, request.type, request.tag);
        }
    }

    /** A full alarm picture goes where the pictures of pushed alarms are kept, as devId_id.jpg. */
    private String pathOf(AlarmInfo info, int type, int width, int height) {
        if (type == 2 && width == 0 && height == 0 && MyApplication.PATH_PUSH_DOWNLOAD_PHOTO != null) {
            return new File(MyApplication.PATH_PUSH_DOWNLOAD_PHOTO, devId + "_" + info.getId() + ".jpg").getPath();
        }
        return new File(cacheDir, "alarm_" + devId + "_" + info.getId() + "_" + type + "_" + width + "x" + height + ".jpg").getPath();
    }

    private Bitmap fromCache(String path) {
        Bitmap bitmap = bitmaps.get(path);
        if (bitmap == null && new File(path).exists()) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                bitmaps.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
