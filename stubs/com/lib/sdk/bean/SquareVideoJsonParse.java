// Stands in for the device SDK's square video parser (com.lib.sdk.bean.SquareVideoJsonParse).
package com.lib.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class SquareVideoJsonParse {

    /** The video info in a square reply, or null when the text is not such JSON. */
    public static SquareVideo getLiveVideoInfo(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, SquareVideo.class);
        } catch (JSONException e) {
            return null;
        }
    }
}
