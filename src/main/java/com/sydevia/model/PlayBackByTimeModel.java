/*
 * Splits a day's worth of per-10-minute record rows into slides for a scrolling time bar, each
 * slide a map holding its rows and a formatted start time. Empty padding maps go before and after
 * the real slides. setData must be given the rows first, because changeInterval and
 * changeRecordType both rebuild from the stored mDatas. changeRecordType leaves a copy in
 * mTempList and, for types 1 and 2, clears the unwanted record-type nibbles in it.
 */
package com.sydevia.model;

import android.util.Log;

import common.CalendarUtils;
import com.ui.controls.data.RecordInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayBackByTimeModel {
    public static final int SLIDE_STOP = 0;
    public static final int SLIDE_START = 1;
    public static final int SLIDE_SCROLL = 2;

    /**
     * Counts minutes in a day, not seconds: setData divides it by mTimeUnit, so the default 60
     * gives 24 slides.
     */
    public static final int DAY_SECONDS = 1440; //分钟

    /**
     * One row per 10-minute slot, so 144 rows cover a day; until setData runs every row is null.
     */
    public char[][] mDatas = new char[144][]; // 显示数据
	public int mTimeUnit = TIME_UNIT;			  //视图滚动的间隔时间
    /**
     * Half of this is the number of empty padding maps setData adds at each end; the default 8
     * gives 4 before and 4 after.
     */
    public int mCount = MN_COUNT;

    public static final int MN_COUNT = 8; // 表头个数
    public static final int TIME_UNIT = 60; // 以一个小时为单位
    public int mMinutes = 0;
    public int mSecond = 0;
    public Calendar mCalendar;
    /**
     * Rebuilt by setData; real entries carry "data" (char[][] rows) and "time", padding entries
     * are empty maps.
     */
    public List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
    public Map<String, Object> mMap;
    public List<Map<String, Object>> mTempList = new ArrayList<Map<String, Object>>();

    /**
     * With mTimeUnit 60, slideSize is 24 and dataSize 6, so slide i takes rows 6i to 6i+5 (slide 3
     * takes rows 18 to 23) and mList ends with 4+24+4 = 32 maps. The rows are referenced, not
     * copied.
     */
    public void setData(char[][] data) {
        mList.clear();
        this.mDatas = data;

        int slideSize = DAY_SECONDS / mTimeUnit;        //循环刷新的次数
		int dataSize = mTimeUnit / 10;				 				//获取二维数组数据的遍历长度

        // 开头加入 mCount/2 个空数据占位
        for (int i = 0; i < mCount / 2; i++) {
            mMap = new HashMap<String, Object>();
            mList.add(mMap);
        }

        // 添加数据
        for (int i = 0; i < slideSize; i++) {
            String time = CalendarUtils.formatTime(mTimeUnit * i);
            System.out.println("time:"+time);
            char[][] itemData = new char[dataSize][];
            mMap = new HashMap<String, Object>();
            for (int j = 0; j < dataSize; j++) {
                // mTimeUnit should be a multiple of 10 that divides 1440, or rows are skipped or
                // run past the array; interval 30 gives 48 slides of 3 rows and still ends at row
                // 143.
                itemData[j] = mDatas[j + (dataSize * i)];
            }
            mMap.put("data", itemData);
            mMap.put("time", time);
            mList.add(mMap);
        }

        // 结尾加入 mCount/2 个空数据占位
        for (int i = 0; i < mCount / 2; i++) {
            mMap = new HashMap<String, Object>();
            mList.add(mMap);
        }
    }

    public char[][] getData() {
        return mDatas;
    }

    public void clearData() {
        mList.clear();
        mSecond = 0;
        mMinutes = 0;
    }

    /**
     * Rebuilds the slides from the current mDatas at the new width, so it only produces real rows
     * after setData has been given data.
     */
    public void changeInterval(int interval) {
        mTimeUnit = interval;
        setData(mDatas);
    }

    @Deprecated
    public void changeRecordType(int type) {
        mTempList.clear();
        // These maps share their row arrays with mDatas. Each row is copied below before it is
        // cleared, so mDatas keeps its values and later calls start from them.
        setData(mDatas); // 重新根据数据生成模式
        mTempList.addAll(mList);

        // For type 0, mTempList stays an unfiltered copy of mList.
        if (type == 0) {
            return;
        }

        for (Map<String, Object> map : mTempList) {
            char[][] dataMap = (char [][])(map.get("data"));

            if (dataMap != null && dataMap.length > 0) {
                for (int k = 0; k < dataMap.length; k++) {
                    char[] data = dataMap[k] = dataMap[k].clone();
                    for (int i = 0 ; i < data.length; i++) {
                        Log.e("PlayBackTimeModel", (int)data[i] + " old   " + type);

                        // The low and high nibbles each hold a record type. Type 1 clears nonzero
                        // nibbles other than 2, 3 and 4, and type 2 clears 2, 3 and 4. This only
                        // applies to nibbles below RecordInfo.color_type.length. For example, when
                        // both nibbles pass that bound, 0x21 under type 1 becomes 0x20.
                        int type1 = (int)data[i] & 0x0f;

                        if (type1 < (RecordInfo.color_type.length) && type1 > 0) {
                            if (type1 == 2 || type1 == 3 || type1 == 4) {
                                if (type == 2) {
                                    data[i] = (char)(data[i] & 0x0f0);
                                }
                            } else {
                                if (type == 1) {
                                    // 去掉低四位的
                                    data[i] = (char)(data[i] & 0x0f0);
                                }
                            }
                        }

                        // Read after the low nibble may have been cleared; that mask keeps the
                        // high nibble, so this test still sees the original high value.
                        int type2 = ((int)data[i] & 0x0f0) >> 4;
                        if (type2 < (RecordInfo.color_type.length) && type2 > 0) {
                            if (type2 == 2 || type2 == 3 || type2 == 4) {
                                if (type == 2) {
                                    data[i] = (char)(data[i] & 0x0f);
                                }
                            } else {
                                if (type == 1) {
                                    data[i] = (char)(data[i] & 0x0f);
                                }
                            }
                        }

                        Log.e("PlayBackTimeModel", "" + (int)data[i]);
                    }
                }
            }
        }
    }

    /**
     * Returns 144 rows of 5 zero chars, the row count setData expects at any supported interval.
     */
    public char[][] getDataNoRecord() {
        char[][] data = new char[DAY_SECONDS / 10][5];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                data[i][j] = (char)0x00;
            }
        }
        return data;
    }

}
