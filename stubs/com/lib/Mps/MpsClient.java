// Stand-in for the device SDK's alarm message and push client (native SDK and cloud in the
// original). It keeps each device's alarms in memory: raiseAlarm (called by a test or the start
// in place of a device) adds one, the searches find them by day or month (a search by time is a
// page of a list: past its oldest alarm it answers an empty page), DeleteMediaFile removes
// them by id, and each phone whose push token is linked to the device receives the alarm as an
// MC_ON_ALARM message (str = device id, pData = the alarm's JSON) on the handle it gave to Init.
// An alarm raised while a cloud plan runs and a recording covers its time has a cloud video; the
// search for the last one answers from the device's plan and alarms.
package com.lib.Mps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.basic.G;
import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.SDCard;
import com.lib.sdk.struct.SDK_SYSTEM_TIME;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

public class MpsClient {
    private static final int ERR_NO_ALARM = -222400;
    private static final int ERR_NOT_BOUGHT = -900001;
    private static final int ERR_DEV_UNKNOWN = -604118;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** The push tokens linked to each device. */
    private static final Map<String, Set<String>> links = new HashMap<>();
    /** Each phone registered for push with Init: its token and the handle its alarms go to. */
    private static final Map<String, Integer> receivers = new HashMap<>();
    /** Each device's alarms, oldest first. */
    private static final Map<String, List<JSONObject>> alarms = new HashMap<>();
    private static final AtomicLong nextAlarmId = new AtomicLong(System.currentTimeMillis());

    private static void reply(int user, int what, int arg1, int seq, String str) {
        FunSDK.post(user, what, arg1, 0, seq, str, null, 0, user);
    }

    public static synchronized int Init(int user, byte[] info, int pushOrReceive) {
        SMCInitInfo init = new SMCInitInfo();
        G.BytesToObj(init, info);
        receivers.put(G.ToString(init.st_2_token), user);
        return 0;
    }

    private static void link(String devId, String token) {
        links.computeIfAbsent(devId, d -> new HashSet<>()).add(token);
    }

    public static synchronized int LinkDevEx(int user, String devId, String user2, String pwd, String token, String extra, int seq) {
        boolean known = FunSDK.exists(devId);
        if (known) {
            link(devId, token);
        }
        reply(user, EUIMSG.MC_LINK_DEV, known ? 0 : ERR_DEV_UNKNOWN, seq, devId);
        return 0;
    }

    public static synchronized int LinkDevsBatch(int user, String devIds, String token, String a, String b, String c, String d, String e, int seq) {
        for (String sn : devIds.split(";")) {
            if (!sn.isEmpty()) {
                link(sn, token);
            }
        }
        reply(user, EUIMSG.MC_LINK_DEVS_BATCH, 0, seq, devIds);
        return 0;
    }

    /** The phone that asks (the handle it gave to Init) no longer receives the device's alarms. */
    public static synchronized int UnlinkDev(int user, String devId, int seq) {
        Set<String> tokens = links.getOrDefault(devId, new HashSet<>());
        tokens.removeIf(token -> Integer.valueOf(user).equals(receivers.get(token)));
        reply(user, EUIMSG.MC_UNLINK_DEV, 0, seq, devId);
        return 0;
    }

    public static synchronized int UnlinkDevAbnormal(int user, String devId, String token, int seq) {
        links.getOrDefault(devId, new HashSet<>()).remove(token);
        reply(user, EUIMSG.MC_UNLINK_DEV, 0, seq, devId);
        return 0;
    }

    public static synchronized int UnlinkAllAccountsOfDev(int user, String devId, int seq) {
        links.remove(devId);
        reply(user, EUIMSG.MC_UNLINK_DEV, 0, seq, devId);
        return 0;
    }

    public static synchronized int UnLinkDevsBatch(int user, String devIds, String token, int flag, int seq) {
        for (String sn : devIds.split(";")) {
            Set<String> tokens = links.get(sn);
            if (tokens != null) {
                tokens.remove(token);
            }
        }
        reply(user, EUIMSG.MC_UNLINK_DEVS_BATCH, 0, seq, devIds);
        return 0;
    }

