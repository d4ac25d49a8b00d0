// Stands in for the 433 MHz sensors that a gateway camera pairs and links to its alarm (the device
// side of the camera SDK stand-in, FunSDK): the OPConsumerProCmd commands that DevCmdGeneral sends.
// A test or the start places a sensor near a camera (placeNearby); StartAddDev pairs the first one
// waiting, and the list, the alarm modes, renaming, arming and deleting work on what is paired.
package com.lib;

import com.lib.Mps.MpsClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceSensors {
    private static final int ERR_NO_SENSOR = -100000;   // no sensor answered while pairing
    private static final int ERR_UNKNOWN_SENSOR = -100001;

    private static final class Camera {
        final List<JSONObject> waiting = new ArrayList<>();
        final Map<String, JSONObject> paired = new LinkedHashMap<>();
        String mode = "001";
        String customName = "mode_customize";
    }

    private static final Map<String, Camera> cameras = new HashMap<>();

    private DeviceSensors() {
    }

    private static Camera camera(String devId) {
        return cameras.computeIfAbsent(devId, d -> new Camera());
    }

    /** A sensor (DevType e.g. 101 door contact) near the camera, waiting to be paired. */
    public static synchronized void placeNearby(String devId, String sensorId, int devType, String name) {
        try {
            camera(devId).waiting.add(new JSONObject().put("DevID", sensorId).put("DevType", devType)
                    .put("DevName", name).put("AlarmStatus", 1).put("FunctionStatus", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A paired sensor goes off: the camera raises a sensor alarm for it. */
    public static synchronized void trigger(String devId, String sensorId) {
        if (camera(devId).paired.containsKey(sensorId)) {
            try {
                MpsClient.raiseAlarm(devId, "ConsSensorAlarm", System.currentTimeMillis(), false,
                        new JSONObject().put("SubSn", sensorId).put("MsgType", "ConsSensorAlarm"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }


    /** Answers an OPConsumerProCmd command and returns true; false for any other command. */
    static synchronized boolean answer(int user, String devId, int cmd, String name, byte[] data, int seq) {
        JSONObject request;
        try {
            JSONObject root = data == null ? null : new JSONObject(new String(data, StandardCharsets.UTF_8));
            request = root == null || !"OPConsumerProCmd".equals(root.optString("Name")) ? null : root.getJSONObject("OPConsumerProCmd");
        } catch (JSONException e) {
            request = null;
        }
        if (request == null) {
            return false;
        }
        Camera c = camera(devId);
        String arg1 = request.optString("Arg1");
        Object answer = "";
        int ret = 0;
        try {
            switch (request.optString("Cmd")) {
                case "StartAddDev":
                    if (c.waiting.isEmpty()) {
                        ret = ERR_NO_SENSOR;
                    } else {
                        JSONObject sensor = c.waiting.remove(0);
                        c.paired.put(sensor.getString("DevID"), sensor);
                        answer = new JSONObject().put("DevID", sensor.getString("DevID"));
                    }
                    break;
                case "GetAllDevList":
                    answer = new JSONArray(c.paired.values());
                    break;
                case "GetAllModeList":
                    answer = new JSONArray().put(new JSONObject().put("DefineName", "mode_at_home"))
                            .put(new JSONObject().put("DefineName", "mode_watch_home"))
                            .put(new JSONObject().put("DefineName", c.customName));
                    break;
                case "ChangeMode":
                    c.mode = arg1;
                    answer = modeConfig(c);
                    break;
                case "GetModeConfig":
                    answer = modeConfig(c);
                    break;
                case "ChangeModeName":
                    c.customName = request.optString("Arg2");
                    break;
                case "ChangeDevName":
                case "ChangeDevStatus":
                case "DeleteDev":
                case "GetLinkState":
                case "InquiryStatus": {
                    String sensorId = request.optString(request.optString("Cmd").equals("GetLinkState") ? "Arg2" : "Arg1");
                    JSONObject sensor = c.paired.get(sensorId);
                    if (sensor == null) {
                        ret = ERR_UNKNOWN_SENSOR;
                    } else if (request.optString("Cmd").equals("ChangeDevName")) {
                        sensor.put("DevName", request.optString("Arg2"));
                    } else if (request.optString("Cmd").equals("ChangeDevStatus")) {
                        sensor.put("AlarmStatus", request.optInt("Arg3"));
                    } else if (request.optString("Cmd").equals("DeleteDev")) {
                        c.paired.remove(sensorId);
                    } else if (request.optString("Cmd").equals("GetLinkState")) {
                        answer = new JSONObject().put("LinkState", 1).put("DevID", sensorId);
                    } else {
                        answer = new JSONObject().put("DevStatus", sensor.optInt("FunctionStatus")).put("DevModel", sensor.optInt("DevType"));
                    }
                    break;
                }
                default:
                    break;
            }
            byte[] reply = ret < 0 ? null : new JSONObject().put("Name", name).put(name, answer).toString().getBytes(StandardCharsets.UTF_8);
            FunSDK.post(user, EUIMSG.DEV_CMD_GENERAL, ret, 0, seq, name, reply, cmd, user);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static JSONObject modeConfig(Camera c) throws JSONException {
        return new JSONObject().put("CurMode", c.mode).put("DefineName", c.customName)
                .put("SensorDevCfgList", new JSONArray(c.paired.values()));
    }
}
