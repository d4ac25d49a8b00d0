/*
 * Helpers for system ringtones: fetch the default one or one by index, build a list of entries for
 * a picker, and switch looping on a Ringtone. The list opens with a follow-system entry at
 * position -1. Then comes one entry per cursor row, with positions counting up from 0 to match the
 * row indexes getRingtoneAt accepts. Titles for the first entry and for untitled rows come from
 * FunSDK.TS.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lib.FunSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统铃声设置
 */
public abstract class RingtoneUtils {

    public static final Ringtone getDefaultRingtone(Context context) {
        try {
            // Returns null when no default is set, the URI is empty, or any exception occurs.
            Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
            if (actualDefaultRingtoneUri == null || TextUtils.isEmpty(actualDefaultRingtoneUri.toString())) {
                return null;
            }
            // The ringtone is built with the application context, not the context passed in.
            return RingtoneManager.getRingtone(context.getApplicationContext(), actualDefaultRingtoneUri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a fresh RingtoneManager cursor, because getRingtoneUri reads its row from that cursor.
     * index counts from 0 in cursor order, like RingtoneItem positions. An index with no row, or
     * any exception, gives null.
     */
    public static final Ringtone getRingtoneAt(Context context, int index) {
        try {
            RingtoneManager ringtoneManager = new RingtoneManager(context.getApplicationContext());
            Cursor cursor = ringtoneManager.getCursor();
            Uri ringtoneUri = ringtoneManager.getRingtoneUri(index);
            // Closed before the URI check, since only the URI is needed from here on.
            cursor.close();
            if (ringtoneUri == null || TextUtils.isEmpty(ringtoneUri.toString())) {
                return null;
            }
            return RingtoneManager.getRingtone(context.getApplicationContext(), ringtoneUri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads rows from a new RingtoneManager cursor and closes it after the loop. The result is
     * never empty: with a null cursor it holds only the follow-system entry.
     */
    public static final List getRingtoneList(Context context) {
        Cursor cursor = new RingtoneManager(context.getApplicationContext()).getCursor();
        ArrayList arrayList = new ArrayList();
        // First entry stands for "use the system default"
        RingtoneItem ringtoneItem = new RingtoneItem();
        ringtoneItem.setId(-1);
        ringtoneItem.setTitle(FunSDK.TS("follow_system"));
        ringtoneItem.setPosition(-1);
        ringtoneItem.setUri(null);
        ringtoneItem.setTitleKey(null);
        arrayList.add(ringtoneItem);
        int position = 0;
        while (cursor != null && cursor.moveToNext()) {
            RingtoneItem item = new RingtoneItem();
            int idColumn = cursor.getColumnIndex("_id");
            // Rows count only when the cursor has an _id column. Without it, nothing beyond the
            // first entry is added.
            if (idColumn != -1) {
                item.setId(cursor.getInt(idColumn));
                int titleColumn = cursor.getColumnIndex("title");
                // Without a title column the name is the translated ring text plus the position,
                // so position 2 gives that text followed by 2.
                if (titleColumn == -1) {
                    item.setTitle(FunSDK.TS("ring") + position);
                } else {
                    item.setTitle(cursor.getString(titleColumn));
                }
                // position rises only for kept rows, so kept items are numbered 0, 1, 2 in cursor
                // order.
                item.setPosition(position);
                position++;
                // titleKey stays null when the column is missing, and uri is never set for these
                // rows.
                int titleKeyColumn = cursor.getColumnIndex("title_key");
                if (titleKeyColumn != -1) {
                    item.setTitleKey(cursor.getString(titleKeyColumn));
                }
                arrayList.add(item);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    // Ringtone has no public looping setter here, so the private player is set via reflection
    public static final void setLooping(Ringtone ringtone, boolean looping) {
        // Reads Ringtone's private mLocalPlayer and calls setLooping on that MediaPlayer. A
        // missing field, a null player or an access failure is caught and printed, and looping
        // stays unchanged.
        try {
            Field declaredField = Ringtone.class.getDeclaredField("mLocalPlayer");
            declaredField.setAccessible(true);
            ((MediaPlayer) declaredField.get(ringtone)).setLooping(looping);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * One picker entry. id -1 with a null uri marks the follow-system entry.
     */
    public static final class RingtoneItem {
        public int id;
        public int position;
        public String title;
        public String uri;
        public String titleKey;

        public int getPosition() {
            return this.position;
        }

        public String getTitle() {
            return this.title;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleKey(String titleKey) {
            this.titleKey = titleKey;
        }
    }

}
