/*
 * Lazily opens the "AlarmPush_DataBase" database once and shares a single DAO session, separate
 * from the notification database's, with every caller.
 */
package app.db;

import android.content.Context;

import com.xm.device.idr.entity.DaoMaster;
import com.xm.device.idr.entity.DaoSession;

public abstract class AlarmPushDatabase {

    public static volatile DaoSession session;

    public static DaoSession getSession(Context context) {
        if (session == null) {
            // Double-checked locking on this class: only the first caller to pass the inner null
            // test builds the session.
            synchronized (AlarmPushDatabase.class) {
                if (session == null) {
                    // Uses the application context; later calls return the stored session without
                    // touching their context.
                    DaoMaster.DevOpenHelper helper = new DaoMaster
                            .DevOpenHelper(context.getApplicationContext(),
                            "AlarmPush_DataBase", null);
                    session = new DaoMaster(helper.getWritableDb()).newSession();
                }
            }
        }
        return session;
    }
}
