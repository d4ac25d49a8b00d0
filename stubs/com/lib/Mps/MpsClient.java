// Stand-in for the device SDK's alarm message and push client (native SDK and cloud in the
// original). Push links are kept in memory; no alarm ever arrives, so searches find none, and
// cloud video searches answer that no cloud storage is bought.
package com.lib.Mps;

import com.lib.EUIMSG;
import com.lib.FunSDK;

import java.util.HashSet;
import java.util.Set;

public class MpsClient {
    private static final int ERR_NO_ALARM = -222400;
    private static final int ERR_NOT_BOUGHT = -900001;
    private static final Set<String> linked = new HashSet<>();
    private static byte[] initInfo;

    private static void reply(int user, int what, int arg1, int seq, String str) {
        FunSDK.post(user, what, arg1, 0, seq, str, null, 0, user);
    }

    public static synchronized int Init(int user, byte[] info, int pushOrReceive) {
        initInfo = info;
        return 0;
    }

    public static synchronized int LinkDevEx(int user, String devId, String user2, String pwd, String token, String extra, int seq) {
        linked.add(devId);
        reply(user, EUIMSG.MC_LINK_DEV, 0, seq, devId);
        return 0;
    }

    public static synchronized int LinkDevsBatch(int user, String devIds, String token, String a, String b, String c, String d, String e, int seq) {
        for (String sn : devIds.split(";")) {
            if (!sn.isEmpty()) {
                linked.add(sn);
            }
        }
        reply(user, EUIMSG.MC_LINK_DEVS_BATCH, 0, seq, devIds);
        return 0;
    }

    public static synchronized int UnlinkDev(int user, String devId, int seq) {
        linked.remove(devId);
        reply(user, EUIMSG.MC_UNLINK_DEV, 0, seq, devId);
        return 0;
    }

    public static synchronized int UnlinkDevAbnormal(int user, String devId, String token, int seq) {
        return UnlinkDev(user, devId, seq);
    }

    public static synchronized int UnlinkAllAccountsOfDev(int user, String devId, int seq) {
        return UnlinkDev(user, devId, seq);
    }

    public static synchronized int UnLinkDevsBatch(int user, String devIds, String token, int flag, int seq) {
        for (String sn : devIds.split(";")) {
            linked.remove(sn);
        }
        reply(user, EUIMSG.MC_UNLINK_DEVS_BATCH, 0, seq, devIds);
        return 0;
    }

    public static synchronized int GetLinkState(String devId) {
        return linked.contains(devId) ? 1 : 0;
    }

    /** Alarm data handed in by a push message; nothing is kept. */
    public static int OnRecvAlarmJsonData(int user, String json, int seq) {
        return 0;
    }

    public static int SearchAlarmInfo(int user, byte[] request, int seq) {
        reply(user, EUIMSG.MC_SEARCH_ALARM_INFO, ERR_NO_ALARM, seq, null);
        return 0;
    }

    public static int SearchAlarmInfoByTime(int user, byte[] request, int seq) {
        reply(user, EUIMSG.MC_SEARCH_ALARM_INFO, ERR_NO_ALARM, seq, null);
        return 0;
    }

    public static int SearchAlarmByMoth(int user, String devId, int channel, String stream, int time, int seq) {
        reply(user, EUIMSG.MC_SEARCH_ALARM_BY_MONTH, ERR_NO_ALARM, seq, devId);
        return 0;
    }

    /** The time of the last cloud video: cloud storage is not bought. */
    public static int SearchAlarmLastTimeByType(int user, String devId, String stream, String type, int channel, int seq) {
        reply(user, EUIMSG.MC_SEARCH_ALARM_LAST_TIME, ERR_NOT_BOUGHT, seq, devId);
        return 0;
    }

    public static int DeleteMediaFile(int user, String devId, String type, String ids, int seq) {
        reply(user, EUIMSG.MC_DELETE_MEDIA_FILE, 0, seq, devId);
        return 0;
    }
}
