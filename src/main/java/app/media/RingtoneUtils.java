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
            // Type 1 is RingtoneManager.TYPE_RINGTONE. Returns null when no default is set, the
            // URI is empty, or any exception occurs.
            Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, 1);
            if (actualDefaultRingtoneUri == null || TextUtils.isEmpty(actualDefaultRingtoneUri.toString())) {
                return null;
            }
            return RingtoneManager.getRingtone(context.getApplicationContext(), actualDefaultRingtoneUri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final Ringtone getRingtoneAt(Context context, int i) {
        try {
            RingtoneManager ringtoneManager = new RingtoneManager(context.getApplicationContext());
            // The cursor must be fetched first, because getRingtoneUri reads from it. An index out
            // of range gives a null URI and so a null result.
            Cursor cursor = ringtoneManager.getCursor();
            Uri ringtoneUri = ringtoneManager.getRingtoneUri(i);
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
     * Item 0 is the follow-system entry, with id and position -1 and a null URI. Rows without an
     * _id column are skipped and do not advance the position. Positions therefore match
     * getRingtoneAt indexes only when every row has an _id.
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
        int i = 0;
        while (cursor != null && cursor.moveToNext()) {
            RingtoneItem ringtoneItem2 = new RingtoneItem();
            int columnIndex2 = cursor.getColumnIndex("_id");
            if (columnIndex2 != -1) {
                ringtoneItem2.setId(cursor.getInt(columnIndex2));
                int columnIndex3 = cursor.getColumnIndex("title");
                if (columnIndex3 == -1) {
                    // Falls back to the translated ring label plus the position. For example, the
                    // third kept row gets TS("ring") + "2".
                    ringtoneItem2.setTitle(FunSDK.TS("ring") + i);
                } else {
                    ringtoneItem2.setTitle(cursor.getString(columnIndex3));
                }
                ringtoneItem2.setPosition(i);
                i++;
                int columnIndex4 = cursor.getColumnIndex("title_key");
                if (columnIndex4 != -1) {
                    ringtoneItem2.setTitleKey(cursor.getString(columnIndex4));
                }
                arrayList.add(ringtoneItem2);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    // Ringtone has no public looping setter here, so the private player is set via reflection
    public static final void setLooping2(Ringtone ringtone, boolean z) {
        try {
            // The field name is internal to the platform. If the field is missing, inaccessible or
            // holds no player, the error is logged and looping is left unchanged.
            Field declaredField = Ringtone.class.getDeclaredField("mLocalPlayer");
            declaredField.setAccessible(true);
            ((MediaPlayer) declaredField.get(ringtone)).setLooping(z);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
        } catch (NullPointerException e4) {
            e4.printStackTrace();
        }
    }

    /**
     * One row of the ringtone list. Position -1 marks the follow-system entry.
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

        public void setUri(String str) {
            this.uri = str;
        }

        public void setId(int i) {
            this.id = i;
        }

        public void setPosition(int i) {
            this.position = i;
        }

        public void setTitle(String str) {
            this.title = str;
        }

        public void setTitleKey(String str) {
            this.titleKey = str;
        }
    }

}
