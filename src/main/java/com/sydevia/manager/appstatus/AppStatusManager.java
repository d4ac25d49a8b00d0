/*
 * Process-wide singleton holding an app status that starts as STATUS_RECYCLE, so a fresh process
 * counts as abnormal until a caller sets STATUS_NORMAL. isAppAbnormal combines that flag with
 * whether DataCenter holds a device list.
 */
package com.sydevia.manager.appstatus;

import android.content.Context;

import com.lib.sdk.bean.StringUtils;
import com.mobile.main.DataCenter;
import com.sydevia.activity.welcome.view.WelcomePageActivity;

// app状态管理，主要是防止被回收
public class AppStatusManager {
    private static AppStatusManager appStatusManager;
    private int appStatus = AppStatus.STATUS_RECYCLE;

    private AppStatusManager() {
    }

    /**
     * Lazy creation without synchronization.
     */
    public static AppStatusManager getInstance() {
        if (appStatusManager == null) {
            appStatusManager = new AppStatusManager();
        }
        return appStatusManager;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    // 判断app是否被回收
    public boolean isAppAbnormal(Context context) {
        if (null == context) {
            return false;
        }
        // A context whose class name matches the welcome activity is never reported abnormal,
        // whatever the status.
        if (StringUtils.contrast(WelcomePageActivity.class.getName(),context.getClass().getName())) {
            return false;
        }

        if (appStatus == AppStatus.STATUS_RECYCLE) {
            System.out.println("STATUS_RECYCLE");
            return true;
        }

        // Even with a normal status, a missing device list counts as abnormal.
        if (DataCenter.getInstance().getDevList() == null) {
            System.out.println("getDevList is NULL");
            return true;
        }

        return false;
    }
}
