// Stands in for the device SDK's data class CloudMediaFilesBean (a cloud video search result).
package com.lib.sdk.bean.cloudmedia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.SDK_SYSTEM_TIME;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** A search answer is {"fileList": [{"startTime", "endTime"}, ...]} for the searched day. */
public class CloudMediaFilesBean {
    public Calendar searchCalendar;
    public int fileNum;
    public List<CloudMediaFileInfoBean> fileList = new ArrayList<>();

    public CloudMediaFilesBean(Calendar searchCalendar) {
        this.searchCalendar = searchCalendar;
    }

    public boolean parseJson(String json) {
        clearData();
        try {
            JSONObject root = JSON.parseObject(json);
            JSONArray files = root == null ? null : root.getJSONArray("fileList");
            if (files == null) {
                return false;
            }
            fileList.addAll(files.toJavaList(CloudMediaFileInfoBean.class));
            fileNum = fileList.size();
            return true;
        } catch (JSONException | ClassCastException e) {
            return false;
        }
    }

    public void clearData() {
        fileList.clear();
        fileNum = 0;
    }

    /** The file whose start-end range holds the "yyyy-MM-dd HH:mm:ss" time, or null. */
    public CloudMediaFileInfoBean getContain(String time) {
        Date t = CloudMediaFileInfoBean.parse(time);
        if (t == null) {
            return null;
        }
        for (CloudMediaFileInfoBean file : fileList) {
            Date start = file.getStartTimeByYear();
            Date end = file.getEndTimeByYear();
            if (start != null && end != null && !t.before(start) && !t.after(end)) {
                return file;
            }
        }
        return null;
    }

    /** The files as record entries, so the record list and download code can show and download them. */
    public List<H264_DVR_FILE_DATA> cloudMediaInfoToH264FileData() {
        List<H264_DVR_FILE_DATA> list = new ArrayList<>();
        for (CloudMediaFileInfoBean file : fileList) {
            H264_DVR_FILE_DATA data = new H264_DVR_FILE_DATA();
            setTime(data.st_3_beginTime, file.getStartTimeByYear());
            setTime(data.st_4_endTime, file.getEndTimeByYear());
            // A cloud entry downloads from the cloud (VideoDownLoadService type 1).
            data.downloadType = 1;
            list.add(data);
        }
        return list;
    }

    private static void setTime(SDK_SYSTEM_TIME time, Date date) {
        if (date == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        time.st_0_year = cal.get(Calendar.YEAR);
        time.st_1_month = cal.get(Calendar.MONTH) + 1;
        time.st_2_day = cal.get(Calendar.DAY_OF_MONTH);
        time.st_4_hour = cal.get(Calendar.HOUR_OF_DAY);
        time.st_5_minute = cal.get(Calendar.MINUTE);
        time.st_6_second = cal.get(Calendar.SECOND);
    }
}
