/*
 * Works out, once per process, the directory and file paths the app uses: media, temp and config
 * folders under an app-private root from CommonUtils.getAndroidPath, and a password folder under
 * the data root from CommonUtils.getDataPath. getInstance only builds the strings. createLocalPath
 * must run before callers rely on the folders existing, and it creates each one level by level
 * through makePrivateDirectory or makeDataDirectory. A one-time migration moves an older XMCSee
 * folder from the media path into the private root, guarded by a preference flag. Static helpers
 * export images and videos to the shared media store, choosing the route by SDK level.
 */
package com.sydevia.path;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import common.PreferenceHelper;
import common.CommonUtils;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.utils.FileUtils;
import com.sydevia.utils.MediaUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 路径管理类
 */
public class PathManager {
    /******************* App内录像、截图保存的手机路径 ********************/
    private String mXMSeePath;              //程序路径
    /**
     * Folder paths built in initAndroidPath end with File.separator, so callers can append a file
     * name directly; mXMSeePath and the two single-file paths do not.
     */
    private String imagePath;               //图片存储路径
    private String videoPath;               //视频存储路径
    private String upgradeFilesPath;        // 下载升级文件路径
    private String localDevListPath;        // 本地设备列表路径
    private String tempImages;              // 图片临时路径
    private String tempCaptures;            // 抓图临时路径
    private String adPath;                  // 存放广告图片路径
    private String logPath;                 // 日志路径
    private String configPath;              // 配置文件路径

    /******************* App内设备配置、录像文件保存的手机路径 ********************/
    private String filesTemp;

    /******************* App隐私保存的目录路径 ********************/
    private String appPrivatePath;          // App的私有路径
    private String appDataPath;             // 程序的数据路径

    /******************* App数据持久化存储路径 ********************/
    private String passwordDirPath;         //App密码目录
    private String passwordPath;            //App密码保存路径

    /******************* 鱼眼配置的路径 ********************/
    private String fishEyeCachePath;        // 鱼眼模式矫正缓存文件路径

    /******************* 推送消息保存的路径 ********************/
    private String pushDownloadPath;        // 推送文件下载
    private String pushImagePath;           // 推送图片下载

    /**
     * The Context of the first getInstance call fixes every path for the rest of the process;
     * contexts passed later are ignored.
     */
    private static PathManager pathManager;

    /**
     * Synchronized so two threads cannot both see null and build two instances.
     */
    public static synchronized PathManager getInstance(Context context) {
        if (pathManager == null) {
            pathManager = new PathManager(context);
        }
        return pathManager;
    }

