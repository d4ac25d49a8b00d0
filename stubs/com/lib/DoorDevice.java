// Stand-in for the device side of doorbells, peepholes and door locks (hardware that the native
// SDK talks to), and of a camera that a lock was paired with. It keeps, per such device: its type,
// whether it sleeps (it starts asleep; a connection wakes it, a logout lets it sleep), the configs
// a new device of its type holds, and on a lock its users (passwords, fingerprints, cards) with their push rights, its temporary
// passwords and lock state (each opening is reported as a lock message to the alarm service,
// MpsClient); on a doorbell or peephole its call reservations and the voice replies it played.
// FunSDK asks it for the configs that it holds no stored value of, and hands it the general
// commands (lock commands, reservations, voice replies) of these devices.
package com.lib;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DoorDevice {
    /** arg1 of a request to a device that sleeps: it has to be woken first. */
    static final int ERR_SLEEPING = -900008;
    /** arg1 of a command that the device does not know. */
    static final int ERR_UNKNOWN_COMMAND = -900009;

    private static final int CMD_DOOR_LOCK = 2046;
    private static final int CMD_RESERVE = 3018;
    /** RemoteUnlock's Ret: opened, wrong password. */
    private static final int UNLOCKED = 100;
    private static final int WRONG_PASSWORD = 103;

    private static final Map<String, DoorDevice> devices = new HashMap<>();

    private final String devId;
    private final int type;
    /** A lock, or a mains-powered camera that a lock was paired with. */
    private final boolean hasLock;
    private boolean awake;
    /** The lock as GetAllDevList lists it (DoorLockBean). */
    private final JSONObject lock = new JSONObject();
    /** The lock's users by way of opening and role (DoorLockAuthManageBean). */
    private final JSONObject users = new JSONObject();
    /** Password of each password user, by serial. */
    private final Map<String, String> passwords = new HashMap<>();
    private final JSONArray reservations = new JSONArray();
    /** The file numbers of the voice replies played to the visitor, in order. */
    private final JSONArray repliesPlayed = new JSONArray();
    private int nextSerial = 1;
    /** Openings since the last statistics report, by way ("Passwd"…) and user name. */
    private final Map<String, Integer> openCounts = new java.util.LinkedHashMap<>();

    private DoorDevice(String devId, int type, boolean hasLock) {
        this.devId = devId;
        this.type = type;
        this.hasLock = hasLock;
        awake = !sleeps(type);
        lock.put("DoorLockID", devId + "-lock");
        lock.put("DoorLockName", "Lock");
        lock.put("DevType", type);
        lock.put("Enable", true);
        lock.put("LockStatus", 0);
        lock.put("MessageStatistics", new JSONObject().fluentPut("Enable", false));
        lock.put("TempPasswd", new JSONArray());
        users.put("DoorLockID", lock.getString("DoorLockID"));
        for (String way : new String[]{"PassWdManger", "FingerManger", "CardManger"}) {
            users.put(way, new JSONObject());
        }
    }

    private static boolean isLock(int type) {
        return (type & 0xFFFF0000) == 0x11110000;
    }

    /** Doorbells (21, 0x1113xxxx), peepholes (26), locks and battery cameras (0x1103xxxx) sleep. */
    private static boolean sleeps(int type) {
        int kind = type & 0xFFFF0000;
        return type == 21 || type == 26 || kind == 0x11130000 || kind == 0x11110000 || kind == 0x11030000;
    }

    /** A device is created (its first add): a sleeping kind gets its model here. */
    static synchronized void added(String devId, int type) {
        if (sleeps(type)) {
            devices.put(devId, new DoorDevice(devId, type, isLock(type)));
        } else {
            devices.remove(devId);
        }
    }

    /**
     * A door lock is paired at a mains-powered camera (input of a test or the start): the camera
     * holds the lock from then on, and never sleeps.
     */
    public static synchronized void pairLock(String devId, int cameraType) {
        devices.put(devId, new DoorDevice(devId, cameraType, true));
    }

    /** 0, or ERR_SLEEPING while the device sleeps. */
    static synchronized int state(String devId) {
        DoorDevice d = devices.get(devId);
        return d == null || d.awake ? 0 : ERR_SLEEPING;
    }

    static synchronized void wake(String devId) {
        DoorDevice d = devices.get(devId);
        if (d != null) {
            d.awake = true;
        }
    }

    static synchronized void sleep(String devId) {
        DoorDevice d = devices.get(devId);
        if (d != null && sleeps(d.type)) {
            d.awake = false;
        }
    }

    // ---------------------------------------------------------------- configs of a new device

    /** The config that a new device of this type holds under name, or null. */
    static synchronized byte[] config(String devId, String name) {
        DoorDevice d = devices.get(devId);
        Object value = d == null ? null : d.defaultConfig(name);
        return value == null ? null : wrap(name, value);
    }

    private Object defaultConfig(String name) {
        boolean isLock = hasLock;
        switch (name) {
            case "SystemInfo":
                return new JSONObject().fluentPut("SerialNo", devId).fluentPut("DeviceType", type)
                        .fluentPut("HardWare", isLock ? "LOCK" : "IDR").fluentPut("BuildTime", "2024-01-01 00:00:00")
                        .fluentPut("SoftWareVersion", "V1.0.0").fluentPut("VideoInChannel", 1);
            case "SystemFunction":
                JSONObject other = new JSONObject();
                for (String ability : new String[]{"SupportNoDisturbing", "SupportPirAlarm", "SupportIntervalWakeUp",
                        "SupportReserveWakeUp", "SupportKeySwitchManager", "SupportNotifyLight", "SupportPirTimeSection",
                        "SupportForceShutDownControl", "SupportChargeNoShutdown", "SupportWifiSmartWakeup", "SupportDevRingControl",
                        "SupportForceDismantleSwitch"}) {
                    other.put(ability, true);
                }
                other.put("SupportDoorLock", isLock);
                return new JSONObject().fluentPut("OtherFunction", other)
                        .fluentPut("AlarmFunction", new JSONObject()).fluentPut("NetServerFunction", new JSONObject());
            case "System.ManageShutDown":
                // Sleeps 15 s after its last use.
                return new JSONObject().fluentPut("ShutDownMode", 15);
            case "Consumer.NoDisturbing":
                return new JSONObject().fluentPut("Enable", false).fluentPut("Holiday", false).fluentPut("Alarm", false)
                        .fluentPut("StartTime", "").fluentPut("EndTime", "");
            case "Consumer.KeySwitchManager":
                // Its key: a short press rings with a tone and pushes a message, a long press opens its hotspot.
                return new JSONObject().fluentPut("ShortPress", new JSONObject().fluentPut("Enable", true).fluentPut("HintTone", true)
                        .fluentPut("MessagePushEnable", true)).fluentPut("LongPress", new JSONObject().fluentPut("Enable", true)
                        .fluentPut("HintTone", true).fluentPut("ApEnable", true));
            case "Alarm.PIR":
                // Detects people, reports after 3 s; both time sections off, all week.
                JSONObject section = new JSONObject().fluentPut("Enable", false).fluentPut("StartTime", "00:00")
                        .fluentPut("EndTime", "23:59").fluentPut("WeekMask", 127);
                return new JSONObject().fluentPut("Enable", true).fluentPut("PIRCheckTime", 3.0f).fluentPut("PirTimeSection",
                        new JSONObject().fluentPut("PirTimeSectionOne", section).fluentPut("PirTimeSectionTwo", section.clone()));
            case "NetWork.WifiWakeupType":
                // Wakes with the device (0) or smartly (1).
                return new JSONObject().fluentPut("Type", 0);
            case "NetWork.PMS":
                return new JSONObject().fluentPut("PushInterval", 30);
            case "NetWork.SetEnableVideo":
            case "Consumer.NotifyLight":
            case "Consumer.DevRingControl":
            case "Consumer.ForceDismantleSwitch":
            case "Consumer.ChargeNoShutdown":
                return new JSONObject().fluentPut("Enable", true);
            case "Storage.Snapshot":
                return new JSONArray().fluentAdd(new JSONObject().fluentPut("SnapMode", "ClosedSnap"));
            case "Consumer.IntervalWakeUp":
                // Interval wake off; when on, it wakes every 30 minutes from midnight and pushes.
                return new JSONObject().fluentPut("enable", false).fluentPut("setTime", "2024-01-01 00:00:00")
                        .fluentPut("timeInterval", 30).fluentPut("pushMsg", true).fluentPut("doorBellEnable", false)
                        .fluentPut("recordEnable", false).fluentPut("snapEnable", false);
            case "Consumer.ForceShutDownMode":
                return new JSONObject().fluentPut("ShutDownMode", 10);
            case "Consumer.SceneMode":
                // A lock is in its normal mode (neither pass nor do-not-disturb) until a scene is set.
                return isLock ? new JSONObject().fluentPut("Mode", -1).fluentPut("StartTime", "00:00").fluentPut("EndTime", "00:00") : null;
            case "Consumer.IsDoorLockAdded":
                return isLock ? new JSONObject().fluentPut("ADD", true).fluentPut("DoorLockID", new JSONArray().fluentAdd(lock.getString("DoorLockID")))
                        : new JSONObject().fluentPut("ADD", false);
            default:
                return null;
        }
    }

    private static byte[] wrap(String name, Object value) {
        return new JSONObject().fluentPut("Name", name).fluentPut(name, value).toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- commands

    /**
     * The answer {arg1, data} of a general command to one of these devices, or null when the
     * command is not one of theirs.
     */
    static synchronized Object[] command(String devId, int cmd, String name, byte[] data) {
        DoorDevice d = devices.get(devId);
        if (d == null || (cmd != CMD_DOOR_LOCK && cmd != CMD_RESERVE)) {
            return null;
        }
        if (!d.awake) {
            return new Object[]{ERR_SLEEPING, null};
        }
        JSONObject request = data == null ? new JSONObject() : JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        String json = request.getString("Name");
        JSONObject body = json == null ? new JSONObject() : request.getJSONObject(json);
        if ("OPVoiceReply".equals(name)) {
            d.repliesPlayed.add(body.getIntValue("FileNumber"));
            return d.answer(null);
        }
        return cmd == CMD_RESERVE ? d.reserve(name, body.getJSONObject("Parameter")) : d.lockCommand(name, body);
    }

    private Object[] lockCommand(String name, JSONObject cmd) {
        if (!hasLock) {
            return new Object[]{ERR_UNKNOWN_COMMAND, null};
        }
        switch (name) {
            case "GetAllDevList":
                return answer(new JSONArray().fluentAdd(lock));
            case "GetUsrInfo":
                return answer(new JSONArray().fluentAdd(users));
            case "ChangeUsrName":
                renameUsers(cmd.getJSONArray("DoorLockAuthManage"));
                return answer(null);
            case "ChangeMessagePushAuth":
                JSONObject auth = cmd.getJSONObject("MessagePushAuth");
                JSONObject user = auth == null ? null : user(auth.getString("doorLockOpenType"), auth.getString("doorLockUserType"), auth.getString("doorLockUserId"));
                if (user == null) {
                    return new Object[]{ERR_UNKNOWN_COMMAND, null};
                }
                user.put("MessagePushEnable", auth.getBooleanValue("messagePushEnable"));
                return answer(null);
            case "SetTmpPasswd":
                lock.put("TempPasswd", cmd.getJSONArray("TempPasswd") == null ? new JSONArray() : cmd.getJSONArray("TempPasswd"));
                return answer(null);
            case "SetMessageStatistics":
                lock.put("MessageStatistics", cmd.getJSONObject("MessageStatistics"));
                return answer(null);
            case "RemoteUnlock":
                // The lock answers with a Ret code beside the command's name.
                String serial = serialOf(cmd.getString("Arg2"));
                if (serial != null) {
                    lock.put("LockStatus", 1);
                    record(serial);
                }
                return new Object[]{0, new JSONObject().fluentPut("Name", "OPDoorLockProCmd")
                        .fluentPut("Ret", serial == null ? WRONG_PASSWORD : UNLOCKED).toJSONString().getBytes(StandardCharsets.UTF_8)};
            default:
                return new Object[]{ERR_UNKNOWN_COMMAND, null};
        }
    }

    private Object[] answer(Object value) {
        return new Object[]{0, value == null ? null : wrap("OPDoorLockProCmd", value)};
    }

    /** Takes the nicknames of the listed users (the app sends the whole list back). */
    private void renameUsers(JSONArray sent) {
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject lockUsers = sent.getJSONObject(i);
            for (String way : lockUsers.keySet()) {
                JSONObject roles = lockUsers.get(way) instanceof JSONObject ? lockUsers.getJSONObject(way) : null;
                for (String role : roles == null ? new java.util.HashSet<String>() : roles.keySet()) {
                    JSONArray list = roles.getJSONArray(role);
                    for (int j = 0; list != null && j < list.size(); j++) {
                        JSONObject user = user(way, role, list.getJSONObject(j).getString("Serial"));
                        if (user != null) {
                            user.put("NickName", list.getJSONObject(j).getString("NickName"));
                        }
                    }
                }
            }
        }
    }

    private JSONObject user(String way, String role, String serial) {
        JSONObject roles = way == null ? null : users.getJSONObject(way);
        JSONArray list = roles == null || role == null ? null : roles.getJSONArray(role);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getString("Serial").equals(serial)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private String serialOf(String password) {
        for (Map.Entry<String, String> e : passwords.entrySet()) {
            if (e.getValue().equals(password)) {
                return e.getKey();
            }
        }
        JSONArray temp = lock.getJSONArray("TempPasswd");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        for (int i = 0; temp != null && i < temp.size(); i++) {
            JSONObject t = temp.getJSONObject(i);
            if (t.getString("Passwd").equals(password) && now.compareTo(t.getString("StartTime")) >= 0
                    && now.compareTo(t.getString("EndTime")) <= 0 && t.getIntValue("VaildNum") > 0) {
                t.put("VaildNum", t.getIntValue("VaildNum") - 1);
                return "temp";
            }
        }
        return null;
    }

    /** The lock reports an opening: a "DoorLockNotify" message naming the way and the user. */
    private void record(String serial) {
        String type = "Temporary";
        String name = "";
        for (String way : users.keySet()) {
            JSONObject roles = users.get(way) instanceof JSONObject ? users.getJSONObject(way) : null;
            for (String role : roles == null ? new java.util.HashSet<String>() : roles.keySet()) {
                JSONObject user = user(way, role, serial);
                if (user != null) {
                    type = way.equals("PassWdManger") ? "Passwd" : way.equals("FingerManger") ? "FingerPrint" : "Card";
                    name = user.getString("NickName");
                }
            }
        }
        openCounts.merge(type + "/" + name, 1, Integer::sum);
        report("DoorLockNotify", type, name);
    }

    /** The lock's statistics report: each user's openings since the last report. */
    public static synchronized void reportOpenCounts(String devId) {
        DoorDevice d = devices.get(devId);
        try {
            org.json.JSONArray counts = new org.json.JSONArray();
            for (Map.Entry<String, Integer> count : d.openCounts.entrySet()) {
                String[] wayAndName = count.getKey().split("/", 2);
                counts.put(new org.json.JSONObject().put("OpenDoorType", wayAndName[0])
                        .put("UserNickName", wayAndName[1]).put("OpenCount", count.getValue()));
            }
            d.openCounts.clear();
            com.lib.Mps.MpsClient.raiseAlarm(devId, "DoorLockNotify", System.currentTimeMillis(), false,
                    new org.json.JSONObject().put("MsgType", "DoorLockOpenCount").put("Msg", "")
                            .put("DlOpenCountBean", new org.json.JSONObject().put("AllMsgUserInfo", counts)));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void report(String event, String type, String name) {
        try {
            com.lib.Mps.MpsClient.raiseAlarm(devId, event, System.currentTimeMillis(), false,
                    new org.json.JSONObject().put("MsgType", type).put("Msg", name));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object[] reserve(String action, JSONObject item) {
        switch (action) {
            case "GetAllReserveItem":
                return new Object[]{0, wrap("Consumer.ReserveWakeUp", reservations)};
            case "AddReserveItem":
                if (item == null) {
                    return new Object[]{ERR_UNKNOWN_COMMAND, null};
                }
                item.put("ID", String.valueOf(nextSerial++));
                reservations.add(item);
                return new Object[]{0, null};
            case "ChangeReserveItem":
            case "DeleteReserveItem":
                for (int i = 0; item != null && i < reservations.size(); i++) {
                    if (reservations.getJSONObject(i).getString("ID").equals(item.getString("ID"))) {
                        if (action.startsWith("Delete")) {
                            reservations.remove(i);
                        } else {
                            reservations.set(i, item);
                        }
                        return new Object[]{0, null};
                    }
                }
                return new Object[]{ERR_UNKNOWN_COMMAND, null};
            default:
                return new Object[]{ERR_UNKNOWN_COMMAND, null};
        }
    }

    // ---------------------------------------------------------------- input (enrolment at the lock)

    /**
     * A user enrolled at the lock itself: way "PassWdManger", "FingerManger" or "CardManger", role
     * "Admin", "General"…; password is the one a password user opens with (else null). Returns the
     * user's serial.
     */
    public static synchronized String enrol(String devId, String way, String role, String nickName, String password) {
        DoorDevice d = devices.get(devId);
        String serial = String.format(Locale.ROOT, "%04d", d.nextSerial++);
        JSONObject roles = d.users.getJSONObject(way);
        if (roles.getJSONArray(role) == null) {
            roles.put(role, new JSONArray());
        }
        roles.getJSONArray(role).add(new JSONObject().fluentPut("NickName", nickName).fluentPut("Serial", serial)
                .fluentPut("MessagePushEnable", false));
        if (password != null) {
            d.passwords.put(serial, password);
        }
        return serial;
    }

    /** A user opens the lock at the door (with a password, fingerprint or card): the lock reports it. */
    public static synchronized void openedAtLock(String devId, String serial) {
        DoorDevice d = devices.get(devId);
        d.lock.put("LockStatus", 1);
        d.record(serial);
    }

    /** A visitor rings at the lock's doorbell: the lock reports the call. */
    public static synchronized void rung(String devId) {
        devices.get(devId).report("DoorLockCall", "DoorBell", "");
    }

    /** The lock's state: 0 locked, 1 opened. */
    public static synchronized int lockStatus(String devId) {
        return devices.get(devId).lock.getIntValue("LockStatus");
    }

    /** The lock's users by way of opening and role, as JSON. */
    public static synchronized String users(String devId) {
        return devices.get(devId).users.toJSONString();
    }

    /** The file numbers of the voice replies that the device played to its visitor, as JSON. */
    public static synchronized String repliesPlayed(String devId) {
        return devices.get(devId).repliesPlayed.toJSONString();
    }

    /** The lock's temporary passwords, as JSON. */
    public static synchronized String temporaryPasswords(String devId) {
        return devices.get(devId).lock.getJSONArray("TempPasswd").toJSONString();
    }
}
