/*
 * Contract for one download job. start, pause and cancel control it, and state queries report its
 * status and error code. The other getters expose its request, configuration, file metadata,
 * checksums and progress figures such as downloaded bytes, total size and speed. setTag returns
 * the task itself so calls can be chained.
 */
package app.download;

import app.model.DownloadConfig;
import app.model.RequestInfo;

import com.ss.android.socialbase.downloader.r.tj;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface DownloadTask {

    void pause();

    void cancel();

    void start();

    DownloadTask setTag(String tag);

    String getTag();

    boolean isReady();

    boolean isRunning();

    boolean isFinished();

    boolean isPaused();

    boolean isDeleted();

    boolean isValid();

    boolean isSuccessful();

    boolean isResumed();

    boolean isSupportRange();

    int getStatus();

    int getErrorCode();

    /**
     * Raw List and Map types are returned, so callers cast the elements themselves.
     */
    List getFileList();

    DownloadConfig getConfig();

    JSONObject getJsonInfo();

    RequestInfo getRequestInfo();

    tj getFilter();

    JSONObject getExtra();

    Map getExtraMap();

    String getId();

    String getTitle();

    String getDomain();

    String getPath();

    String getFileName();

    String getUrl();

    String getMimeType();

    String getEtag();

    String getVersion();

    String getChecksum();

    String getSavePath();

    int getProgress();

    long getSpeed();

    boolean isResumable();

    int getRetryCount();

    List getSegments();

    boolean isCompleted();

    long getDownloadedBytes();

    long getTotalSize();

    String getMd5();

}
