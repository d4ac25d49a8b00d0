package app.playback;

import android.os.Message;

import com.lib.MsgContent;

/**
 * 录像回放界面与录像搜索之间的约定
 */
public interface PlaybackPanel {

    /**
     * 录像搜索的结果
     */
    interface PlaybackCallback {
        /**
         * @param result 按文件搜索时为 H264_DVR_FILE_DATA 列表，按时间搜索时为一天的录像表
         *               char[144][5](每格 2 分钟)；没有录像时为 null
         */
        void onSearchResult(Object result);

        /**
         * 搜索失败，msg.arg1 为错误码
         */
        void onFunSDKError(Message msg, MsgContent msgContent);
    }
}
