/*
 * Describes one download task passed to the download service. The channel, device and object to
 * fetch are fixed at construction, while the save name, state, progress and queue position change
 * as the download runs. Equality and hashing use only channel, device and file name, so two tasks
 * for different objects with the same save name count as one. Because fileName feeds hashCode,
 * setting it after a task is in a hash-based collection changes where that task hashes.
 */
package com.sydevia.data;

import java.io.Serializable;

/**
 * 一个下载任务：设备、通道、要下载的对象(录像文件或按时间查询的条件)、保存路径、
 * 下载状态、进度以及在下载队列中的位置。通过 Intent 传给下载服务，所以可序列化。
 */
public class DownloadInfo<T> implements Serializable {
    private final int chnId;
    private final String devId;
    /**
     * Declared as T; for the task to travel through an Intent as Serializable, the object actually
     * stored must itself be serializable at runtime.
     */
    private final T obj;
    private String fileName;
    private int downloadState;
    private int progress;
    private int position;

    public DownloadInfo(int chnId, String devId, T obj) {
        this.chnId = chnId;
        this.devId = devId;
        this.obj = obj;
    }

    public int getChnId() {
        return chnId;
    }

    public String getDevId() {
        return devId;
    }

    public T getObj() {
        return obj;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** 同一设备、同一通道、同一保存路径即为同一任务 */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadInfo)) {
            return false;
        }
        DownloadInfo<?> other = (DownloadInfo<?>) o;
        // Objects.equals treats two nulls as equal, so tasks with no file name yet match whenever
        // their channel and device match.
        return chnId == other.chnId
                && java.util.Objects.equals(devId, other.devId)
                && java.util.Objects.equals(fileName, other.fileName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(chnId, devId, fileName);
    }
}
