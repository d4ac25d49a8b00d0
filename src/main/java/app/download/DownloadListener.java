/*
 * Life-cycle callbacks for a download. Start receives the task and its settings, later events
 * receive the DownloadInfo model, and cancellation carries no data.
 */
package app.download;

import app.model.DownloadInfo;

public interface DownloadListener {
    void onDownloadActive(DownloadInfo downloadInfo, int i);

    void onDownloadCancelled();

    void onDownloadFailed(DownloadInfo downloadInfo);

    void onDownloadFinished(DownloadInfo downloadInfo);

    void onDownloadPaused(DownloadInfo downloadInfo, int i);

    void onDownloadStart(DownloadTask downloadTask, DownloadSettings downloadSettings);

    void onInstalled(DownloadInfo downloadInfo);
}
