/*
 * Registers itself with FunSDK once and sends file searches through DevFindFile under that user
 * id. Each DEV_FIND_FILE reply becomes either an error or a result for the callback set on it.
 * Replies that arrive while no callback is set are dropped, so setCallback should come before
 * search.
 */
package app.playback;

import android.os.Message;

import com.basic.BasicUtils;
import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;

import java.util.ArrayList;
import java.util.List;

/**
 * 按文件搜索设备上的录像(FunSDK.DevFindFile)，结果交给 PlaybackPanel.PlaybackCallback
 */
public class PlaybackListener implements IFunSDKResult {
    /** 一次最多取回的文件数 */
    private static final int MAX_FILES = 10000;
    /**
     * Passed as DevFindFile's timeout argument, next to the file limit.
     */
    private static final int TIMEOUT = 10000;

    private final int userId;
    private PlaybackPanel.PlaybackCallback callback;
    private boolean searchEnabled = true;
    /** 为 true 时没有录像也回调空列表，否则回调 null */
    private boolean searchMode;

    public PlaybackListener() {
        userId = FunSDK.RegUser(this);
    }

    public void setCallback(PlaybackPanel.PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * 编辑文件列表时不再发起新的搜索
     */
    public void setSearchEnabled(boolean enable) {
        searchEnabled = enable;
    }

    public void setSearchMode(boolean listMode) {
        searchMode = listMode;
    }

    public void search(String devId, H264_DVR_FINDINFO findInfo) {
        if (!searchEnabled) {
            return;
        }
        // The find conditions go as raw struct bytes; the trailing 0 is the request's seq value.
        FunSDK.DevFindFile(userId, devId, BasicUtils.structToBytes(findInfo), MAX_FILES, TIMEOUT, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what != EUIMSG.DEV_FIND_FILE || callback == null) {
            return 0;
        }
        if (msg.arg1 < 0) {
            callback.onFunSDKError(msg, msgContent);
            return 0;
        }
        // arg1 为文件个数，pData 依次是这么多个 H264_DVR_FILE_DATA
        int num = msg.arg1;
        List<H264_DVR_FILE_DATA> files = new ArrayList<>();
        if (num > 0 && msgContent.pData != null) {
            // Each slot needs its own struct before bytesToStructs can fill it; with arg1 of 3,
            // the data is read into three records in order.
            H264_DVR_FILE_DATA[] data = new H264_DVR_FILE_DATA[num];
            for (int i = 0; i < num; i++) {
                data[i] = new H264_DVR_FILE_DATA();
            }
            BasicUtils.bytesToStructs(data, msgContent.pData);
            for (H264_DVR_FILE_DATA file : data) {
                files.add(file);
            }
        }
        // A reply with a count of 0, or with a count but no data, ends here: listing mode gets an
        // empty list, and otherwise the callback gets null.
        if (files.isEmpty() && !searchMode) {
            callback.onSearchResult(null);
        } else {
            callback.onSearchResult(files);
        }
        return 0;
    }
}
