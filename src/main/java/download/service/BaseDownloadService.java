/*
 * Android service that queues recorded-video downloads from devices and runs them one at a time
 * through FunSDK, with subclasses supplying scheduleNext and the download mode. Each intent
 * reaching onStartCommand either clears the queue, cancels a task through cancelDownload or adds
 * one through enqueue. enqueue calls scheduleNext only while downloading is false, and
 * cancelDownload compares against currentTask, so both depend on those fields being set. onCreate
 * sets up the queue, the FunSDK registration, the notification and a receiver that stops the
 * service when the screen turns off. onDestroy trims the shared download list to entries in state
 * 3.
 */
package download.service;

import common.CommonUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.widget.Toast;


import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.mobile.main.MyApplication;
import com.sydevia.R;
import com.sydevia.activity.DownloadTaskActivity;
import com.sydevia.data.DownloadInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import app.util.FileUtils2;
import app.util.RecordFileName;

import com.sydevia.manager.DeviceManager;

public abstract class BaseDownloadService extends Service implements IFunSDKResult {
    /**
     * FIFO of DownloadInfo tasks waiting to run; it is created in onCreate, so enqueue and
     * cancelDownload must not run before that.
     */
    public Queue pendingQueue;
    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;
    public ScreenOffReceiver screenOffReceiver;
    public DownloadInfo currentTask;
    /**
     * While false, enqueue starts scheduleNext; cancelDownload clears it when it stops the running
     * task.
     */
    public boolean downloading;
    /**
     * FunSDK device handle; cancelDownload only stops a transfer when this is positive.
     */
    public int deviceHandle;
    /**
     * Id returned by FunSDK.RegUser when this service registers for SDK results.
     */
    public int registerId;
    /**
     * Holds the result of DevStopDownLoad after a cancel and returns to -1 once the post-stop
     * delay has passed.
     */
    public int stopResult = -1;
    public int stateFlag;

    public abstract void scheduleNext();
    public abstract int getDownloadMode();

    /**
     * Matches by file name alone, ignoring device id; queued search-info tasks never match.
     */
    public final boolean isQueued(H264_DVR_FILE_DATA file) {
        String fileName = file.getFileName();
        Iterator it = pendingQueue.iterator();
        while (it.hasNext()) {
            Object taskObj = ((DownloadInfo) it.next()).getObj();
            if (taskObj instanceof H264_DVR_FILE_DATA && fileName.equals(((H264_DVR_FILE_DATA) taskObj).getFileName())) {
                return true;
            }
        }
        return false;
    }

    public final void enqueue(DownloadInfo downloadInfo) {
        Object obj = downloadInfo.getObj();
        
        // Only mode 1 adds tasks; in every mode an idle service still calls scheduleNext.
        if (getDownloadMode() == 1) {
            if (obj instanceof H264_DVR_FILE_DATA) {
                H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) obj;
                // The existence check uses the path built with the last argument false, while the
                // task itself is stored under the variant built with true, so the two paths can
                // differ.
                String filePath = MyApplication.PATH_VIDEO + File.separator + RecordFileName.buildFileNameWithPrefix(downloadInfo.getDevId(), fileData, 0, false);
                
                // 文件已存在、正在下载或已在队列中
                if (FileUtils2.getFileSize(filePath) > 0 || downloadInfo.equals(currentTask) || pendingQueue.contains(downloadInfo)) {
                    return;
                }
                // This second check matches by file name alone, catching the same recording queued
                // under a DownloadInfo that equals() does not match.
                if (isQueued(fileData)) return;
                
                downloadInfo.setFileName(MyApplication.PATH_VIDEO + File.separator + 
                        RecordFileName.buildFileNameWithPrefix(downloadInfo.getDevId(), fileData, 0, true));
                
                // Only files whose status is -1 are queued, and their status then becomes 5; a
                // file with any other status is dropped even though its file name was already set.
                if (fileData.downloadStatus == -1) {
                    pendingQueue.offer(downloadInfo);
                    fileData.downloadStatus = 5;
                }
            } else if (obj instanceof H264_DVR_FINDINFO) {
                // A running task with a negative position blocks new search-info requests;
                // otherwise the first queued negative-position task is dropped before the new one
                // is considered.
                if (currentTask != null && currentTask.getPosition() < 0) return;
                
                // 移除队列中第一个位置小于0的任务
                for (DownloadInfo task : (Queue<DownloadInfo>) pendingQueue) {
                    if (task.getPosition() < 0) {
                        pendingQueue.remove(task);
                        break;
                    }
                }
                
                String filePath = MyApplication.PATH_VIDEO + File.separator + 
                        RecordFileName.buildFindInfoName((H264_DVR_FINDINFO) obj);
                if (FileUtils2.getFileSize(filePath) > 0) return;
                
                // The task downloads to the name with prefix tmp, while the check above looks for
                // the unprefixed name.
                downloadInfo.setFileName(MyApplication.PATH_VIDEO + File.separator + 
                        RecordFileName.buildFindInfoNameWithPrefix((H264_DVR_FINDINFO) obj, "tmp"));
                pendingQueue.offer(downloadInfo);
            }
        }
        
