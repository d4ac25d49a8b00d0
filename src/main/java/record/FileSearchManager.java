/*
 * Searches a device's recorded files for one day through PlaybackListener and keeps the result in
 * fileList for position lookups and downloads. A search call shows a loading dialog, fills an
 * H264_DVR_FINDINFO with a time range and type filter, and starts the search. The constructor's
 * callback later replaces fileList, optionally appends a null entry, forwards the result and
 * closes the dialog. hasFileAt and findPosition then locate a time among the files, and
 * downloadFile queues files in the shared download list.
 */
package record;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.mobile.main.MyApplication;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.activity.DownloadTaskActivity;
import com.sydevia.data.DownloadInfo;
import com.sydevia.service.VideoDownLoadService;

import app.playback.PlaybackListener;
import app.playback.PlaybackPanel;

import app.util.FileUtils2;
import app.util.RecordFileName;

import common.CalendarUtils;

import com.sydevia.manager.DeviceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FileSearchManager {

    /**
     * When true, each search result gets a trailing null entry, which is why the list loops skip
     * nulls.
     */
    public boolean addNullEntry = false;

    public List fileList;
    public PlaybackListener fileSearcher;
    /**
     * Holds the last file matched by findPosition, with its list index kept in seekPosition.
     */
    public H264_DVR_FILE_DATA currentFile;
    public String deviceId;
    public Activity activity;

    /**
     * Returns true when a file contains fileTime (contrast is 0) or when fileTime falls between
     * files. The product test matches once a later comparison is 1 where the first non-zero one
     * was -1, or the reverse.
     */
    public boolean hasFileAt(long fileTime) {
        int firstComparison = 0;
        for (H264_DVR_FILE_DATA element : (List<H264_DVR_FILE_DATA>) fileList) {
            if(element == null) {
                continue;
            }
            if (element.contrast(fileTime) == 0) {
                return true;
            } else {

                if (0 == firstComparison) {
                    firstComparison = element.contrast(fileTime);
                } else {

                    if (-1 == firstComparison * element.contrast(fileTime)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The window runs over the date's day from 00:00:00 to 23:59:59 when lastFlag is 0, otherwise
     * up to the date's own time; e.g. a date at 14:05:30 with lastFlag 1 ends the window at
     * 14:05:30.
     */
    public final void setTimeRange(H264_DVR_FINDINFO findInfo, Date date, int channel, int lastFlag) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        findInfo.st_2_startTime.st_0_dwYear = now.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added.
        findInfo.st_2_startTime.st_1_dwMonth = now.get(Calendar.MONTH) + 1;
        findInfo.st_2_startTime.st_2_dwDay = now.get(Calendar.DAY_OF_MONTH);
        findInfo.st_2_startTime.st_3_dwHour = 0;
        findInfo.st_2_startTime.st_4_dwMinute = 0;
        findInfo.st_2_startTime.st_5_dwSecond = 0;

        findInfo.st_3_endTime.st_0_dwYear = now.get(Calendar.YEAR);
        findInfo.st_3_endTime.st_1_dwMonth = now.get(Calendar.MONTH) + 1;
        findInfo.st_3_endTime.st_2_dwDay = now.get(Calendar.DAY_OF_MONTH);
        if (0 == lastFlag) {
            findInfo.st_3_endTime.st_3_dwHour = 23;
            findInfo.st_3_endTime.st_4_dwMinute = 59;
            findInfo.st_3_endTime.st_5_dwSecond = 59;
        } else {
            findInfo.st_3_endTime.st_3_dwHour = now.get(Calendar.HOUR_OF_DAY);
            findInfo.st_3_endTime.st_4_dwMinute = now.get(Calendar.MINUTE);
            findInfo.st_3_endTime.st_5_dwSecond = now.get(Calendar.SECOND);
        }
        findInfo.st_0_nChannelN0 = channel;
    }

    public int findPositionByTime(String[] time) {
        // time needs at least three strings, and only the first two characters of the third are
        // used, so a shorter third string throws.
        long fileTime = CalendarUtils.parseSeconds(time[0], time[1], time[2].substring(0,2));
        return findPosition(fileTime);
    }

    public void setSearchEnabled(boolean enable) {
        fileSearcher.setSearchEnabled(enable);
    }

    public int findPosition(long fileTime) {
        // Fast path: the cached file still covers fileTime and its index still fits the current
        // list.
        if (null != currentFile && currentFile.isContain(fileTime) && null != fileList && currentFile.seekPosition < fileList.size())
            return currentFile.seekPosition;

        int firstComparison = 0;
        int i = 0;
        for (H264_DVR_FILE_DATA element : (List<H264_DVR_FILE_DATA>) fileList ) {
            if(element == null) {
                // Null entries still advance i so that it stays equal to the list index.
                i++;
                continue;
            }
            if (element.contrast(fileTime) == 0) {
                currentFile = element;
                currentFile.seekPosition = i;
                break;
            } else {
                if (0 == firstComparison) {
                    firstComparison = element.contrast(fileTime);
                } else {
                    if (-1 == firstComparison * element.contrast(fileTime)) {
                        currentFile = element;
                        currentFile.seekPosition = i;
                        break;
                    }
                }
            }
            i++;
        }
        // When nothing matches, the loop ends with i equal to the list size, and the previous
        // currentFile position, or 0, is returned instead.
        return (i >= fileList.size()) ? (null == currentFile ? 0 : currentFile.seekPosition) : i;
    }

    public H264_DVR_FILE_DATA getCurrentFile() {
        return currentFile;
    }

    public void clearCurrentFile() {
        currentFile = null;
    }

    public void downloadFile(int selChannel, H264_DVR_FILE_DATA item) {
        int downLoadState = -1;
        String saveName = MyApplication.PATH_VIDEO + File.separator
                + RecordFileName.buildFileNameWithPrefix(deviceId, item, 0, false);

        List list = DeviceManager.getInstance().getDownloadList();
        DownloadInfo downLoadItem;
        // A file already on disk is not downloaded again. If a task already covers it nothing
        // changes; otherwise it is listed with state 3 and progress 100.
        if (FileUtils2.getFileSize(saveName) > 0) {
            if (DownloadTaskActivity.indexOfFile(saveName) != -1) {
                return;
            } else {
                item.downloadStatus = 3;
                downLoadState = 3;
                downLoadItem = new DownloadInfo(selChannel, deviceId, item);
                downLoadItem.setDownloadState(downLoadState);
                downLoadItem.setFileName(saveName);
                downLoadItem.setProgress(100);
            }
        } else {
            int index = DownloadTaskActivity.indexOfFile(saveName);

            // An old list entry for a file that is not on disk is removed before the new download
            // is queued.
            if (index != -1 && list != null) {
                list.remove(index);
            }
            item.downloadStatus = -1;
            downLoadItem = new DownloadInfo(selChannel, deviceId, item);
            downLoadItem.setFileName(saveName);

            Intent intent = new Intent(activity, VideoDownLoadService.class);
            intent.putExtra("download_info", downLoadItem);
            activity.startService(intent);
        }
        // Both the existing-file case and the new-download case end with the entry appended to the
        // shared list.
        if (list != null) {
            list.add(downLoadItem);
        }
    }

    public void searchFilesByType(final String deviceId, Date date, final int addNullEntry, int streamIndex, int... fileTypes) {
        this.deviceId = deviceId;
        LoadingDialog.getInstance(activity).show(FunSDK.TS("Searching"));
        H264_DVR_FINDINFO findInfo = new H264_DVR_FINDINFO();
        // Each type sets its own bit, so types 1 and 3 give mask 2 | 8 = 10.
        int typeMask = 0;
        for (int type : fileTypes) {
            typeMask |= (1 << type);
        }
        findInfo.SetFileTypes(1, typeMask);
        findInfo.st_6_StreamType = streamIndex;
        // The int addNullEntry argument only serves as lastFlag for the end time; the boolean
        // field of the same name is untouched. Channel 0 is always searched.
        setTimeRange(findInfo, date, 0, addNullEntry);
        fileSearcher.search(deviceId, findInfo);
    }

    public void searchFiles(final String deviceId, Date date, final int addNullEntry, int streamIndex) {
        this.deviceId = deviceId;
        LoadingDialog.getInstance(activity).show(FunSDK.TS("Searching"));
        H264_DVR_FINDINFO findInfo = new H264_DVR_FINDINFO();
        // Same steps as searchFilesByType, but sets file type 0 instead of a type mask.
        findInfo.st_1_nFileType = 0;
        findInfo.st_6_StreamType = streamIndex;
        setTimeRange(findInfo, date, 0, addNullEntry);
        fileSearcher.search(deviceId, findInfo);
    }

    public FileSearchManager(Activity activity, final PlaybackPanel.PlaybackCallback callback) {
        this.activity = activity;
        this.deviceId = DeviceManager.getInstance().getCurrentDevId();
        this.fileList = new ArrayList<H264_DVR_FILE_DATA>();
        fileSearcher = new PlaybackListener();
        fileSearcher.setSearchMode(true);
        fileSearcher.setCallback(new PlaybackPanel.PlaybackCallback() {
            @Override
            public void onSearchResult(Object files) {
                // Each result replaces the previous list instead of adding to it.
                fileList.clear();
                fileList.addAll((List<H264_DVR_FILE_DATA>) files);
                if (addNullEntry) {
                    fileList.add(null);
                }
                if(callback != null) {
                    callback.onSearchResult(files);
                }
                LoadingDialog.getInstance(FileSearchManager.this.activity).dismiss();
            }

            @Override
            public void onFunSDKError(Message msg, MsgContent ex) {
                // A failed search leaves fileList empty, so hasFileAt returns false until the next
                // search.
                fileList.clear();
                if (callback != null) {
                    callback.onFunSDKError(msg, ex);
                }
                LoadingDialog.getInstance(FileSearchManager.this.activity).dismiss();
            }
        });
    }
}
