package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import common.CommonUtils;
import com.lib.FunSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频文件缩略图及媒体文件缩略图加载
 */
public abstract class ThumbnailUtil {

    /**
     * 生成fvideo文件的缩略图，并返回缩略图的路径
     */
    public static String generateVideoThumbnail(Context context, String videoPath) {
        Log.d("dev", "生成fvideo缩略图");
        // A name without "." is used whole as the base name.
        File f = new File(videoPath.trim());
        int pos = f.getName().lastIndexOf(".");
        String fileName = pos >= 0 ? f.getName().substring(0, pos) : f.getName();
        // e.g. "/x/clip.fvideo" becomes "<cache dir>/clip_<path hash>.jpg", so videos with the same
        // base name in different folders get separate thumbnail paths.
        String path = CommonUtils.getCacheDirPath(context) + File.separator + fileName + "_"
                + Integer.toHexString(f.getAbsolutePath().hashCode()) + ".jpg";
        // Only a result of 0 counts as success; anything else yields an empty string.
        if (FunSDK.GetMediaThumbnail(videoPath, path) == 0) {
            return path;
        }
        return "";
    }

    /**
     * 将bitmap保存为JPEG图片
     *
     * @param bitmap     bitmap
     * @param strPicPath 图片保存路径
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String strPicPath) {

        File file = new File(strPicPath);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The stream is flushed when compress returns true and is always closed; the method
            // returns false when compress fails or an exception is thrown.
            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                } else {
                    return false;
                }
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 加载缩略图（带切换动画）
     *
     * @param parent    Activity
     * @param ivOwner   ImageView
     * @param thumbnail String
     */
    public static void loadThumbnail(Activity parent, ImageView ivOwner, String thumbnail) {
        try {
            // Case-sensitive check; any other path is treated as fvideo and replaced by its
            // generated JPEG thumbnail.
            if (!thumbnail.endsWith(".mp4") && !thumbnail.endsWith(".jpg") && !thumbnail.endsWith(".jpeg") && !thumbnail.endsWith(".bmp") && !thumbnail.endsWith(".png")) {
                thumbnail = generateVideoThumbnail(ivOwner.getContext(), thumbnail);
            }
            // 2131166402 为drawable资源id
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(2131166402)
                    .error(2131166402);
            // Nothing is loaded without a live activity; every exception in this method is logged
            // and swallowed.
            if (null != parent && !parent.isDestroyed()) {
                Glide.with(parent).load(thumbnail)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(requestOptions).into(ivOwner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
