// Stands in for the device side of a camera (part of the camera SDK stand-in, FunSDK): the configs
// that a new camera holds when it leaves the factory, its clock, its factory reset and its firmware
// upgrade. FunSDK reads a config here when the device holds none of its own under that name yet;
// what the app sets is kept by FunSDK and read back from there.
package com.lib;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lib.vendorhttp.VendorServer;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeviceDefaults {
    /** Configs with one entry per video channel: "Name" holds the list, "Name.[n]" channel n. */
    private static final List<String> PER_CHANNEL = Arrays.asList("AVEnc.VideoWidget", "Camera.Param",
            "fVideo.Volume", "fVideo.InVolume", "Record", "Simplify.Encode", "AVEnc.SmartH264",
            "Detect.HumanDetection", "Detect.MotionDetect");
    private static final Pattern CHANNEL = Pattern.compile("(.+)\\.\\[(\\d+)]");
    private static final String WEEK_OF_ALL_DAY = "[\"1 00:00:00-24:00:00\",\"0 00:00:00-24:00:00\"]";
    /** The key under which the device keeps when it last started (the phone's elapsed-time clock). */
    private static final String BOOT_AT = "BootAt";

    private DeviceDefaults() {
    }

    /** A new camera's config: the whole value, the list of channels for a per-channel one. */
    private static String factory(String name, String devId) {
        switch (name) {
            case "SystemInfo":
                return "{\"SerialNo\":\"" + devId + "\",\"HardWare\":\"IPC_50X20\",\"SoftWareVersion\":"
                        + "\"V5.00.R02.00030001.10010.140400.0000000\",\"BuildTime\":\"2024-01-01 00:00:00\","
                        + "\"DeviceModel\":\"IPC\",\"VideoInChannel\":1,\"DeviceType\":0}";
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
            case "EncodeCapability": {
                // Per main-stream resolution (by index), the sub-stream resolutions it allows.
                StringBuilder sub = new StringBuilder("[[");
                for (int resolution = 0; resolution < 32; resolution++) {
                    sub.append(resolution == 0 ? "" : ",").append("\"0x00000001\"");
                }
                return "{\"MaxEncodePowerPerChannel\":[\"0x01FA4000\"],\"ImageSizePerChannel\":[\"0x00000100\"],"
                        + "\"ExImageSizePerChannelEx\":" + sub + "]],\"EncodeInfo\":[{\"ResolutionMask\":\"0x00000100\"},"
                        + "{\"ResolutionMask\":\"0x00000001\"}],\"CombEncodeInfo\":[{\"ResolutionMask\":\"0x00000001\"}]}";
            }
            case "AVEnc.SmartH264":
                return "[{\"SmartH264\":true}]";
            case "Detect.DetectTrack":
                return "{\"Enable\":0,\"Sensitivity\":1,\"ReturnTime\":30}";
            case "Detect.HumanDetection":
                return "[{\"Enable\":false,\"ShowTrack\":false}]";
            case "Detect.MotionDetect": {
                StringBuilder week = new StringBuilder("[");
                for (int day = 0; day < 7; day++) {
                    week.append(day == 0 ? "" : ",").append(WEEK_OF_ALL_DAY);
                }
                return "[{\"Enable\":true,\"Level\":3,\"EventHandler\":{\"MessageEnable\":true,\"RecordEnable\":true,"
                        + "\"RecordLatch\":30,\"RecordMask\":\"0x00000001\",\"SnapEnable\":false,\"SnapShotMask\":\"0x00000001\","
                        + "\"PtzEnable\":false,\"VoiceEnable\":false,\"VoiceType\":0,\"TimeSection\":" + week + "]}}]";
            }
            case "Ability.VoiceTipType":
                return "{\"VoiceTips\":[{\"VoiceEnum\":1,\"VoiceText\":\"Beep\"},{\"VoiceEnum\":550,\"VoiceText\":\"Custom\"}]}";
            case "HumanRuleLimit":
                return "{\"ShowTrack\":true}";
            case "General.General":
                // A full card is overwritten from its oldest recording on.
                return "{\"OverWrite\":\"OverWrite\"}";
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
            case "NetWork.PMS":
                // Pushes an alarm message at most every 30 s.
                return "{\"PushInterval\":30}";
            case "NetWork.SPVMN":
                return "{\"bCsEnable\":false,\"camreaid\":[],\"sCsPort\":5060,\"sUdpPort\":5060,\"szCsIP\":\"\","
                        + "\"szDeviceNO\":\"\",\"szServerNo\":\"\",\"szServerDn\":\"\",\"szConnPass\":\"\"}";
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
            if ("OPTimeQuery".equals(name)) {
                return wrap(name, clock().format(new Date(System.currentTimeMillis() + clockOffset(held))));
            }
            Object all = held.containsKey(name) ? part(held.get(name)) : value(factory(name, devId));
            if (all == null) {
                return null;
            }
            if ("SystemInfo".equals(name) && all instanceof JSONObject) {
                held.putIfAbsent(BOOT_AT, started().get(BOOT_AT));
                long minutes = (SystemClock.elapsedRealtime() - Long.parseLong(new String(held.get(BOOT_AT), StandardCharsets.UTF_8))) / 60000;
                ((JSONObject) all).put("DeviceRunTime", String.format("0x%08X", minutes));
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

    /** What a device that has just started holds: the time it started. */
    static Map<String, byte[]> started() {
        Map<String, byte[]> held = new HashMap<>();
        held.put(BOOT_AT, String.valueOf(SystemClock.elapsedRealtime()).getBytes(StandardCharsets.UTF_8));
        return held;
    }

    /** What the device holds under key; its SystemInfo with the run time since it started. */
    static byte[] held(Map<String, byte[]> held, String key, String devId) {
        return "SystemInfo".equals(key) && held.containsKey(key) ? read(held, key, devId) : held.get(key);
    }

    /** The device's clock: the phone's until the app sets it (OPTimeSetting). */
    private static SimpleDateFormat clock() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT);
    }

    private static long clockOffset(Map<String, byte[]> held) throws JSONException {
        byte[] set = held.get("OPTimeSetting");
        if (set == null) {
            return 0;
        }
        JSONObject o = new JSONObject(new String(set, StandardCharsets.UTF_8));
        try {
            return clock().parse(o.getString("OPTimeSetting")).getTime() - o.getLong("SetAt");
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Operations the device carries out instead of keeping them as a config: a factory reset
     * (OPDefaultConfig) takes every config back to the factory's, keeping the firmware; setting
     * the clock (OPTimeSetting); a reboot (OPMachine) keeps what was set and starts the run time
     * (SystemInfo's DeviceRunTime, in minutes) again; a timed sleep
     * (General.TimingSleep) is kept with the state the device takes from it. Returns whether name
     * is such an operation.
     */
    static boolean operate(Map<String, byte[]> held, String name, byte[] data) throws JSONException {
        switch (name) {
            case "OPDefaultConfig":
                held.keySet().retainAll(Arrays.asList("SystemInfo"));
                return true;
            case "OPTimeSetting":
                JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8)).put("SetAt", System.currentTimeMillis());
                held.put(name, o.toString().getBytes(StandardCharsets.UTF_8));
                return true;
            case "OPMachine":
                JSONObject machine = new JSONObject(new String(data, StandardCharsets.UTF_8));
                if ("Reboot".equals(machine.optJSONObject(machine.optString("Name")).optString("Action"))) {
                    held.putAll(started());
                }
                return true;
            case "General.TimingSleep":
                JSONObject message = new JSONObject(new String(data, StandardCharsets.UTF_8));
                JSONObject sleep = message.getJSONObject(message.getString("Name"));
                sleep.put(field(sleep, "InSleeping"), sleep.optBoolean(field(sleep, "Enable"))
                        && !sleep.optBoolean(field(sleep, "ManualWakeUp")) && inPeriod(held, sleep.optJSONObject(field(sleep, "WorkPeriod"))));
                held.put(name, message.toString().getBytes(StandardCharsets.UTF_8));
                return true;
            default:
                return false;
        }
    }

    /** Whether the device's clock is within the period (start to end, over midnight when the end comes first). */
    private static boolean inPeriod(Map<String, byte[]> held, JSONObject period) throws JSONException {
        if (period == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis() + clockOffset(held));
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = period.optInt(field(period, "SHour")) * 60 + period.optInt(field(period, "SMinute"));
        int end = period.optInt(field(period, "EHour")) * 60 + period.optInt(field(period, "EMinute"));
        return start <= end ? start <= minute && minute < end : minute >= start || minute < end;
    }

    /** The key of o that is name but for its case: the app's beans send "inSleeping", the device's own configs hold "InSleeping". */
    private static String field(JSONObject o, String name) {
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equalsIgnoreCase(name)) {
                return key;
            }
        }
        return name;
    }

    /** The version of the firmware that the vendor's upgrade server holds for the device, when it is not the device's. */
    static String newerFirmware(Map<String, byte[]> held, String devId) {
        String firmware = VendorServer.firmware(devId);
        try {
            String version = firmware.isEmpty() ? "" : new JSONObject(firmware).optString("version");
            JSONObject info = new JSONObject(new String(read(held, "SystemInfo", devId), StandardCharsets.UTF_8));
            return version.isEmpty() || version.equals(info.getJSONObject("SystemInfo").optString("SoftWareVersion")) ? null : version;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Upgrades the device, reporting each stage (1 download, 2 upload to the device, 3 upgrade)
     * and the end (10) to user; an upgrade from the vendor's server installs that version, one
     * from a local file the version that the file's name ends with ("…_V5.00.R02.bin"), if any.
     */
    static void upgrade(int user, Map<String, byte[]> held, String devId, String version, int firstStage) throws JSONException {
        for (int stage = firstStage; stage <= 3; stage++) {
            for (int percent = 0; percent <= 100; percent += 50) {
                FunSDK.post(user, EUIMSG.DEV_ON_UPGRADE_PROGRESS, stage, percent, 0, devId, null, 0, user);
            }
        }
        if (version != null && !version.isEmpty()) {
            JSONObject info = new JSONObject(new String(read(held, "SystemInfo", devId), StandardCharsets.UTF_8));
            info.getJSONObject("SystemInfo").put("SoftWareVersion", version);
            held.put("SystemInfo", info.toString().getBytes(StandardCharsets.UTF_8));
        }
        FunSDK.post(user, EUIMSG.DEV_ON_UPGRADE_PROGRESS, 10, 0, 0, devId, null, 0, user);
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
