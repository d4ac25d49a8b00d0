/*
 * Sends playback replies from FunSDK to three listeners and leaves every other message to
 * FishEyePlayer. Search replies go through the subclass parser into a 144 by 5 grid for
 * playListener and into DeviceManager's minute map for the time bar. Play info is split into date
 * and time fields for timeListener. Play end reaches completeListener after the base player has
 * handled it.
 */
package app.playback;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.sydevia.manager.DeviceManager;
import com.ui.media.PlayVideoWnd;

import java.util.TreeMap;

import app.briderio.ChannelInfo;
import app.callback2.ArrayCallback;
import app.callback2.VoidCallback;
import fisheye.playback.FishEyePlayer;

/**
 * 录像回放播放器的基类：在鱼眼播放器上加按天搜索录像、播放时间和播放结束的回调。
 * 子类(设备录像 DeviceRecordPlayer、云录像 CloudVideoPlayer)发起搜索和开流，
 * 并用 parseSearchResult 把搜索结果转成一天的录像位图(每字节 2 分钟)。
 */
public abstract class RecordPlayerBase extends FishEyePlayer {
    /** 一天按 10 分钟分成 144 行 */
    private static final int RECORD_ROWS = 24 * 6;
    /** 每行 5 格，每格 2 分钟 */
    private static final int RECORD_CELLS = 5;

    /** 与窗口 0 绑定的播放参数，index 为本播放器在 FunSDK 的用户 id，title 为设备序列号 */
    public ChannelInfo playParams;
    /** 为 false 时不再打开新的回放 */
    public boolean searchable = true;
    public int playSpeed;
    public PlaybackPanel.PlaybackCallback playListener;
    public ArrayCallback timeListener;
    public VoidCallback completeListener;

    public RecordPlayerBase(Context context, int wndCount, ViewGroup parent, PlayParams params) {
        super(context, wndCount, parent);
        playParams = params;
        startPlay(params);
        // Registers with FunSDK and keeps the returned user id in params.index, the same object
        // held in playParams.
        params.index = FunSDK.RegUser(this);
    }

    /**
     * 搜索结果转成一天的录像位图，没有录像时返回 null
     */
    public abstract byte[] parseSearchResult(int mask, byte[] bindata, String result, int error);

    public abstract void onVideoWndEvent(PlayVideoWnd wnd, int id);

    public abstract void setPlaySpeed(int speed);

    public int getPlaySpeedIndex() {
        return playSpeed;
    }

    /**
     * @param playMode 窗口 0 的播放模式
     * @param channel  回放的通道
     */
    public void configure(int playMode, int channel) {
        setPlayModeAt(0, playMode);
        // The channel is kept in the height field of playParams.
        playParams.height = channel;
    }

    public void setPlayable(boolean playable) {
        searchable = playable;
    }

    public void setDeviceId(String devId) {
        playParams.title = devId;
    }

    public void setOnPlayListener(PlaybackPanel.PlaybackCallback listener) {
        playListener = listener;
    }

    public void setOnTimeListener(ArrayCallback listener) {
        timeListener = listener;
    }

    public void setPlayCompleteListener(VoidCallback listener) {
        completeListener = listener;
    }

    /**
     * 刚开流：取消暂停标记，窗口显示缓冲中，直到开流结果回来
     */
    public void setPlaying(int index) {
        // The window's attached object is expected to be a ChannelInfo; when none is attached,
        // only the state changes.
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info != null) {
            info.quality = 0;
        }
        updateState(index, 2);
    }

    /**
     * 跳转前窗口回到缓冲中，下一条播放信息再回到播放中
     */
    public void stopPlayState(int index) {
        updateState(index, 2);
    }

    /**
     * 已经打开的回放：切换暂停/播放
     */
    public void startPlay(View item, int index) {
        togglePause(index);
    }

    /**
     * 密码框确认后重试：开流(5501)或播放信息(5508)出错时重新打开回放
     */
    @Override
    public void onEvent(int msgId) {
        // Only these two message ids start the retry; window 0 is stopped before startPlay(View,
        // int) is called on it.
        if (msgId == EUIMSG.START_PLAY || msgId == EUIMSG.ON_PLAY_INFO) {
            stopPlay(0);
            startPlay(null, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        switch (msg.what) {
            case EUIMSG.DEV_FIND_FILE_BY_TIME:
            case EUIMSG.MC_SEARCH_MEDIA_BY_TIME:
            case EUIMSG.MC_SEARCH_MEDIA_BY_TIME_V2:
                onSearchReply(msg, ex);
                return 0;
            case EUIMSG.ON_PLAY_INFO:
                // 播放信息，str 以 "yyyy-MM-dd HH:mm:ss" 开头
                if (msg.arg1 >= 0 && timeListener != null && ex.str != null) {
                    // A reply with text like '... 12:30:05' gives a date part split on '-' and a
                    // time part split on ':', here 12, 30 and 05; failed replies and text without
                    // a space are skipped.
                    String[] dateTime = ex.str.split(" ");
                    if (dateTime.length >= 2) {
                        timeListener.onLists(dateTime[0].split("-"), dateTime[1].split(":"));
                    }
                }
                break;
            case 5509: {
                // 播放结束
                int result = super.OnFunSDKResult(msg, ex);
                if (completeListener != null) {
                    completeListener.onTrigger();
                }
                return result;
            }
            default:
                break;
        }
        return super.OnFunSDKResult(msg, ex);
    }

    private void onSearchReply(Message msg, MsgContent ex) {
        if (playListener == null) {
            return;
        }
        // A negative arg1 is the failure code, and parsing is skipped.
        if (msg.arg1 < 0) {
            playListener.onFunSDKError(msg, ex);
            return;
        }
        byte[] records = parseSearchResult(msg.arg2, ex.pData, ex.str, msg.arg1);
        // The minute map is replaced with an empty one before the grid is built, because
        // toRecordGrid writes into whatever map DeviceManager holds; with no records it stays
        // empty.
        DeviceManager.getInstance().setRecordTimeMap(new TreeMap<Integer, Boolean>());
        playListener.onSearchResult(records == null ? null : toRecordGrid(records));
    }

    private static char[][] toRecordGrid(byte[] records) {
        char[][] grid = new char[RECORD_ROWS][RECORD_CELLS];
        // The time bar's minutes: a byte's low half is its first minute, the high half its second.
        TreeMap<Integer, Boolean> minutes = DeviceManager.getInstance().getRecordTimeMap();
        // At most 720 bytes are used even when more arrive; shorter data leaves the remaining
        // cells at 0.
        for (int i = 0; i < RECORD_ROWS * RECORD_CELLS && i < records.length; i++) {
            // Byte i lands in row i/5, cell i%5, and covers minutes 2i and 2i+1: byte 7 holding
            // 0x10 goes to row 1, cell 2, with minute 14 false and minute 15 true.
            grid[i / RECORD_CELLS][i % RECORD_CELLS] = (char) (records[i] & 0xFF);
            minutes.put(2 * i, (records[i] & 0x0F) != 0);
            minutes.put(2 * i + 1, (records[i] & 0xF0) != 0);
        }
        return grid;
    }
}
