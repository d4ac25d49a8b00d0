/*
 * Read-mostly view of one download entry: names, URL, save path, checksum, completion and resume
 * state. It also has two setters, for a list position and a tag. DownloadInfo2 implements it.
 */
package app.download;

import org.json.JSONObject;

public interface DownloadInfoView {
    String getFileName();

    JSONObject getJsonInfo();

    String getMimeType();

    String getUrl();

    String getTag();

    void setPosition(int position);

    void setTag(String tag);

    boolean isResumable();

    String getSavePath();

    Object getExtra();

    int getRetryCount();

    String getName();

    String getDomain();

    String getMd5();

    boolean isCompleted();

    JSONObject getSettingsJson();

    String getDisplayName();
}
