// Stands in for the PTZ side of the maker's camera firmware: the presets and tours that the
// OPPTZControl commands set, kept in the device's configs "Uart.PTZPreset" and "Uart.PTZTour"
// (channel 0), where a later read of those configs finds them.
package com.lib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class DevicePtz {
    private static final String PRESETS = "Uart.PTZPreset";
    private static final String TOURS = "Uart.PTZTour";

    private DevicePtz() {
    }

    /** Applies one OPPTZControl command ({"OPPTZControl": {"Command": …, "Parameter": …}}) to the device's configs. */
    static void command(Map<String, byte[]> configs, byte[] data) throws JSONException {
        JSONObject op = new JSONObject(new String(data, StandardCharsets.UTF_8)).optJSONObject("OPPTZControl");
        JSONObject p = op == null ? null : op.optJSONObject("Parameter");
        if (p == null) {
            return;
        }
        int preset = p.optInt("Preset");
        JSONArray presets = read(configs, PRESETS);
        JSONArray tours = read(configs, TOURS);
        JSONObject tour = op.optString("Command").endsWith("Tour") ? tour(tours, p.optInt("Tour")) : null;
        switch (op.optString("Command")) {
            case "SetPreset":
                presets = without(presets, preset);
                presets.put(new JSONObject().put("Id", preset).put("PresetName", p.optString("PresetName")));
                break;
            case "ClearPreset":
                presets = without(presets, preset);
                break;
            case "SetPresetName":
                for (int i = 0; i < presets.length(); i++) {
                    if (presets.getJSONObject(i).optInt("Id") == preset) {
                        presets.getJSONObject(i).put("PresetName", p.optString("PresetName"));
                    }
                }
                break;
            case "AddTour": {
                JSONArray points = without(tour.getJSONArray("Tour"), preset);
                JSONArray added = new JSONArray();
                int at = Math.min(Math.max(p.optInt("PresetIndex"), 0), points.length());
                for (int i = 0; i <= points.length(); i++) {
                    if (i == at) {
                        added.put(new JSONObject().put("Id", preset));
                    }
                    if (i < points.length()) {
                        added.put(points.get(i));
                    }
                }
                tour.put("Tour", added);
                break;
            }
            case "DeleteTour":
                tour.put("Tour", without(tour.getJSONArray("Tour"), preset));
                break;
            case "ClearTour":
                tour.put("Tour", new JSONArray());
                break;
            default:
                return;
        }
        write(configs, PRESETS, presets);
        write(configs, TOURS, tours);
    }

    private static JSONArray read(Map<String, byte[]> configs, String name) throws JSONException {
        byte[] stored = configs.get(name + ".[0]");
        return stored == null ? new JSONArray() : new JSONObject(new String(stored, StandardCharsets.UTF_8)).getJSONArray(name);
    }

    private static void write(Map<String, byte[]> configs, String name, JSONArray list) throws JSONException {
        configs.put(name + ".[0]", new JSONObject().put("Name", name).put(name, list).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The tour with that id; a new, empty one when the device has none yet. */
    private static JSONObject tour(JSONArray tours, int id) throws JSONException {
        for (int i = 0; i < tours.length(); i++) {
            if (tours.getJSONObject(i).optInt("Id") == id) {
                return tours.getJSONObject(i);
            }
        }
        JSONObject tour = new JSONObject().put("Id", id).put("Tour", new JSONArray());
        tours.put(tour);
        return tour;
    }

    private static JSONArray without(JSONArray list, int id) throws JSONException {
        JSONArray rest = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optInt("Id") != id) {
                rest.put(list.get(i));
            }
        }
        return rest;
    }
}
