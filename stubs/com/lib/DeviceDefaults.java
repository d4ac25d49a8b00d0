// Stands in for the configs that a new camera holds when it leaves the factory (the device side of
// the camera SDK stand-in, FunSDK). FunSDK reads a config here when the device holds none of its
// own under that name yet; what the app sets is kept by FunSDK and read back from there.
package com.lib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeviceDefaults {
    /** Configs with one entry per video channel: "Name" holds the list, "Name.[n]" channel n. */
    private static final List<String> PER_CHANNEL = Arrays.asList("AVEnc.VideoWidget", "Camera.Param",
            "fVideo.Volume", "fVideo.InVolume", "Record", "Simplify.Encode", "AVEnc.SmartH264",
            "Detect.HumanDetection");
    private static final Pattern CHANNEL = Pattern.compile("(.+)\\.\\[(\\d+)]");
    private static final String WEEK_OF_ALL_DAY = "[\"1 00:00:00-24:00:00\",\"0 00:00:00-24:00:00\"]";

    private DeviceDefaults() {
    }

    /** A new camera's config: the whole value, the list of channels for a per-channel one. */
    private static String factory(String name, String devId) {
        switch (name) {
            case "SystemInfo":
                return "{\"SerialNo\":\"" + devId + "\",\"HardWare\":\"IPC_50X20\",\"SoftWareVersion\":"
                        + "\"V5.00.R02.00030001.10010.140400.0000000\",\"BuildTime\":\"2024-01-01 00:00:00\","
                        + "\"DeviceModel\":\"IPC\",\"DeviceRunTime\":\"0x00000001\",\"VideoInChannel\":1,\"DeviceType\":0}";
            case "SystemFunction":
                return "{\"AlarmFunction\":{\"MotionDetect\":true,\"PEAInHumanPed\":true},"
                        + "\"EncodeFunction\":{\"SmartH264\":true},"
                        + "\"NetServerFunction\":{\"NetWifi\":true,\"WifiModeSwitch\":true},"
                        + "\"OtherFunction\":{\"SupportSetVolume\":true,\"SupportStatusLed\":true,"
                        + "\"SupportCloseVoiceTip\":true,\"SupportPTZDirectionControl\":true,"
                        + "\"SupportDetectTrack\":true,\"SupportOneKeyMaskVideo\":true}}";
            case "ChannelTitle":
                return "[\"CAM01\"]";
            case "AVEnc.VideoWidget":
                return "[{\"ChannelTitle\":{\"Name\":\"CAM01\",\"SerialNo\":\"" + devId + "\"},"
                        + "\"ChannelTitleAttribute\":{\"EncodeBlend\":true}}]";
            case "Camera.Param":
                return "[{\"PictureFlip\":\"0x00000000\",\"PictureMirror\":\"0x00000000\",\"DncThr\":30,"
                        + "\"DayNightColor\":\"0x00000000\"}]";
            case "fVideo.Volume":
            case "fVideo.InVolume":
                return "[{\"AudioMode\":\"Single\",\"LeftVolume\":80,\"RightVolume\":80}]";
            case "FbExtraStateCtrl":
                return "{\"Ison\":1,\"PlayVoiceTip\":1}";
            case "MultiLanguage":
                return "[\"English\",\"SimpChinese\"]";
            case "General.Location.Language":
                return "\"English\"";
            case "Record": {
                StringBuilder mask = new StringBuilder("[");
                StringBuilder sections = new StringBuilder("[");
                for (int day = 0; day < 7; day++) {
                    mask.append(day == 0 ? "" : ",").append("[\"0x00000007\",\"0x00000000\"]");
                    sections.append(day == 0 ? "" : ",").append(WEEK_OF_ALL_DAY);
                }
                return "[{\"RecordMode\":\"ConfigRecord\",\"PacketLength\":60,\"PreRecord\":5,\"Redundancy\":false,"
                        + "\"Mask\":" + mask + "],\"TimeSection\":" + sections + "]}]";
            }
            case "Simplify.Encode":
                return "[{\"MainFormat\":{\"AudioEnable\":true,\"VideoEnable\":true,\"Video\":{\"BitRate\":1024,"
                        + "\"BitRateControl\":\"VBR\",\"Compression\":\"H.265\",\"FPS\":20,\"GOP\":2,\"Quality\":4,"
                        + "\"Resolution\":\"1080P\"}},\"ExtraFormat\":{\"AudioEnable\":true,\"VideoEnable\":true,"
                        + "\"Video\":{\"BitRate\":256,\"BitRateControl\":\"VBR\",\"Compression\":\"H.265\",\"FPS\":15,"
                        + "\"GOP\":2,\"Quality\":4,\"Resolution\":\"D1\"}}}]";
            case "EncodeCapability":
                return "{\"MaxEncodePowerPerChannel\":[\"0x01FA4000\"],\"ImageSizePerChannel\":[\"0x00000100\"],"
                        + "\"ExImageSizePerChannelEx\":[[\"0x00000001\"]],\"EncodeInfo\":[{\"ResolutionMask\":\"0x00000100\"},"
                        + "{\"ResolutionMask\":\"0x00000001\"}],\"CombEncodeInfo\":[{\"ResolutionMask\":\"0x00000001\"}]}";
            case "AVEnc.SmartH264":
                return "[{\"SmartH264\":true}]";
            case "Detect.DetectTrack":
                return "{\"Enable\":0,\"Sensitivity\":1,\"ReturnTime\":30}";
            case "Detect.HumanDetection":
                return "[{\"Enable\":false,\"ShowTrack\":false}]";
            case "General.OneKeyMaskVideo":
                return "{\"Enable\":false}";
            case "General.TimingSleep":
                return "{\"Enable\":false,\"RepeatType\":1,\"InSleeping\":false,\"ManualWakeUp\":false,"
                        + "\"WorkPeriod\":{\"SHour\":22,\"SMinute\":0,\"EHour\":7,\"EMinute\":0}}";
            case "General.Location":
                return "{\"DateFormat\":\"YYMMDD\",\"DateSeparator\":\"-\",\"TimeFormat\":\"24\",\"Language\":\"English\","
                        + "\"VideoFormat\":\"PAL\",\"DSTRule\":\"Off\"}";
            case "System.TimeZone":
                return "{\"timeMin\":0,\"FirstUserTimeZone\":0}";
            case "NetWork.NetCommon":
                return "{\"HostName\":\"IPC\",\"HostIP\":\"0x0A01A8C0\",\"Submask\":\"0x00FFFFFF\","
                        + "\"GateWay\":\"0x0101A8C0\",\"HttpPort\":80,\"TCPPort\":34567,\"MAC\":\"00:12:34:56:78:9a\","
                        + "\"TransferPlan\":\"Quality\",\"UseHSDownLoad\":false}";
            default:
                return null;
        }
    }

    /**
     * The config "key" ("Name" or "Name.[channel]") of a new camera, with what the device holds
     * for single channels laid over it; null when such a device has no config of that name.
     */
    static byte[] read(Map<String, byte[]> held, String key, String devId) {
        Matcher m = CHANNEL.matcher(key);
        String name = m.matches() ? m.group(1) : key;
        try {
            Object all = held.containsKey(name) ? part(held.get(name)) : value(factory(name, devId));
            if (all == null) {
                return null;
            }
            if (!PER_CHANNEL.contains(name) || !(all instanceof JSONArray)) {
                return wrap(name, all);
            }
            JSONArray channels = new JSONArray(all.toString());
            if (m.matches()) {
                int channel = Integer.parseInt(m.group(2));
                return channel < channels.length() ? wrap(key, channels.get(channel)) : null;
            }
            for (int channel = 0; channel < channels.length(); channel++) {
                byte[] one = held.get(name + ".[" + channel + "]");
                if (one != null) {
                    channels.put(channel, part(one));
                }
            }
            return wrap(name, channels);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object value(String json) throws JSONException {
        return json == null ? null : new JSONObject("{\"v\":" + json + "}").get("v");
    }

    /** The data of a config message {"Name": n, n: data}. */
    private static Object part(byte[] message) throws JSONException {
        JSONObject o = new JSONObject(new String(message, StandardCharsets.UTF_8));
        return o.has("Name") && o.has(o.getString("Name")) ? o.get(o.getString("Name")) : o;
    }

    private static byte[] wrap(String name, Object data) throws JSONException {
        return new JSONObject().put("Name", name).put(name, data).toString().getBytes(StandardCharsets.UTF_8);
    }
}
