// Stand-in for the device SDK struct describing one recorded file (native SDK in the original).
package com.lib.sdk.struct;

import com.basic.G;

import java.io.Serializable;

import app.playback.PlayParams;

public class H264_DVR_FILE_DATA implements Serializable {
    public int st_0_ch;
    public int st_1_size;
    public byte[] st_2_fileName = new byte[108];
    public SDK_SYSTEM_TIME st_3_beginTime = new SDK_SYSTEM_TIME();
    public SDK_SYSTEM_TIME st_4_endTime = new SDK_SYSTEM_TIME();
    public int st_6_StreamType;

    /** Set by the app: -1 thumbnail not loaded, 3 loaded. */
    public int downloadStatus;
    public int downloadType;
    /** Set by the app: the file's position in the search result. */
    public int seekPosition;
    private PlayParams.RecordLenType recordLenType;

    public String getFileName() {
        return G.ToString(st_2_fileName);
    }

    /** Start, as seconds since midnight. */
    public long getLongStartTime() {
        return secondsOfDay(st_3_beginTime);
    }

    /** End, as seconds since the start's midnight; a file that ends on a later day ends at 24:00. */
    public long getLongEndTime24Hours() {
        if (st_4_endTime.st_2_day != st_3_beginTime.st_2_day
                || st_4_endTime.st_1_month != st_3_beginTime.st_1_month
                || st_4_endTime.st_0_year != st_3_beginTime.st_0_year) {
            return 24 * 3600;
        }
        return secondsOfDay(st_4_endTime);
    }

    private static long secondsOfDay(SDK_SYSTEM_TIME t) {
        return t.st_4_hour * 3600L + t.st_5_minute * 60L + t.st_6_second;
    }

    /** 0 when the time (seconds since midnight) lies in the file, -1 before it, 1 after it. */
    public int contrast(long time) {
        if (time < getLongStartTime()) {
            return -1;
        }
        return time > getLongEndTime24Hours() ? 1 : 0;
    }

    public boolean isContain(long time) {
        return contrast(time) == 0;
    }

    public String getStartDate() {
        return String.format("%04d-%02d-%02d", st_3_beginTime.st_0_year, st_3_beginTime.st_1_month, st_3_beginTime.st_2_day);
    }

    public String getStartTimeOfDay() {
        return String.format("%02d:%02d:%02d", st_3_beginTime.st_4_hour, st_3_beginTime.st_5_minute, st_3_beginTime.st_6_second);
    }

    public String getStartTimeOfYear() {
        return getStartDate() + " " + getStartTimeOfDay();
    }

    /** The begin and end time that identify a cloud alarm file, "begin;end". */
    public String getAlarmExFileInfo() {
        return getStartTimeOfYear() + ";" + String.format("%04d-%02d-%02d %02d:%02d:%02d", st_4_endTime.st_0_year,
                st_4_endTime.st_1_month, st_4_endTime.st_2_day, st_4_endTime.st_4_hour, st_4_endTime.st_5_minute,
                st_4_endTime.st_6_second);
    }

    public PlayParams.RecordLenType getRecordLenType() {
        return recordLenType;
    }

    public void setRecordLenType(PlayParams.RecordLenType recordLenType) {
        this.recordLenType = recordLenType;
    }
}
