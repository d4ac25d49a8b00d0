// Stands in for the device SDK's config JSON codec (com.lib.sdk.bean.HandleConfigData).
package com.lib.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

/**
 * Device config messages are {"Name": name, name: data, "SessionID": id}. getSendData builds
 * one; getDataObj reads the part named by "Name" into a bean, or a list of beans when it is an
 * array.
 */
public class HandleConfigData<T> {

    private T obj;

    public static String getFullName(String name, int channel) {
        return channel < 0 ? name : name + ".[" + channel + "]";
    }

    public static String getSendData(String name, String sessionId, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("Name", name);
        json.put(name, data);
        json.put("SessionID", sessionId);
        return json.toJSONString();
    }

    public static String getSendData(String name, Object data) {
        return getSendData(name, "0x08", data);
    }

    @SuppressWarnings("unchecked")
    public boolean getDataObj(String json, Class<?> clz) {
        obj = null;
        if (json == null || json.isEmpty() || clz == null) {
            return false;
        }
        try {
            JSONObject root = JSON.parseObject(json);
            String name = root == null ? null : root.getString("Name");
            Object part = name == null ? null : root.get(name);
            if (part instanceof JSONArray) {
                obj = (T) ((JSONArray) part).toJavaList(clz);
            } else if (part instanceof JSONObject) {
                obj = (T) ((JSONObject) part).toJavaObject(clz);
            } else if (part != null) {
                obj = (T) TypeUtils.castToJavaBean(part, clz);
            }
        } catch (JSONException | ClassCastException e) {
            obj = null;
        }
        return obj != null;
    }

    public T getObj() {
        return obj;
    }
}
