/*
 * Lazily opens the "ShowAlarmNotification_DataBase" database once and hands the same DAO session
 * to every caller of getSession.
 */
package app.db;

import android.content.Context;

import com.xm.device.idr.entity.DaoMaster;
import com.xm.device.idr.entity.DaoSession;

public abstract class AlarmNotificationDatabase {

    public static volatile DaoSession session;

    public static DaoSession getSession(Context context) {
        if (session == null) {
            // The volatile field plus the second null test under the class lock make concurrent
            // first callers create only one session.
            synchronized (AlarmNotificationDatabase.class) {
                if (session == null) {
                    // Built from the application context; once a session exists, the context
                    // argument is ignored.
                    DaoMaster.DevOpenHelper helper = new DaoMaster
                            .DevOpenHelper(context.getApplicationContext(),
                            "ShowAlarmNotification_DataBase", null);
                    session = new DaoMaster(helper.getWritableDb()).newSession();
                }
            }
        }
        return session;
    }
}
