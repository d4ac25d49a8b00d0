/*
 * Opens the "IDR_DataBase" database once and hands the same session to every caller.
 * Double-checked locking on the volatile field makes concurrent first calls create only one
 * session.
 */
package device.storage;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

import android.content.Context;

import com.xm.device.idr.entity.DaoMaster;
import com.xm.device.idr.entity.DaoSession;

public abstract class DaoSessionHolder {
    private static volatile DaoSession daoSession;
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            synchronized (DaoSessionHolder.class) {
                if (daoSession == null) {
                    // The application context is used so that the session does not hold on to an
                    // activity. The first caller's context wins, and later context arguments are
                    // ignored.
                    DatabaseOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "IDR_DataBase", null);
                    DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }
}
