/*
 * Decides whether a device's cloud storage is shown as a calendar or as a web page.
 * checkSupportCloud asks DeviceAbilityCache for the device's config supports and answers
 * asynchronously through the view. It calls onShowCloudCalendar when picture support is set and
 * the video expiration is still ahead, and onTurnToCloudWeb otherwise.
 */
package com.sydevia.activity.monitor.presenter;

import android.content.Context;

import com.sydevia.activity.monitor.listener.CloudCalendarContract;
import com.sydevia.manager.sysability.OnSysAbilityResultLisener;
import app.device.cache.DeviceAbilityCache;

import java.util.Map;

public class CloudCalendarPresenter implements CloudCalendarContract.ICloudCalendarPresenter {

    private CloudCalendarContract.ICloudCalendarView iCloudCalendarView;

    public CloudCalendarPresenter(CloudCalendarContract.ICloudCalendarView iCloudCalendarView){
        this.iCloudCalendarView = iCloudCalendarView;
    }

    @Override
    public boolean checkSupportCloud(Context context, final String device) {
        DeviceAbilityCache.getInstance().getConfigSupports(context, device, false, new OnSysAbilityResultLisener<Map<String, Object>>() {
            @Override
            public void onSupportResult(Map<String, Object> data) {
                // A null result triggers no callback, so the view hears nothing.
                if(data == null) return;

                boolean isSupport = false;
                if(data.containsKey("xmc.css.pic.support")){
                    isSupport = (boolean) data.get("xmc.css.pic.support");
                }

                if(isSupport){
                    long volExpiredTime = Long.parseLong(data.get("xmc.css.vid.expirationtime").toString() );
                    // The expiration is compared in seconds: an expiration of 1000 at a current
                    // time of 999 gives 1 > 0 and shows the calendar, while equal values go to the
                    // web page.
                    long currentTime = System.currentTimeMillis() / 1000;
                    if(volExpiredTime - currentTime > 0) {
                        iCloudCalendarView.onShowCloudCalendar(device);
                    } else {
                        iCloudCalendarView.onTurnToCloudWeb(device);
                    }
                } else{
                    iCloudCalendarView.onTurnToCloudWeb(device);
                }
            }
        }, "xmc.service");
        // The return is always false; callers learn the outcome only through the view callbacks.
        return false;
    }

    @Override
    public void searchCloudRecord(String recChnId) {
    }
}