    public String getConfigPath() {
        return configPath;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getAdPath() {
        return adPath;
    }

    public String getLocalDevListPath() {
        return localDevListPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Unlike most getters here, this result has no trailing separator.
     */
    public String getAppPath() {
        return mXMSeePath;
    }

    /**
     * Only computes path strings; no folder exists until createLocalPath or one of the ad-path
     * getters creates it.
     */
    private PathManager(Context context) {
        initAndroidPath(context);
        initDataPath(context);

    }

    private void initAndroidPath(Context context) {

        //程序文件存储路径
        appPrivatePath = CommonUtils.getAndroidPath(context);
        // Every path below starts with appPrivatePath, which is what makePrivateDirectory requires
        // before it will create anything.
        mXMSeePath = appPrivatePath + File.separator + "XMCSee";
        //录像截图的图片存储路径
        imagePath = mXMSeePath + File.separator + "snapshot" + File.separator;
        //录像的视频存储路径
        videoPath = mXMSeePath + File.separator + "videorecord" + File.separator;
        //升级文件下载路径
        upgradeFilesPath = mXMSeePath + File.separator + "UpgradeFiles" + File.separator;
        //程序日志输出路径
        logPath = mXMSeePath + File.separator + "log" + File.separator;
        // A single file, not a folder: clearCache deletes it, but getCacheSize does not count it.
        fishEyeCachePath = mXMSeePath + File.separator + "fe.json";
        localDevListPath = mXMSeePath + File.separator + "CSFile.db";
        //图片临时存储路径
        tempImages = mXMSeePath + File.separator + ".temp_images" + File.separator;
        //抓拍快门临时存储路径
        tempCaptures = mXMSeePath + File.separator + ".temp_capture" + File.separator;
        //推送文件下载路径
        pushDownloadPath = mXMSeePath + ".push" + File.separator + "download" + File.separator;
        //推送图片下载路径
        pushImagePath = mXMSeePath + ".push" + File.separator + "img" + File.separator;
        // 广告图片路径
        adPath = mXMSeePath + File.separator + ".temp_ad" + File.separator;
        // 配置文件路径
        configPath = mXMSeePath + File.separator + ".ConfigPath" + File.separator;

        // 保存前端配置文件的路径
        filesTemp = mXMSeePath + File.separator + ".FilesTemp" + File.separator;
    }

    /**
     * The password folder lives under the data root, not the private root, which is why
     * createLocalPath builds it with makeDataDirectory.
     */
    private void initDataPath(Context context) {
        //程序数据存储路径
        appDataPath = CommonUtils.getDataPath(context);
        //App密码目录
        passwordDirPath = appDataPath + File.separator + "XMCSee/.ConfigPath";
        //App密码保存路径
        passwordPath = passwordDirPath + File.separator + "password.txt";
    }

    /**
     * Creates each missing folder in turn; the boolean results of the make calls are discarded, so
     * a failure is not reported to the caller.
     */
    public void createLocalPath() {

        File familySafetyFile = new File(mXMSeePath);
        if (!familySafetyFile.exists()) {
            makePrivateDirectory(familySafetyFile.getPath());
        }

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            makePrivateDirectory(imageFile.getPath());
        }

        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            makePrivateDirectory(videoFile.getPath());
        }

        File upgradeFile = new File(upgradeFilesPath);
        if (!upgradeFile.exists()) {
            makePrivateDirectory(upgradeFile.getPath());
        }

        File tempImagesFile = new File(tempImages);
        if (!tempImagesFile.exists()) {
            makePrivateDirectory(tempImagesFile.getPath());
        }

        File tempCapturesFile = new File(tempCaptures);
        if (!tempCapturesFile.exists()) {
            makePrivateDirectory(tempCapturesFile.getPath());
        }

        File pushFile = new File(pushDownloadPath);
        if (!pushFile.exists()) {
            makePrivateDirectory(pushFile.getPath());
        }

        File pushImageFile = new File(pushImagePath);
        if (!pushImageFile.exists()) {
            makePrivateDirectory(pushImageFile.getPath());
        }

        File adFile = new File(logPath);
        if (!adFile.exists()) {
            makePrivateDirectory(adFile.getPath());
        }

        File adsFile = new File(adPath);
        if (!adsFile.exists()) {
            makePrivateDirectory(adsFile.getPath());
        }

        File configFile = new File(configPath);
        if (!configFile.exists()) {
            makePrivateDirectory(configFile.getPath());
        }

        File filesFile = new File(filesTemp);
        if (!filesFile.exists()) {
            makePrivateDirectory(filesFile.getPath());
        }

        File passwordFile = new File(passwordDirPath);
        if (!passwordFile.exists()) {
            makeDataDirectory(passwordFile.getPath());
        }
    }

    /**
     * 创建私有目录
     */
    public boolean makePrivateDirectory(String path) {
        // 判断是否属于私有目录
        if (path != null && path.startsWith(appPrivatePath)) {
            // 判断是否有上级目录，有先创建上级下录
            String[] split = path.split(File.separator);
            // Rebuilds the path one component at a time and calls mkdir on each missing prefix,
            // returning false at the first failure. With appPrivatePath /a/b and path
            // /a/b/XMCSee/snapshot/, split gives "", a, b, XMCSee, snapshot, since the trailing
            // empty part is dropped. The prefixes are then "", /a, /a/b, /a/b/XMCSee and
            // /a/b/XMCSee/snapshot, and only the last two reach mkdir.
            String pathDirectory = null;
            for (int i = 0; i < split.length; i++) {
                if (pathDirectory == null) {
                    pathDirectory = split[i];
                } else {
                    pathDirectory = pathDirectory + File.separator + split[i];
                }

                // Empty prefixes and any prefix contained in the root string, meaning the root and
                // its ancestors, are skipped, so the root is assumed to exist already.
                if (StringUtils.isStringNULL(pathDirectory)
                        || appPrivatePath.contains(pathDirectory)) {
                    continue;
                }

                File newFile = new File(pathDirectory);
                if (!newFile.exists()) {
                    boolean boo = newFile.mkdir();
                    if (!boo) {
                        return false;
                    }
                }
            }
        } else {
            // A null path or one outside the private root is refused without touching the disk.
            return false;
        }

        return true;
    }

