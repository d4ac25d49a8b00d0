// Stand-in for the device SDK's cloud video directory (native SDK and cloud in the original): a
// device's cloud videos are its recordings while a cloud storage plan is bought (SDCard); without
// one every search and thumbnail answers that none is bought.
package com.lib.cloud;

import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.SDCard;

public class CloudDirectory {
    private static final int ERR_NOT_BOUGHT = -900001;

    private static int refuse(int user, int what, String devId, int seq) {
        FunSDK.post(user, what, ERR_NOT_BOUGHT, 0, seq, devId, null, 0, user);
        return 0;
    }

    public static int SearchMediaByMoth(int user, String devId, int channel, String stream, int time, int seq) {
        return refuse(user, EUIMSG.MC_SEARCH_MEDIA_BY_MONTH, devId, seq);
    }

    /** The cloud's files in the span, as {"fileList": [...]} in str. */
    public static int SearchMediaByTime(int user, String devId, int channel, String stream, int begin, int end, int seq) {
        return search(user, EUIMSG.MC_SEARCH_MEDIA_BY_TIME, devId, begin, end, seq);
    }

    public static int SearchMediaByTimeV2(int user, String devId, int channel, String stream, int begin, int end, String query, int flag, int seq) {
        return search(user, EUIMSG.MC_SEARCH_MEDIA_BY_TIME_V2, devId, begin, end, seq);
    }

    private static int search(int user, int what, String devId, int begin, int end, int seq) {
        String files = SDCard.cloudFiles(devId, begin, end);
        if (files == null) {
            return refuse(user, what, devId, seq);
        }
        FunSDK.post(user, what, 0, 0, seq, files, null, 0, user);
        return 0;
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
