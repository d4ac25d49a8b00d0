// Stands in for the device SDK's data class SysDevAbilityInfoBean (abilities from the capability server).
package com.lib.sdk.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks with {"sn", "hw", "sw", "tp", "appType", "caps": [names]} and reads the answer
 * {"sn", "caps": {name: value}, "mfrsOemId", "localFlowState"}.
 */
public class SysDevAbilityInfoBean {
    private final String devId;
    private String hardWare;
    private String softWareVersion;
    private int devType;
    private final HashMap<String, Object> supports = new HashMap<>();
    private List<String> requested;
    private String mfrsOemId;
    private int localFlowState;

    public SysDevAbilityInfoBean(String devId) {
        this.devId = devId;
    }

    public SysDevAbilityInfoBean(SystemInfoBean systemInfo, String devId, int devType) {
        this(devId);
        if (systemInfo != null) {
            this.hardWare = systemInfo.getHardWare();
            this.softWareVersion = systemInfo.getSoftWareVersion();
        }
        this.devType = devType;
    }

    public String getDevId() {
        return devId;
    }

    public String getSendJson(Context context, String... abilities) {
        requested = Arrays.asList(abilities);
        JSONObject json = new JSONObject(true);
        json.put("sn", devId);
        json.put("hw", hardWare);
        json.put("sw", softWareVersion);
        json.put("tp", devType);
        json.put("appType", context.getPackageName());
        json.put("caps", new JSONArray(Arrays.<Object>asList(abilities)));
        return json.toJSONString();
    }

    /** False when the text is no ability answer. */
    public boolean parseJson(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            if (root == null) {
                return false;
            }
            JSONObject caps = root.getJSONObject("caps");
            if (caps != null) {
                supports.putAll(caps);
            }
            if (root.containsKey("mfrsOemId")) {
                mfrsOemId = root.getString("mfrsOemId");
            }
            if (root.containsKey("localFlowState")) {
                localFlowState = root.getIntValue("localFlowState");
            }
            return true;
        } catch (JSONException | ClassCastException e) {
            // Not an ability answer: what was known stays.
            return false;
        }
    }

    /** True when the ability is answered true (or a number above 0). */
    public boolean isConfigSupport(String ability) {
        return isConfigSupport(ability, false);
    }

    public boolean isConfigSupport(String ability, boolean defaultValue) {
        Object value = supports.get(ability);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() > 0;
        }
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    /** True when every ability of the last request is supported. */
    public boolean isConfigSupport() {
        if (requested == null || requested.isEmpty()) {
            return false;
        }
        for (String ability : requested) {
            if (!isConfigSupport(ability)) {
                return false;
            }
        }
        return true;
    }

    /** Every answered ability with its value. */
    public Map<String, Object> isConfigSupports() {
        return supports;
    }

    public Object getConfig(String ability, String defaultValue) {
        Object value = supports.get(ability);
        return value == null ? defaultValue : value;
    }

    public String getMfrsOemId() {
        return mfrsOemId;
    }

    public int getLocalFlowState() {
        return localFlowState;
    }
}
