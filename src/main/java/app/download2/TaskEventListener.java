package app.download2;

import com.ss.android.socialbase.downloader.ae.cw;

/**
 * 下载任务事件监听器
 */
public interface TaskEventListener {
    /**
     * 下载任务事件回调
     *
     * @param task  下载任务
     * @param event 事件类型
     */
    void onTaskEvent(cw task, String event);
}
