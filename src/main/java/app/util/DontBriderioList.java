/*
 * Keeps a persisted list of device serials for which default fisheye dewarping is skipped. A
 * serial is added when its device id starts with one of the fixed firmware prefixes and its
 * version starts with the paired release string. Each addition rewrites a JSON array file in the
 * app's files directory, and init reloads that file. Callers reach the list through a lazily
 * created shared instance.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 添加不矫正默认鱼眼的特殊固件版本
 */

public class DontBriderioList {
    /**
     * Serials that skip dewarping; read from and written to filePath.
     */
    public List ignoredDevices = new ArrayList();
    public String filePath = null;
    public static DontBriderioList instance;

    public static class DontBriderioEntry {
        public String prefix = null;// 序列号前缀
        public String releaseDate = null;// 版本发布日期

        public DontBriderioEntry(String prefix, String releaseDate) {
            this.prefix = prefix;
            this.releaseDate = releaseDate;
        }
    }

    /**
     * Prefix and release pairs checked by matches; one prefix may appear several times with
     * different releases.
     */
    public static List entries = new ArrayList();

    static {
        // 添加固件列表前缀
        entries.add(new DontBriderioEntry("HI3518E_RA50H10L", "2017-02-15"));
        entries.add(new DontBriderioEntry("HI3518E_RA53H13", "2017-01-03"));
        entries.add(new DontBriderioEntry("HI3518EV200_RC50H20", "2017-03-02"));
        entries.add(new DontBriderioEntry("HI3518EV200_RC50H20", "2016-12-23"));
        entries.add(new DontBriderioEntry("HI3518EV200_RC50H20", "2016-11-26"));
        entries.add(new DontBriderioEntry("HI3518E_50H10L", "2016-12-14"));
        entries.add(new DontBriderioEntry("HI3518E_53H13", "2017-01-12"));
    }

    /**
     * Creates the shared instance on the first call; it has no filePath until init runs.
     */
    public static DontBriderioList getInstance() {
        if (instance == null) {
            instance = new DontBriderioList();
        }

        return instance;
    }

    /**
     * Must run before add, because save needs filePath. load appends without clearing or checking
     * for duplicates.
     */
    public void init(Context ctx) {
        filePath = ctx.getApplicationContext().getFilesDir().getAbsolutePath() +
                File.separator + "special_dontdewarp";
        load();
    }

    public boolean isIgnored(String devId) {
        return ignoredDevices.contains(devId);
    }

    public void addIfMatches(String devId, String version, String sn) {
        // The id and version decide the match, but the serial sn is what gets stored.
        if (matches(devId, version)) {
            add(sn);
        }
    }

    /**
     * Both prefix tests must pass for the same entry; the first such entry ends the search.
     */
    public boolean matches(String deviceId, String version) {
        for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
            DontBriderioEntry entry = (DontBriderioEntry) iter.next();
            if (deviceId.startsWith(entry.prefix)
                    && version.startsWith(entry.releaseDate)) {
                return true;
            }
        }

        return false;
    }

    public void add(String serial) {

        //防止重复添加

        if(!ignoredDevices.contains(serial))
        {
            ignoredDevices.add(serial);
            save();
        }
    }

    /**
     * A failure to read or parse, such as a missing file on first run, is swallowed and leaves the
     * list as it was. Entries parsed before the failure are kept.
     */
    public final void load() {
        try {
            String content = new String(FileUtils2.readFile(filePath));
            JSONArray arr = new JSONArray(content);
            for (int i = 0; i < arr.length(); ++i) {
                String s = arr.getString(i);
                ignoredDevices.add(s);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes the whole list on every call, and any write failure is dropped without notice.
     */
    public final void save() {
        try {
            JSONArray arr = new JSONArray();
            for (Iterator iter = ignoredDevices.iterator(); iter.hasNext(); ) {
                String devId = (String) iter.next();
                arr.put(devId);
            }

            FileUtils2.writeFile(filePath, arr.toString());
        } catch (Exception e) {

        }
    }
}
