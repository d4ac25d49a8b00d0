package com.sydevia.activity.alarm.view;

import com.lib.Mps.MpsClient;
import com.lib.vendorhttp.VendorServer;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.activity.monitor.view.MonitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.sydevia.activity.alarm.AlarmFlow.cameraRow;
import static com.sydevia.activity.alarm.AlarmFlow.started;
import static com.sydevia.activity.alarm.AlarmFlow.touch;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlarmPicVideoShowActivityTest {

    @Test
    public void aCloudCameraListsTheDaysAlarmPicturesAndOffersThePlanToBuy() {
        AlarmFlow.logInWithOneCamera("alarmhal");
        VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        long now = System.currentTimeMillis();
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", now - 60000, true);
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "HumanDetect", now, true);
        MainActivity main = MainScreen.open();

        touch(cameraRow(main).findViewById(R.id.myst));
        AlarmPicVideoShowActivity alarms = Robolectric.buildActivity(AlarmPicVideoShowActivity.class,
                started(main, AlarmPicVideoShowActivity.class)).setup().windowFocusChanged(true).get();
        MainScreen.waitFor(() -> alarms.adapter.getItemCount() == 2);

        alarms.cloudButton.performClick();
        assertEquals("xmc.css", started(alarms, CloudWebActivity.class).getStringExtra("goodsType"));
        alarms.monitorButton.performClick();
        assertEquals(MainScreen.DEVICE_SN, started(alarms, MonitorActivity.class).getStringArrayExtra("devIds")[0]);
    }
}
