// Stand-in for the SD card of each device of the camera SDK stand-in (FunSDK; the card sits in the
// native device in the original). It keeps, per device, the recordings and pictures that a test or
// the start put there (addRecording, addPicture), answers the record searches by day, time and type,
// the month calendar and the storage info, empties itself on format, and downloads by writing
// placeholder bytes of the file's size (a plain picture for pictures) to the path the app gives,
// reporting start, progress and end. While a cloud storage plan is bought (only a test buys one, in
// the vendor-services stand-in) the recordings are on the cloud as well.
package com.lib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.basic.G;
import com.lib.vendorhttp.VendorServer;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.H264_DVR_TIME;
import com.lib.sdk.struct.SDK_SYSTEM_TIME;
import com.lib.sdk.struct.SDK_SearchByTime;
import com.lib.sdk.struct.SDK_SearchByTimeInfo;
import com.lib.sdk.struct.SDK_SearchByTimeResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SDCard {
    /**
     * File type of a search that asks for the pictures; 0 and ALL_TYPES ask for every recording, any
     * other value is a mask of 1 << type.
     */
    public static final int PICTURES = 10;
    /** The mask of the app's "every type" search: 1 << 67108863, which Java takes as 1 << 31. */
    static final int ALL_TYPES = 1 << 31;
    /** Record types as the app's searches name them: an ordinary recording and an alarm recording. */
    public static final int NORMAL = 7;
    public static final int ALARM = 0;
    /** Size of every card, in MB; a recording takes 8 KB a second, a picture 64 KB. */
    public static final int TOTAL_MB = 32 * 1024;
    static final int KB_PER_SECOND = 8;
    static final int PICTURE_KB = 64;

    static final int DOWNLOAD_END = 5117;
    static final int DOWNLOAD_PROGRESS = 5118;
    static final int DOWNLOAD_STEPS = 4;
    static final long STEP_MS = 200;

    private static final class Entry {
        long begin;
        int seconds;
        int type;
        boolean picture;
    }

    private static final Map<String, List<Entry>> cards = new HashMap<>();
    private static final Map<Integer, Runnable> downloads = new HashMap<>();
    private static Handler handler;

    private SDCard() {
    }

    /** Puts a recording of the given type (NORMAL, ALARM, or another type bit) on the device's card. */
    public static synchronized void addRecording(String devId, int type, Calendar begin, int seconds) {
        add(devId, type, begin, seconds, false);
    }

    /** Puts a picture taken at the given time on the device's card. */
    public static synchronized void addPicture(String devId, int type, Calendar time) {
        add(devId, type, time, 0, true);
    }

    private static void add(String devId, int type, Calendar begin, int seconds, boolean picture) {
        Entry e = new Entry();
        e.begin = begin.getTimeInMillis() / 1000;
        e.seconds = seconds;
        e.type = type;
        e.picture = picture;
        List<Entry> card = cards.computeIfAbsent(devId, k -> new ArrayList<>());
        card.add(e);
        card.sort((a, b) -> Long.compare(a.begin, b.begin));
    }

    /** Empties the card (the device's format command; a test starts from an empty card with it). */
    public static synchronized void format(String devId) {
        cards.remove(devId);
    }

    private static List<Entry> card(String devId) {
        List<Entry> card = cards.get(devId);
        return card == null ? new ArrayList<>() : card;
    }

    private static boolean typeMatches(Entry e, int fileType) {
        if (fileType == PICTURES) {
            return e.picture;
        }
        return !e.picture && (fileType == 0 || fileType == ALL_TYPES || (fileType & (1 << e.type)) != 0);
    }

    private static long seconds(H264_DVR_TIME t) {
        return FunSDK.ToTimeType(new int[]{t.st_0_dwYear, t.st_1_dwMonth, t.st_2_dwDay, t.st_3_dwHour, t.st_4_dwMinute, t.st_5_dwSecond});
    }

    private static void time(SDK_SYSTEM_TIME t, long seconds) {
        int[] v = new int[6];
        FunSDK.ToTime((int) seconds, v);
        t.st_0_year = v[0];
        t.st_1_month = v[1];
        t.st_2_day = v[2];
        t.st_4_hour = v[3];
        t.st_5_minute = v[4];
        t.st_6_second = v[5];
    }

    private static H264_DVR_FILE_DATA fileData(Entry e, int index) {
        H264_DVR_FILE_DATA f = new H264_DVR_FILE_DATA();
        time(f.st_3_beginTime, e.begin);
        time(f.st_4_endTime, e.begin + e.seconds);
        f.st_1_size = e.picture ? PICTURE_KB : Math.max(1, e.seconds * KB_PER_SECOND);
        SDK_SYSTEM_TIME b = f.st_3_beginTime;
        SDK_SYSTEM_TIME t = f.st_4_endTime;
        G.SetValue(f.st_2_fileName, String.format(Locale.ROOT, "/card/%04d-%02d-%02d/%02d.%02d.%02d-%02d.%02d.%02d[%d][%d].%s",
                b.st_0_year, b.st_1_month, b.st_2_day, b.st_4_hour, b.st_5_minute, b.st_6_second,
                t.st_4_hour, t.st_5_minute, t.st_6_second, e.type, index, e.picture ? "jpg" : "h264"));
        return f;
    }

    /** The files of the search's channel 0 that begin within its time span and have its type, oldest first. */
    static synchronized List<H264_DVR_FILE_DATA> find(String devId, H264_DVR_FINDINFO info, int max) {
        long from = seconds(info.st_2_startTime);
        long to = seconds(info.st_3_endTime);
        List<H264_DVR_FILE_DATA> found = new ArrayList<>();
        for (Entry e : card(devId)) {
            if (e.begin >= from && e.begin <= to && typeMatches(e, info.st_1_nFileType) && found.size() < max) {
                found.add(fileData(e, found.size()));
            }
        }
        return found;
    }

    /**
     * The day's record map of a search by time: 720 bytes, each two minutes, the low nibble the
     * first: 0 no record, 1 an ordinary recording, 2 an alarm recording. Null when the day has none.
     */
    static synchronized byte[] dayMap(String devId, SDK_SearchByTime search) {
        SDK_SYSTEM_TIME day = search.st_3_stBeginTime;
        long midnight = FunSDK.ToTimeType(new int[]{day.st_0_year, day.st_1_month, day.st_2_day, 0, 0, 0});
        SDK_SearchByTimeResult result = new SDK_SearchByTimeResult();
        result.st_1_ByTimeInfo[0] = new SDK_SearchByTimeInfo();
        byte[] map = result.st_1_ByTimeInfo[0].st_1_cRecordBitMap;
        boolean any = false;
        for (Entry e : card(devId)) {
            if (e.picture || !typeMatches(e, search.st_2_nFileType)) {
                continue;
            }
            int kind = e.type == NORMAL ? 1 : 2;
            for (long m = Math.max(0, (e.begin - midnight) / 60); m * 60 < e.begin - midnight + e.seconds && m < 24 * 60; m++) {
                map[(int) (m / 2)] |= (byte) (m % 2 == 0 ? kind : kind << 4);
                any = true;
            }
        }
        return any ? G.ObjToBytes(result) : null;
    }

    /** Answers an OPSCalendar query: the month's days with a recording as the bits of "Mask". */
    static synchronized String calendar(String devId, String query) {
        try {
            JSONObject q = new JSONObject(query).getJSONObject("OPSCalendar");
            long mask = 0;
            int[] t = new int[6];
            for (Entry e : card(devId)) {
                FunSDK.ToTime((int) e.begin, t);
                if (!e.picture && t[0] == q.optInt("Year") && t[1] == q.optInt("Month")) {
                    mask |= 1L << (t[2] - 1);
                }
            }
            return new JSONObject().put("Name", "OPSCalendar").put("Ret", 100)
                    .put("OPSCalendar", new JSONObject().put("Mask", mask)).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The card as the StorageInfo config: one disk with one record partition, sizes in MB. */
    static synchronized String storageInfo(String devId) {
        long usedKb = 0;
        for (Entry e : card(devId)) {
            usedKb += e.picture ? PICTURE_KB : (long) e.seconds * KB_PER_SECOND;
        }
        try {
            JSONObject partition = new JSONObject().put("IsCurrent", true).put("DirverType", 0)
                    .put("Status", 0).put("TotalSpace", G.getHexFromInt(TOTAL_MB))
                    .put("RemainSpace", G.getHexFromInt(TOTAL_MB - (int) (usedKb / 1024)));
            JSONObject disk = new JSONObject().put("PlysicalNo", 0).put("PartNumber", 1)
                    .put("Partition", new JSONArray().put(partition));
            return new JSONObject().put("Name", "StorageInfo").put("Ret", 100)
                    .put("StorageInfo", new JSONArray().put(disk)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a recording of the search's type runs within its time span. */
    static synchronized boolean playable(String devId, H264_DVR_FINDINFO info) {
        long from = seconds(info.st_2_startTime);
        long to = seconds(info.st_3_endTime);
        for (Entry e : card(devId)) {
            if (typeMatches(e, info.st_1_nFileType) && e.begin <= to && e.begin + e.seconds >= from) {
                return true;
            }
        }
        return false;
    }

    /** While the device's cloud storage plan runs, its recordings are uploaded to the cloud as well. */
    public static boolean onCloud(String devId) {
        return Boolean.TRUE.equals(VendorServer.abilities(devId).get("xmc.css.vid.normal"));
    }

    /** The cloud's files of the device that run within the span (seconds since 1970), as a cloud search answers; null without a plan. */
    public static synchronized String cloudFiles(String devId, int begin, int end) {
        if (!onCloud(devId)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        JSONArray files = new JSONArray();
        try {
            for (Entry e : card(devId)) {
                if (!e.picture && e.begin <= end && e.begin + e.seconds >= begin) {
                    files.put(new JSONObject().put("startTime", format.format(new Date(e.begin * 1000)))
                            .put("endTime", format.format(new Date((e.begin + e.seconds) * 1000))));
                }
            }
            return new JSONObject().put("fileList", files).toString();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Whether the cloud holds a recording of the device at the time (seconds since 1970). */
    public static boolean onCloudAt(String devId, long time) {
        return onCloud(devId) && recorded(devId, time);
    }

    /** Whether a recording covers the time (seconds since 1970). */
    static synchronized boolean recorded(String devId, long time) {
        for (Entry e : card(devId)) {
            if (!e.picture && e.begin <= time && time <= e.begin + e.seconds) {
                return true;
            }
        }
        return false;
    }

    /** Writes a small placeholder picture (a grey frame) at path. */
    static boolean writePicture(String path) {
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        try (OutputStream out = open(path)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            frame.recycle();
        }
    }

    private static OutputStream open(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return new FileOutputStream(file);
    }

    /**
     * Downloads a file in DOWNLOAD_STEPS steps on the main looper: start (5116), progress (5118,
     * arg1 the size in bytes, arg2 the bytes written), end (5117, arg1 the size). The file is
     * written at the end; stop() cancels the steps left and deletes it.
     */
    static synchronized int download(int user, int handle, H264_DVR_FILE_DATA file, String path, int seq) {
        boolean picture = G.ToString(file.st_2_fileName).endsWith(".jpg");
        int size = Math.max(1, file.st_1_size) * 1024;
        FunSDK.post(user, EUIMSG.DEV_ON_DOWNLOAD_START, 0, 0, seq, path, null, 0, handle);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        Runnable step = new Runnable() {
            int done;

            @Override
            public void run() {
                done++;
                if (done < DOWNLOAD_STEPS) {
                    FunSDK.post(user, DOWNLOAD_PROGRESS, size, size / DOWNLOAD_STEPS * done, seq, path, null, 0, handle);
                    handler.postDelayed(this, STEP_MS);
                    return;
                }
                synchronized (SDCard.class) {
                    downloads.remove(handle);
                }
                boolean ok = picture ? writePicture(path) : writeBytes(path, size);
                FunSDK.post(user, DOWNLOAD_PROGRESS, size, size, seq, path, null, 0, handle);
                FunSDK.post(user, DOWNLOAD_END, ok ? size : FunSDK.ERR_NO_MEDIA, 0, seq, path, null, 0, handle);
            }
        };
        downloads.put(handle, step);
        handler.postDelayed(step, STEP_MS);
        return handle;
    }

    private static boolean writeBytes(String path, int size) {
        try (OutputStream out = open(path)) {
            out.write(new byte[size]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static synchronized void stop(int handle) {
        Runnable step = downloads.remove(handle);
        if (step != null) {
            handler.removeCallbacks(step);
        }
    }
}
