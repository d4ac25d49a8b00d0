/*
 * Callbacks a monitor screen implements so the presenter can show the panorama and report drag
 * start, move and end.
 */
package com.sydevia.activity.monitor.listener;

import android.graphics.Bitmap;

public class MonitorContract {

    public interface IMonitorView {
        void onShowPanorama(boolean canShow,Bitmap bitmap,int horSteps,int horNow);
        void onPanoramaPTZMove(String picPath);
        void onPanoramaPTZEnd();
        void onPanoramaPTZStart();
    }
}