    /**
     * Same level-by-level creation as makePrivateDirectory, but it accepts only paths under
     * appDataPath.
     */
    public boolean makeDataDirectory(String path) {
        // 判断是否属于目录
        if (path != null && path.startsWith(appDataPath)) {
            // 判断是否有上级目录，有先创建上级下录
            String[] split = path.split(File.separator);
            String pathDirectory = null;
            for (int i = 0; i < split.length; i++) {
                if (pathDirectory == null) {
                    pathDirectory = split[i];
                } else {
                    pathDirectory = pathDirectory + File.separator + split[i];
                }

                if (StringUtils.isStringNULL(pathDirectory)
                        || appDataPath.contains(pathDirectory)) {
                    continue;
                }

                File newFile = new File(pathDirectory);
                if (!newFile.exists()) {
                    boolean boo = newFile.mkdir();
                    if (!boo) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 老版本升级上来，需要把文件拷贝到新目录
     */
    public void copyPasswordFromOldPath(Context context) {
        if (context == null) {
            return;
        }

        // Copies only when an old file exists and no file is at passwordPath yet, so an existing
        // password there is never overwritten. The old file is deleted only after copyFile reports
        // success. createLocalPath is what creates the folder passwordPath sits in.
        String oldPasswordPath = CommonUtils.getMediaPath(context) + File.separator
                + "XMCSee" + File.separator + ".ConfigPath/password.txt";
        if (FileUtils.isFileOrDirExists(oldPasswordPath)
                && !FileUtils.isFileExist(passwordPath)) {
            boolean isSuccess = FileUtils.copyFile(oldPasswordPath, passwordPath);
            if (isSuccess) {
                // 拷贝完成后把老目录的文件删除
                File oldFile = new File(oldPasswordPath);
                FileUtils.deleteFile(oldFile);
            }
        }
    }


    public interface OnCopyFilesListener {
        void onCompleted(boolean isCompleted);
    }

    /**
     * Set to true when the migration task reaches onNext; isHaveFilesNeedRestore checks it before
     * anything else.
     */
    private static final String MOVE_MEDIA_PATH_TO_ANDROID_PATH = "is_complete_move_media_path_to_android_path";

    /**
     * Returns true only when the flag is unset, the media and private roots differ, and the old
     * XMCSee folder has a size above zero; a missing or empty old folder gives false.
     */
    public boolean isHaveFilesNeedRestore(Context context) {
        // 如果已经完成过拷贝就不再拷贝所有文件
        if (PreferenceHelper.getInstance(context).getBoolean(MOVE_MEDIA_PATH_TO_ANDROID_PATH, false)) {
            return false;
        }

        // 判断路径是否相同，如果路径相同不需要拷贝
        if (StringUtils.contrast(CommonUtils.getMediaPath(context), CommonUtils.getAndroidPath(context))) {
            return false;
        }

        String oldPath = CommonUtils.getMediaPath(context) + File.separator + "XMCSee";
        long fileSize = FileUtils.getFileOrFilesSize(oldPath);
        if (fileSize > 0) {
            return true;
        }
        return false;
    }

    private Disposable disposable;

    /**
     * 恢复程序旧数据文件，从媒体路径迁移到Android私有路径，这个操作只需要执行一次就可以
     */
    public void copyMediaFilesFromOldPath(Context context, OnCopyFilesListener onCopyFilesListener) {
        if (context == null) {
            return;
        }

        try {
            LoadingDialog.getInstance(context).show(FunSDK.TS("TR_Files_Restore"));

            // The copy runs on a new thread and the result is handled on the main thread, where
            // the dialog is dismissed. The old folder is deleted only when copyDir reports
            // success, so a failed copy leaves the source in place.
            disposable = Observable.create(e -> {
                // 先拷贝文件再删除老数据，保证老数据不被破坏可以恢复
                String oldPath = CommonUtils.getMediaPath(context) + File.separator + "XMCSee";
                if (FileUtils.isFileOrDirExists(oldPath)) {
                    boolean isSuccess = FileUtils.copyDir(oldPath, mXMSeePath);
                    // 拷贝完成后把老目录的文件删除
                    if (isSuccess) {
                        FileUtils.deleteFiles(new File(oldPath), true);
                    }
                }

                // Emitted whether or not copyDir succeeded, so the flag is set and the listener
                // receives true either way. Only an exception thrown inside this block skips
                // onNext and leaves the flag unset for a later attempt.
                e.onNext(0);
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(in -> {
                        // 如果异常，下次拷贝任务会继续执行
                        PreferenceHelper.getInstance(context).putBoolean(MOVE_MEDIA_PATH_TO_ANDROID_PATH, true);
                        LoadingDialog.getInstance(context).dismiss();
                        if (onCopyFilesListener != null) {
                            onCopyFilesListener.onCompleted(true);
                        }
            });
        } catch (Exception e) {
            // Catches only failures while showing the dialog or building the chain; errors from
            // the background task arrive asynchronously and never reach this block.
            e.printStackTrace();
        }

    }

    /**
     * Scans every external image row and keeps those whose DATA path contains XMCSee plus a
     * separator, pairing each with a content Uri built from its _ID. A null context gives an empty
     * list. Any exception, including from a null cursor or a null path, ends the scan and returns
     * what was gathered so far.
     */
    public List<MediaPathBean> getAllImages(Context context) {
        List<MediaPathBean> result = new ArrayList<>();
        if (context == null) {
            return result;
        }

        try {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    null
            );

            try {
            int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumnIndex);
                String path = cursor.getString(dataColumnIndex);
                System.out.println("filePath:" + path);
                if (path.contains("XMCSee"+File.separator)) {
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    result.add(new MediaPathBean(id, path, contentUri));
                }

            }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same scan as getAllImages over video rows, except that a null context returns null instead
     * of an empty list.
     */
    public List<MediaPathBean> getAllVideos(Context context) {
        if (context == null) {
            return null;
        }

        List<MediaPathBean> result = new ArrayList<>();

        try {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    null
            );

            try {
            int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);


            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumnIndex);
                String path = cursor.getString(dataColumnIndex);
                System.out.println("filePath:" + path);
                if (path.contains("XMCSee"+ File.separator)) {
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    result.add(new MediaPathBean(id, path, contentUri));
                }

            }
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null for a null context or a missing file. Above Q it inserts a Pictures row,
     * streams the file into it and returns the content Uri string; if the insert or the copy fails
     * it returns filePath. At Q and below it returns whatever MediaUtils.saveImage gives.
     */
    public static String insetImage(Context context, String filePath) {
        if (context == null || !FileUtils.isFileExist(filePath)) {
            return null;
        }

        // 保存失败时返回原文件路径
        String outPath = filePath;
        // 高版本需要使用媒体库的接口来保存文件
        if (Build.VERSION.SDK_INT  > Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            ContentResolver contentResolver = context.getContentResolver();

            // 高版本新增加了一个路径参数
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // 文件大小
            contentValues.put(MediaStore.Images.Media.SIZE, FileUtils.getFileOrFilesSize(filePath));
            // 最后修改时间
            contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri insertUri = contentResolver.insert(external, contentValues);


            if (insertUri != null) {
                try (OutputStream outputStream = contentResolver.openOutputStream(insertUri)) {
                    if (outputStream != null) {
                        try (FileInputStream fileInputStream = new FileInputStream(filePath)) {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while((len = fileInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }

                        outputStream.close();
                        fileInputStream.close();
                        }
                        // Reached only after the whole file is written; an exception earlier
                        // leaves filePath as the result.
                        outPath = insertUri.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            outPath = MediaUtils.getInstance(context).saveImage(filePath);
        }


        return outPath;
    }

    /**
     * Returns null for a null context or missing file, otherwise the exported location, or
     * filePath when export fails.
     */
    public static String insetVideo(Context context, String filePath) {
        if (context == null || !FileUtils.isFileExist(filePath)) {
            return null;
        }

        try {
            String[] split = filePath.split(File.separator);
            // 高版本需要使用媒体库的接口来保存文件
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {

                // Keeps the text before the first underscore and appends the current time in
                // milliseconds, so cam_01.mp4 becomes cam_<millis>.mp4. A name with no underscore
                // keeps its whole name, so clip.mp4 becomes clip.mp4_<millis>.mp4.
                String mp4Name = split[split.length - 1];
                if (!TextUtils.isEmpty(mp4Name)) {
                    String[] split1 = mp4Name.split("_");
                    if (split1 != null && split1.length > 0) {
                        mp4Name = split1[0] + "_" + System.currentTimeMillis() + ".mp4";
                    }
                }

                return copyPrivateToDownload(context, filePath, mp4Name);
            }

            // Below Q the file is copied into the media root under its original name; if the copy
            // fails or throws, filePath is returned.
            String outPath = CommonUtils.getMediaPath(context) + File.separator + split[split.length - 1];
            if (FileUtils.copyFile(filePath, outPath)) {
                return outPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 保存失败时返回原文件路径
        return filePath;
    }

    /**
     * Below Q it registers the copy in the video table and broadcasts a scan request for the new
     * Uri. savedPath is the untouched source path when the copy failed, and then that file is
     * registered instead. A null context or missing file makes insetVideo return null, which skips
     * the block.
     */
    public static String saveVideoToAlbum(Context context, String videoPath) {
        String savedPath = PathManager.insetVideo(context, videoPath);
        // 低版本需要把视频插入媒体库并通知扫描
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && savedPath != null) {
            videoPath = savedPath;
            File videoFile = new File(videoPath);
            long currentTime = System.currentTimeMillis();
            ContentResolver resolver = context.getContentResolver();

            ContentValues values = getVideoContentValues(videoFile, currentTime);
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        }
        return savedPath;
    }

    /**
     * datetaken is stored in milliseconds, while date_modified and date_added are divided into
     * seconds, so a time of 5000 stores 5000, 5 and 5.
     */
    public static ContentValues getVideoContentValues(File videoFile, long time) {
        ContentValues values = new ContentValues();
        values.put("title", videoFile.getName());
        values.put("_display_name", videoFile.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", time);
        values.put("date_modified", time / 1000);
        values.put("date_added", time / 1000);
        values.put("_data", videoFile.getAbsolutePath());
        values.put("_size", videoFile.length());
        return values;
    }

    /**
     * 把别的应用分享/打开的文件(content Uri)拷贝到媒体根目录下，返回拷贝后的路径；失败返回 null
     */
    public static String getFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String displayName = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the Uri's last path segment when the provider gives no display name; with
        // neither, there is no name for the copy and null is returned.
        if (TextUtils.isEmpty(displayName)) {
            displayName = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }
        // getName keeps only the last component, so a provider name like a/b.jpg is written as
        // b.jpg directly in the media root; FileOutputStream replaces any existing file of that
        // name.
        String outPath = CommonUtils.getMediaPath(context) + File.separator + new File(displayName).getName();
        try (java.io.InputStream in = resolver.openInputStream(uri);
             OutputStream out = new java.io.FileOutputStream(outPath)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return outPath;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial copy, so a failed transfer leaves no truncated file behind.
            FileUtils.deleteFile(outPath);
            return null;
        }
    }

    /**
     * Inserts a Downloads row under Download/XMCSee and streams src into it with a 4 KB buffer,
     * returning the content Uri string on success. A null insert result, an unopened output stream
     * or any exception makes it return src. MediaStore.Downloads exists from Q, and insetVideo
     * calls this only at Q and above.
     */
    public static String copyPrivateToDownload(Context context, String src, String displayName) {
        // 使用 MediaStore 将私有目录的文件复制到公共 Downloads 集合
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
        values.put(MediaStore.MediaColumns.TITLE, displayName);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "XMCSee");

        Uri external = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(external, values);

        FileInputStream inputstream = null;
        OutputStream outputStream = null;
        try {
            inputstream = new FileInputStream(new File(src));
            if (uri != null) {
                outputStream = resolver.openOutputStream(uri);
            }

            if (outputStream != null) {
                byte[] buff = new byte[1024 * 4];
                int len;
                while ((len = inputstream.read(buff)) != -1) {
                    outputStream.write(buff, 0, len);
                }
                // The finally block still closes both streams after this return.
                return uri.toString();
            }
        } catch (Exception e) {
            // 复制失败时返回源文件路径
        } finally {
            try {
                if (inputstream != null) {
                    inputstream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return src;
    }

    public String getFilesTemp() {
        return filesTemp;
    }

    public String getPasswordPath() {
        return passwordPath;
    }

    /**
     * 清除App产生的缓存
     */
    public void clearCache() {
        // Deletes the four temp and push folders plus the fish-eye cache file; getCacheSize sums
        // the same four folders but leaves out that file.
        FileUtils.deleteFiles(new File(tempCaptures));
        FileUtils.deleteFiles(new File(tempImages));
        FileUtils.deleteFiles(new File(pushImagePath));
        FileUtils.deleteFiles(new File(pushDownloadPath));
        FileUtils.deleteFile(fishEyeCachePath);
    }

    public long getCacheSize() {
        return FileUtils.getFileOrFilesSize(tempCaptures)
                + FileUtils.getFileOrFilesSize(tempImages)
                + FileUtils.getFileOrFilesSize(pushImagePath)
                + FileUtils.getFileOrFilesSize(pushDownloadPath);
    }

    public String getPathForPhoto(Context context) {
        if (context == null) {
            return "";
        }
        // A path stored as img_save_path in the my_pref preferences overrides the default snapshot
        // folder. The local variable shadows the field, hence this.imagePath below. A null context
        // gives an empty string.
        String imagePath = context.getSharedPreferences("my_pref",
                Context.MODE_PRIVATE).getString("img_save_path",
                null);

        if (imagePath == null) {
            imagePath = this.imagePath;
        }
        return imagePath;
    }

    public String getPathForVideo(Context context) {
        if (context == null) {
            return "";
        }
        // Same lookup as getPathForPhoto, using the video_save_path key with the videorecord
        // folder as the default.
        String videoPath = context.getSharedPreferences("my_pref",
                Context.MODE_PRIVATE).getString("video_save_path",
                null);

        if (videoPath == null) {
            videoPath = this.videoPath;
        }
        return videoPath;
    }

    public String getAdBootPath() {
        try {
            // adPath already ends with a separator, so this is .temp_ad/boot. The folder is
            // created on first request, and the returned path ends with a separator, or is empty
            // if anything throws.
            String mPath = adPath + "boot";
            File inside = new File(mPath);
            if (!inside.exists()) {
                makePrivateDirectory(inside.getPath());
            }

            return mPath + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getAdInfoBootPath() {
        try {
            // Names an adinfo entry inside the boot folder; if getAdBootPath returns the empty
            // string, this becomes just adinfo.
            return getAdBootPath() + "adinfo";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getAdInterstital() {
        try {
            // Same on-demand creation as getAdBootPath, for the interstital folder under .temp_ad.
            String mPath = adPath + "interstital";
            File inside = new File(mPath);
            if (!inside.exists()) {
                makePrivateDirectory(inside.getPath());
            }

            return mPath + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getAdInfoInterstitalPath() {
        try {
            // Names an adinfo entry inside the interstital folder, built the same way as
            // getAdInfoBootPath.
            return getAdInterstital() + "adinfo";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getFishEyeCachePath() {
        return fishEyeCachePath;
    }

    public String getPushImagePath() {
        return pushImagePath;
    }

    public String getPushDownloadPath() {
        return pushDownloadPath;
    }

    public String getTempImages() {
        return tempImages;
    }

    public String getTempCaptures() {
        return tempCaptures;
    }

    public String getUpgradeFilesPath() {
        return upgradeFilesPath;
    }
}
