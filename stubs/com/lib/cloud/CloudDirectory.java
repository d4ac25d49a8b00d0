// Stand-in for the device SDK's cloud video directory (native SDK and cloud in the original):
// no cloud storage is bought, so every search and thumbnail answers so.
package com.lib.cloud;

import com.lib.EUIMSG;
import com.lib.FunSDK;

public class CloudDirectory {
    private static final int ERR_NOT_BOUGHT = -900001;

    private static int refuse(int user, int what, String devId, int seq) {
        FunSDK.post(user, what, ERR_NOT_BOUGHT, 0, seq, devId, null, 0, user);
        return 0;
    }

    public static int SearchMediaByMoth(int user, String devId, int channel, String stream, int time, int seq) {
        return refuse(user, EUIMSG.MC_SEARCH_MEDIA_BY_MONTH, devId, seq);
    }

    public static int SearchMediaByTime(int user, String devId, int channel, String stream, int begin, int end, int seq) {
        return refuse(user, EUIMSG.MC_SEARCH_MEDIA_BY_TIME, devId, seq);
    }

    public static int SearchMediaByTimeV2(int user, String devId, int channel, String stream, int begin, int end, String query, int flag, int seq) {
        return refuse(user, EUIMSG.MC_SEARCH_MEDIA_BY_TIME_V2, devId, seq);
    }

    /** An alarm message's snapshot is kept by the alarm service (MpsClient); cloud videos' thumbnails are refused. */
    public static int DownloadThumbnail(int user, String devId, String fileInfo, String path, int width, int height, int seq) {
        return com.lib.Mps.MpsClient.downloadAlarmPicture(user, devId, fileInfo, path, seq) ? 0 : refuse(user, EUIMSG.MC_DOWNLOAD_THUMBNAIL, devId, seq);
    }

    public static void SetDownloadThumbnailMaxQueue(int size) {
    }

    public static void StopDownloadThumbnail() {
    }
}