    public static synchronized int GetLinkState(String devId) {
        Set<String> tokens = links.get(devId);
        return tokens != null && !tokens.isEmpty() ? 1 : 0;
    }

    /**
     * The device raises an alarm (event such as "VideoMotion", "HumanDetect" or "LocalAlarm", a
     * doorbell call) at the given time, with a snapshot or not. It is kept in the device's alarm
     * list and pushed to every phone linked to the device. Returns the alarm's id.
     */
    public static synchronized String raiseAlarm(String devId, String event, long timeMillis, boolean withPicture) {
        return raiseAlarm(devId, event, timeMillis, withPicture, null);
    }

    /** An alarm with what a linked device adds (a door lock: its "MsgType" and "Msg"). */
    public static synchronized String raiseAlarm(String devId, String event, long timeMillis, boolean withPicture, JSONObject linkCenterExt) {
        String id = String.valueOf(nextAlarmId.incrementAndGet());
        try {
            JSONObject info = new JSONObject()
                    .put("Event", event)
                    .put("Channel", 0)
                    .put("StartTime", new SimpleDateFormat(TIME_FORMAT, Locale.ROOT).format(new Date(timeMillis)))
                    .put("ExtInfo", new JSONObject().put("ID", id).toString());
            JSONObject alarm = new JSONObject().put("ID", id).put("SN", devId).put("AlarmInfo", info);
            if (withPicture) {
                alarm.put("Pic", id + ".jpg");
            }
            if (SDCard.onCloudAt(devId, timeMillis / 1000)) {
                // The device's recording of the alarm is on the cloud: the alarm has a video.
                alarm.put("VideoInfo", new JSONObject().put("StartTime", info.get("StartTime")));
            }
            alarm.putOpt("LinkCenterExt", linkCenterExt);
            alarms.computeIfAbsent(devId, d -> new ArrayList<>()).add(alarm);
            byte[] data = alarm.toString().getBytes();
            for (String token : links.getOrDefault(devId, new HashSet<>())) {
                Integer receiver = receivers.get(token);
                if (receiver != null) {
                    FunSDK.post(receiver, EUIMSG.MC_ON_ALARM, 0, 0, 0, devId, data, 0, receiver);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    /** The alarms that the device holds, for a test to read. */
    public static synchronized int alarmCount(String devId) {
        return alarms.getOrDefault(devId, new ArrayList<>()).size();
    }

    /** Alarm data handed in by a push message: delivered as an alarm to the handle. */
    public static int OnRecvAlarmJsonData(int user, String json, int seq) {
        try {
            String devId = new JSONObject(json).optString("SN");
            FunSDK.post(user, EUIMSG.MC_ON_ALARM, 0, 0, seq, devId, json.getBytes(), 0, user);
        } catch (JSONException e) {
            reply(user, EUIMSG.MC_ON_ALARM, ERR_NO_ALARM, seq, null);
        }
        return 0;
    }

    private static String time(SDK_SYSTEM_TIME t) {
        return String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d",
                t.st_0_year, t.st_1_month, t.st_2_day, t.st_4_hour, t.st_5_minute, t.st_6_second);
    }

    /**
     * The device's alarms between the request's start and end, newest first, packed as C strings.
     * None there answers "no alarm", but a page of a search by time that ends before alarms already
     * found (the device holds newer ones) is an empty page: a count of 0, where paging ends.
     */
    private static synchronized void search(int user, byte[] request, int seq, boolean byTime) {
        XPMS_SEARCH_ALARMINFO_REQ req = new XPMS_SEARCH_ALARMINFO_REQ();
        G.BytesToObj(req, request);
        String devId = G.ToString(req.st_00_Uuid);
        String start = time(req.st_02_StarTime);
        String end = time(req.st_03_EndTime);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 0;
        boolean newer = false;
        List<JSONObject> list = alarms.getOrDefault(devId, new ArrayList<>());
        for (int i = list.size() - 1; i >= 0; i--) {
            String at = list.get(i).optJSONObject("AlarmInfo").optString("StartTime");
            if (at.compareTo(start) >= 0 && at.compareTo(end) <= 0) {
                byte[] json = list.get(i).toString().getBytes();
                out.write(json, 0, json.length);
                out.write(0);
                count++;
            }
            newer |= at.compareTo(end) > 0;
        }
        int ret = count > 0 ? count : byTime && newer ? 0 : ERR_NO_ALARM;
        FunSDK.post(user, EUIMSG.MC_SEARCH_ALARM_INFO, ret, 0, seq, devId, out.toByteArray(), count, user);
    }

    public static int SearchAlarmInfo(int user, byte[] request, int seq) {
        search(user, request, seq, false);
        return 0;
    }

    public static int SearchAlarmInfoByTime(int user, byte[] request, int seq) {
        search(user, request, seq, true);
        return 0;
    }

    /** The days of the month of time (seconds) on which the device raised alarms, as {"dates": [{"time"}]}. */
    public static synchronized int SearchAlarmByMoth(int user, String devId, int channel, String stream, int time, int seq) {
        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date(time * 1000L));
        Set<String> days = new TreeSet<>();
        for (JSONObject alarm : alarms.getOrDefault(devId, new ArrayList<>())) {
            String at = alarm.optJSONObject("AlarmInfo").optString("StartTime");
            if (at.startsWith(month)) {
                days.add(at.substring(0, 10) + " 00:00:00");
            }
        }
        StringBuilder json = new StringBuilder("{\"dates\":[");
        for (String day : days) {
            json.append(json.length() > 10 ? "," : "").append("{\"time\":\"").append(day).append("\"}");
        }
        reply(user, EUIMSG.MC_SEARCH_ALARM_BY_MONTH, 0, seq, json.append("]}").toString());
        return 0;
    }

    /**
     * The time of the device's last alarm that has a cloud video, as {"dates": [{"time"}]} in str;
     * refused while no cloud plan runs.
     */
    public static synchronized int SearchAlarmLastTimeByType(int user, String devId, String stream, String type, int channel, int seq) {
        if (!SDCard.onCloud(devId)) {
            reply(user, EUIMSG.MC_SEARCH_ALARM_LAST_TIME, ERR_NOT_BOUGHT, seq, devId);
            return 0;
        }
        String last = null;
        for (JSONObject alarm : alarms.getOrDefault(devId, new ArrayList<>())) {
            String at = alarm.has("VideoInfo") ? alarm.optJSONObject("AlarmInfo").optString("StartTime") : null;
            last = at != null && (last == null || at.compareTo(last) > 0) ? at : last;
        }
        reply(user, EUIMSG.MC_SEARCH_ALARM_LAST_TIME, last == null ? ERR_NO_ALARM : 0, seq,
                last == null ? devId : "{\"dates\":[{\"time\":\"" + last + "\"}]}");
        return 0;
    }

    /** Deletes alarm messages ("MSG") by id (";"-separated), or all of them when ids is empty. */
    public static synchronized int DeleteMediaFile(int user, String devId, String type, String ids, int seq) {
        List<JSONObject> list = alarms.get(devId);
        if ("MSG".equals(type) && list != null) {
            Set<String> gone = new HashSet<>(java.util.Arrays.asList(ids.split(";")));
            list.removeIf(alarm -> ids.isEmpty() || gone.contains(alarm.optString("ID")));
        }
        reply(user, EUIMSG.MC_DELETE_MEDIA_FILE, 0, seq, devId);
        return 0;
    }

    /**
     * The snapshot of the alarm that fileInfo (an alarm's ExtInfo) names, saved at path as a
     * placeholder picture. False when fileInfo names no alarm of the device.
     */
    public static synchronized boolean downloadAlarmPicture(int user, String devId, String fileInfo, String path, int seq) {
        String id;
        try {
            id = new JSONObject(fileInfo).optString("ID");
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        for (JSONObject alarm : alarms.getOrDefault(devId, new ArrayList<>())) {
            if (id.equals(alarm.optString("ID"))) {
                int ret = alarm.has("Pic") && writePicture(path) ? 0 : ERR_NO_ALARM;
                FunSDK.post(user, EUIMSG.MC_DOWNLOAD_THUMBNAIL, ret, 0, seq, path, null, 0, user);
                return true;
            }
        }
        return false;
    }

    private static boolean writePicture(String path) {
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }
}
