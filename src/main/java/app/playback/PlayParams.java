/*
 * Playback settings handed to a record player: the serial number sits in ChannelInfo's title, next
 * to the search listener and the record length type.
 */
package app.playback;

import app.briderio.ChannelInfo;

/**
 * 录像播放参数：title 为设备序列号，listener 为录像查询的监听
 */
public class PlayParams extends ChannelInfo {

    /**
     * 录像长度类型，短录像使用 V2 接口
     */
    public enum RecordLenType {
        RECORD_LEN_NORMAL,
        RECORD_LEN_SHORT
    }

    public PlaybackListener listener;
    /**
     * Stays normal length until setRecordLenType changes it.
     */
    private RecordLenType recordLenType = RecordLenType.RECORD_LEN_NORMAL;

    public PlayParams(PlaybackListener listener, String sn) {
        this.listener = listener;
        this.title = sn;
    }

    public RecordLenType getRecordLenType() {
        return recordLenType;
    }

    public void setRecordLenType(RecordLenType recordLenType) {
        this.recordLenType = recordLenType;
    }
}
