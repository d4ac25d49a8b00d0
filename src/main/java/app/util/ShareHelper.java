/*
 * Opens the system share chooser for one image, several images, a video or plain text. File shares
 * first try to publish the file to the media store and share the returned content URI, falling
 * back to a FileProvider URI under the app's package authority. Every method sets a subject from
 * FunSDK.TS and adds FLAG_ACTIVITY_NEW_TASK so that a non-activity context can start the chooser.
 * All methods use the one context held by a lazily created singleton.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lib.FunSDK;

import common.CommonUtils;
import com.sydevia.path.PathManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通过系统分享图片、视频和文本
 */
public class ShareHelper {

    public static ShareHelper instance;
    public Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for every later call, and contexts passed afterwards have
     * no effect.
     */
    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper(context);
        }
        return instance;
    }

    public void shareFile(String strImgPath) {
        //创建分享的Intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        // A null path shares with a plain-text type and no stream. A path that does not exist or
        // is not a regular file, or any exception, leaves the intent with no type and no stream.
        if (strImgPath != null) {
            try {
                File file = new File(strImgPath);
                if (file.exists() && file.isFile()) {
                    try {
                        // insertImage copies the image into the media store and returns its URI
                        // string. If it throws, or returns null and makes Uri.parse throw, the
                        // file is shared through the FileProvider instead.
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        uri = FileProvider.getUriForFile(context, CommonUtils.getPackageName(context) + ".fileProvider", file);
                    }
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent.setType("text/plain"); // 纯文本
        }
        intent.putExtra(Intent.EXTRA_SUBJECT,
                FunSDK.TS("share_soft"));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // createChooser wraps the intent so the user picks a target app every time.
        context.startActivity(Intent.createChooser(intent,
                FunSDK.TS("choose_share_type")));
    }

    public void shareFiles(List filesToShare) {
        // 创建分享的Intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        ArrayList imageUris = new ArrayList();
        // Uses ACTION_SEND_MULTIPLE with the URI of each existing file. Paths that are missing or
        // not regular files are skipped, so the list can be empty. A null list shares as plain
        // text.
        if (null != filesToShare) {
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            Iterator iter = filesToShare.iterator();
            while (iter.hasNext()) {
                String imgPath = (String) iter.next();
                File file = new File(imgPath);
                Uri u;
                if (file.exists() && file.isFile()) {
                    try {
                        // Any exception from insertImage or Uri.parse leads to the FileProvider
                        // fallback.
                        u = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null));
                    } catch (Exception e) {
                        e.printStackTrace();
                        u = FileProvider.getUriForFile(context, CommonUtils.getPackageName(context) + ".fileProvider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    imageUris.add(u);
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else {
            intent.setType("text/plain"); // 纯文本
        }

        intent.putExtra(Intent.EXTRA_SUBJECT,
                FunSDK.TS("share_soft"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent,
                FunSDK.TS("choose_share_type")));
    }

    public void shareVideo(String videoPath) {
        //创建分享的Intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = null;
        if (videoPath != null) {
            // Files ending in .fvideo are refused with a toast, and no chooser opens.
            if (videoPath.endsWith(".fvideo")) {
                Toast.makeText(context, FunSDK.TS("type_not_support_share"), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                File videoFile = new File(videoPath);
                if (videoFile.exists() && videoFile.isFile()) {
                    int sdkVersion = Build.VERSION.SDK_INT;
                    ContentValues values = new ContentValues();
                    // Below Android Q the video is registered in the media store by its absolute
                    // path. From Q on, the URI string comes from PathManager.insetVideo.
                    if (sdkVersion < Build.VERSION_CODES.Q) {
                        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                        //获取contentResolver
                        ContentResolver contentResolver = context.getContentResolver();
                        //insert返回Media中的URI
                        uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        //Android 29之后存储发生变化
                        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                        //返回文件所在的URI
                        uri = Uri.parse(PathManager.insetVideo(context, videoPath));

                    }

                    // If no media store URI was obtained, the FileProvider URI is shared instead.
                    if (null == uri) {
                        uri = FileProvider.getUriForFile(context, CommonUtils.getPackageName(context)
                                + ".fileProvider", videoFile);
                    }
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent.setType("text/plain"); // 纯文本
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, FunSDK.TS("share_soft"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent,
                FunSDK.TS("choose_share_type")));
    }

    /**
     * Only text sharing puts its content in EXTRA_TEXT; a null text still opens the chooser.
     */
    public void shareText(String text) {
        // 创建分享的Intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain"); // 纯文本
        intent.putExtra(Intent.EXTRA_SUBJECT,
                FunSDK.TS("share_soft"));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent,
                FunSDK.TS("choose_share_type")));
    }

}
