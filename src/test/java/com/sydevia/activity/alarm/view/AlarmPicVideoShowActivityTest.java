/*
 * Robolectric tests of the alarm list screen that opens from the camera row's alarm icon on the
 * main screen. Each test logs in with one camera, registers it for cloud plans with VendorServer
 * and raises alarms through MpsClient. It then opens the screen with openAlarms, which touches the
 * icon and builds the activity from the intent the main screen started. The tests cover filtering
 * by alarm type, bulk deletion, playback and download of a cloud video once a plan is bought,
 * deletion from a row, the monitor and cloud buttons, and landscape full screen.
 */
package com.sydevia.activity.alarm.view;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.Mps.MpsClient;
import com.lib.SDCard;
import com.lib.vendorhttp.VendorServer;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.activity.monitor.view.MonitorActivity;
import com.sydevia.data.DownloadInfo;
import com.sydevia.manager.DeviceManager;
import com.sydevia.service.VideoDownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import static com.sydevia.activity.alarm.AlarmFlow.cameraRow;
import static com.sydevia.activity.alarm.AlarmFlow.layOut;
import static com.sydevia.activity.alarm.AlarmFlow.started;
import static com.sydevia.activity.alarm.AlarmFlow.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

        AlarmPicVideoShowActivity alarms = openAlarms(main);
        // Alarms arrive asynchronously; both must be listed before the type filter is used, or the
        // count taken after it would prove nothing.
        MainScreen.waitFor(() -> alarms.adapter.getItemCount() == 2);

        // Only the motion alarms.
        alarms.findViewById(R.id.alarm_ll_type_pp).performClick();
        // The type picker is a popup window, so its list is found through the application's latest
        // popup, not through the activity's views.
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_extraspinner);
        // Child 1 of the laid-out type list is chosen; the count of 1 after it shows that one of
        // the two alarms was filtered out.
        layOut(types).getChildAt(1).findViewById(R.id.lsi_extra_spinner).performClick();
        assertEquals(1, alarms.adapter.getItemCount());

        // Delete them: choose, select all, confirm.
        alarms.portraitTitleBar.findViewById(R.id.right_ib).performClick();
        alarms.editButton.performClick();
        alarms.deleteButton.performClick();
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        // Only the filtered alarm is selected and deleted, so the device keeps the other one.
        MainScreen.waitFor(() -> MpsClient.alarmCount(MainScreen.DEVICE_SN) == 1);

        alarms.cloudButton.performClick();
        // The cloud button's intent carries goods type xmc.css, the same goods that the next test
        // buys a plan for.
        assertEquals("xmc.css", started(alarms, CloudWebActivity.class).getStringExtra("goodsType"));
    }

    @Test
    public void withABoughtPlanAnAlarmsCloudVideoPlaysDownloadsAndIsDeleted() {
        AlarmFlow.logInWithOneCamera("alarmpam");
        VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        // Only a test buys a plan.
        VendorServer.buyPlan(MainScreen.DEVICE_SN, "xmc.css", 30);
        Calendar at = Calendar.getInstance();
        // The recording starts five minutes ago and the alarm is raised at that same moment, so
        // the alarm lies at the start of the recording.
        at.add(Calendar.MINUTE, -5);
        SDCard.addRecording(MainScreen.DEVICE_SN, SDCard.ALARM, at, 60);
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", at.getTimeInMillis(), true);
        MainActivity main = MainScreen.open();

        AlarmPicVideoShowActivity alarms = openAlarms(main);
        // The alarm's video plays from the cloud.
        MainScreen.waitFor(() -> alarms.playButton.getBtnValue() == 1);

        // Downloaded to the phone.
        alarms.downloadButton.performClick();
        // Robolectric only records started services, so each queued intent is fed by hand to one
        // built service's onStartCommand until the queue is empty.
        VideoDownLoadService service = Robolectric.buildService(VideoDownLoadService.class).create().get();
        Intent job;
        while ((job = shadowOf(alarms.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(job, 0, 1);
        }
        // Two seconds of main-looper time let the download's posted work finish before the file is
        // read.
        shadowOf(alarms.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DownloadInfo video = (DownloadInfo) DeviceManager.getInstance().getDownloadList().get(0);
        assertTrue(new File(video.getFileName()).length() > 0);

        // Deleted from its row's menu.
        layOut(alarms.recyclerView).getChildAt(0).findViewById(R.id.alarm_select_checkbox_video).performClick();
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        MainScreen.waitFor(() -> "Delete_S".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, MpsClient.alarmCount(MainScreen.DEVICE_SN));

        alarms.monitorButton.performClick();
        assertEquals(MainScreen.DEVICE_SN, started(alarms, MonitorActivity.class).getStringArrayExtra("devIds")[0]);
    }

    /** The full-screen button of the alarm's video turns the screen to landscape. */
    @Test
    public void theFullScreenButtonTurnsTheVideoToLandscape() {
        AlarmFlow.logInWithOneCamera("alarmfay");
        VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", System.currentTimeMillis(), true);
        MainActivity main = MainScreen.open();

        AlarmPicVideoShowActivity alarms = openAlarms(main);
        MainScreen.waitFor(() -> alarms.adapter.getItemCount() == 1);

        alarms.fullScreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, alarms.getRequestedOrientation());
    }

    /** Taps the camera row's alarm icon: the alarm screen it opens. */
    private static AlarmPicVideoShowActivity openAlarms(MainActivity main) {
        touch(cameraRow(main).findViewById(R.id.myst));
        // windowFocusChanged(true) delivers window focus, which setup alone does not deliver.
        return Robolectric.buildActivity(AlarmPicVideoShowActivity.class,
                started(main, AlarmPicVideoShowActivity.class)).setup().windowFocusChanged(true).get();
    }
}
