/*
 * Declares operations on downloads: handling a URI or a download id, building a download dialog,
 * cancelling a task and changing its priority. The URI and dialog methods each come in two
 * overloads, one that takes an OrderInfo and one that does not.
 */
package app.dialog;

import app.download.DownloadInfoView;
import app.download.DownloadListener;
import app.download.DownloadSettings;
import app.download.DownloadTask;

import order.OrderInfo;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

public interface DeviceActionHandler {
    boolean handleUri(Context context, Uri data, DownloadTask downloadTask, DownloadInfoView downloadInfoView, DownloadSettings downloadSettings, OrderInfo orderInfo);
    boolean handleUri(Context context, Uri data, DownloadTask downloadTask, DownloadInfoView downloadInfoView, DownloadSettings downloadSettings);

    boolean handleDownloadId(Context context, long id, String uri, DownloadListener downloadListener, int num);

    Dialog createDownloadDialog(Context context, String title, boolean isWifi, DownloadTask downloadTask,
                                DownloadInfoView downloadInfoView, DownloadSettings downloadSettings,
                                DownloadListener downloadListener, int num, OrderInfo orderInfo);

    Dialog createDownloadDialog(Context context, String title, boolean isWifi, DownloadTask downloadTask,
                                DownloadInfoView downloadInfoView, DownloadSettings downloadSettings,
                                DownloadListener downloadListener, int num);

    /**
     * Both task methods identify the task by its long id and return a boolean.
     */
    boolean cancelTask(long taskId);

    boolean setTaskPriority(long taskId, int priority);
}
