// Stands in for the device SDK's data class CloudMediaDatesBean (days that have cloud video).
package com.lib.sdk.bean.cloudmedia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A dates answer is {"dates": [{"time": "yyyy-MM-dd HH:mm:ss"}, ...]}. */
public class CloudMediaDatesBean {
    private final List<CloudDate> dates = new ArrayList<>();

    /** Reads an answer into this bean; an unreadable one leaves it empty. */
    public CloudMediaDatesBean parseJson(String json) {
        dates.clear();
        List<CloudDate> list = parseJsonV2(json);
        if (list != null) {
            dates.addAll(list);
        }
        return this;
    }

    /** The answer's dates, or null when it can't be read. */
    public List<CloudDate> parseJsonV2(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            JSONArray list = root == null ? null : root.getJSONArray("dates");
            return list == null ? null : list.toJavaList(CloudDate.class);
        } catch (JSONException | ClassCastException e) {
            return null;
        }
    }

    public List<CloudDate> getDates() {
        return dates;
    }

    public static class CloudDate {
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
