package com.sydevia.activity.alarm.view;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.Mps.MpsClient;
import com.lib.vendorhttp.VendorServer;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.activity.monitor.view.MonitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.sydevia.activity.alarm.AlarmFlow.cameraRow;
import static com.sydevia.activity.alarm.AlarmFlow.layOut;
import static com.sydevia.activity.alarm.AlarmFlow.started;
import static com.sydevia.activity.alarm.AlarmFlow.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmPicVideoShowActivityTest {

    @Test
    public void aCloudCameraListsTheDaysAlarmPicturesByTypeToDeleteAndOffersThePlanToBuy() {
        AlarmFlow.logInWithOneCamera("alarmhal");
        VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        long now = System.currentTimeMillis();
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", now - 60000, true);
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "appEventHumanDetectAlarm", now, true);
        MainActivity main = MainScreen.open();

        touch(cameraRow(main).findViewById(R.id.myst));
        AlarmPicVideoShowActivity alarms = Robolectric.buildActivity(AlarmPicVideoShowActivity.class,
                started(main, AlarmPicVideoShowActivity.class)).setup().windowFocusChanged(true).get();
        MainScreen.waitFor(() -> alarms.adapter.getItemCount() == 2);

        // Only the motion alarms.
        alarms.findViewById(R.id.alarm_ll_type_pp).performClick();
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_extraspinner);
        layOut(types).getChildAt(1).findViewById(R.id.lsi_extra_spinner).performClick();
        assertEquals(1, alarms.adapter.getItemCount());

        // Delete them: choose, select all, confirm.
        alarms.portraitTitleBar.findViewById(R.id.right_ib).performClick();
        alarms.editButton.performClick();
        alarms.deleteButton.performClick();
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        MainScreen.waitFor(() -> MpsClient.alarmCount(MainScreen.DEVICE_SN) == 1);

        alarms.cloudButton.performClick();
        assertEquals("xmc.css", started(alarms, CloudWebActivity.class).getStringExtra("goodsType"));
        alarms.monitorButton.performClick();
        assertEquals(MainScreen.DEVICE_SN, started(alarms, MonitorActivity.class).getStringArrayExtra("devIds")[0]);
    }
}
