// Stands in for the device SDK's data class ChannelSystemFunction (per-channel abilities).
package com.lib.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The ChannelSystemFunction reply: {"Name": "ChannelSystemFunction", "ChannelSystemFunction":
 * {group: {item: [one flag per channel]}}}.
 */
public class ChannelSystemFunction {
    /** The "Group/Item" abilities that are answered per channel. */
    private static final List<String> KEYS = Arrays.asList("OtherFunction/SupportConsumerPtzMirrorDirect");

    private JSONObject groups;

    public static boolean isContainAbilityKey(String ability) {
        return KEYS.contains(ability);
    }

    public boolean parseJson(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            groups = root == null ? null : root.getJSONObject("ChannelSystemFunction");
        } catch (JSONException | ClassCastException e) {
            groups = null;
        }
        return groups != null;
    }

    public boolean isSupport(String ability, int channel) {
        String[] names = ability.split("/");
        JSONObject group = groups == null || names.length < 2 ? null : groups.getJSONObject(names[0]);
        Object flags = group == null ? null : group.get(names[1]);
        if (flags instanceof JSONArray) {
            JSONArray list = (JSONArray) flags;
            return channel >= 0 && channel < list.size() && list.getBooleanValue(channel);
        }
        return Boolean.TRUE.equals(flags);
    }
}