        if (!downloading) {
            scheduleNext();
        }
    }

    /**
     * Cancels a queued task, or stops the running one when file name and device id both match the
     * current task. Assumes the task to cancel holds an H264_DVR_FILE_DATA.
     */
    public final void cancelDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null || currentTask == null) return;
        
        H264_DVR_FILE_DATA newFile = (H264_DVR_FILE_DATA) downloadInfo.getObj();
        H264_DVR_FILE_DATA currentFile = currentTask.getObj() instanceof H264_DVR_FILE_DATA
                ? (H264_DVR_FILE_DATA) currentTask.getObj() : null;
        
        // A file-name or device-id mismatch, or a running task that holds no file, means the
        // target can only be in the queue.
        if (currentFile == null || 
            !StringUtils.contrast(newFile.getFileName(), currentFile.getFileName()) ||
            !StringUtils.contrast(downloadInfo.getDevId(), currentTask.getDevId())) {
            
            boolean removed = false;
            for (DownloadInfo task : (Queue<DownloadInfo>) pendingQueue) {
                Object taskObj = task.getObj();
                if (taskObj instanceof H264_DVR_FILE_DATA) {
                    H264_DVR_FILE_DATA taskFile = (H264_DVR_FILE_DATA) taskObj;
                    // After a match is removed, each later file task moves up one position and
                    // earlier tasks keep theirs; with positions 1, 2, 3, 4, removing 2 turns 3
                    // into 2 and 4 into 3.
                    if (newFile.getFileName().equals(taskFile.getFileName()) && 
                        StringUtils.contrast(downloadInfo.getDevId(), task.getDevId())) {
                        pendingQueue.remove(task);
                        removed = true;
                    } else if (removed) {
                        task.setPosition(task.getPosition() - 1);
                    }
                }
            }
        } else {
            // Stopping the running task shifts every queued task up one position.
            for (DownloadInfo task : (Queue<DownloadInfo>) pendingQueue) {
                task.setPosition(task.getPosition() - 1);
            }
            
            // Without a positive handle nothing is stopped, downloading keeps its value and no
            // next task is scheduled.
            if (deviceHandle > 0) {
                stopResult = FunSDK.DevStopDownLoad(deviceHandle);
                // The partial file of the stopped task is deleted.
                FileUtils2.deleteFile(currentTask.getFileName());
                downloading = false;

                // Waits 1.2 seconds off the main thread, then on the main thread resets stopResult
                // and starts the next task.
                new AsyncTask() {
                    protected Object doInBackground(Object[] params) {
                        SystemClock.sleep(1200L);
                        return null;
                    }
                    protected void onPostExecute(Object result) {
                        super.onPostExecute(result);
                        stopResult = -1;
                        scheduleNext();
                    }
                }.execute();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // LinkedBlockingDeque keeps FIFO order for offer and iteration.
        pendingQueue = new LinkedBlockingDeque();
        registerId = FunSDK.RegUser(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        // The channel id Download must match the one set on the builder below on Android O and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                new NotificationChannel("Download", 
                        FunSDK.TS("Notification_Channel_Download"), 
                        NotificationManager.IMPORTANCE_LOW));
        }
        
        ComponentName componentName = new ComponentName(getPackageName(), DownloadTaskActivity.class.getName());
        Intent intent = new Intent(this, DownloadTaskActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | 
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(componentName);
        
        // Tapping the notification brings DownloadTaskActivity to the front as the app's launcher
        // entry.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.v4_xw_titlebar_icon_download)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("Download");
        }
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        
        // The guard keeps a single receiver registered; onDestroy unregisters it and clears the
        // field.
        if (screenOffReceiver == null) {
            screenOffReceiver = new ScreenOffReceiver();
            CommonUtils.registerReceiver(this, screenOffReceiver, filter);
        }
        
        Toast.makeText(this, FunSDK.TS("TR_Start_Download_Service"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
        
        List downloadList = DeviceManager.getInstance().getDownloadList();
        if (downloadList != null) {
            // Walks backwards so removing by index skips no entry; only tasks in download state 3
            // are kept, and null entries stay.
            for (int i = downloadList.size() - 1; i >= 0; i--) {
                DownloadInfo task = (DownloadInfo) downloadList.get(i);
                if (task != null && task.getDownloadState() != 3) {
                    downloadList.remove(i);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent goes straight to the superclass handling.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        
        // Stop-all empties the queue under its lock but leaves a running download alone.
        if (intent.getBooleanExtra("download_stop_all", false)) {
            synchronized (pendingQueue) {
                pendingQueue.clear();
            }
        } else if (intent.hasExtra("download_info")) {
            DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("download_info");
            // With download_stop the task is cancelled; without it, it is enqueued.
            if (intent.getBooleanExtra("download_stop", false)) {
                cancelDownload(downloadInfo);
            } else {
                enqueue(downloadInfo);
            }
        }
        
        return super.onStartCommand(intent, flags, startId);
    }

    public class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also receives close-system-dialogs broadcasts, but only screen-off stops
            // the service.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                stopSelf();
            }
        }
    }
}
