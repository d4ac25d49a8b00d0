/*
 * Robolectric tests of the alarm message screens. Each test logs in with a camera or doorbell,
 * raises alarms through MpsClient and may add recordings with SDCard. It then opens the main
 * screen and reaches AlarmMessActivity from a device row. Every later screen is built from the
 * intent its caller started, found with AlarmFlow.started, so the chain runs from the list to the
 * day's pictures, one picture and playback. After each test, removeSavedPictures deletes the
 * pictures saved under the camera's serial.
 */
package com.sydevia.activity.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lib.Mps.MpsClient;
import com.lib.SDCard;
import com.sydevia.DoorDevices;
import com.mobile.main.MyApplication;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.alarm.view.AlarmPicShowActivity;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.devset.idr.IDRMainSetActivity;
import com.sydevia.fragment.device.DeviceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import static com.sydevia.activity.alarm.AlarmFlow.cameraRow;
import static com.sydevia.activity.alarm.AlarmFlow.layOut;
import static com.sydevia.activity.alarm.AlarmFlow.started;
import static com.sydevia.activity.alarm.AlarmFlow.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmMessActivityTest {

    /** The saved pictures would stay in the phone's pictures for the next test. */
    @After
    public void removeSavedPictures() {
        // Only files whose names start with the camera's serial are deleted, which covers the
        // pictures these tests save.
        for (File saved : new File(MyApplication.PATH_PHOTO).listFiles((dir, name) -> name.startsWith(MainScreen.DEVICE_SN))) {
            saved.delete();
        }
    }

    @Test
    public void theAlarmButtonListsTheCamerasAlarmPicturesToSaveViewAndClear() {
        AlarmFlow.logInWithOneCamera("alarmann");
        // The two alarms are one minute apart, so they normally fall on the same day and form one
        // group of two entries, as asserted below.
        long now = System.currentTimeMillis();
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", now - 60000, true);
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "HumanDetect", now, true);
        Calendar recorded = Calendar.getInstance();
        recorded.setTimeInMillis(now);
        // An alarm recording at the alarm's moment gives the picture view a recording to open; the
        // next test adds none and gets a toast instead.
        SDCard.addRecording(MainScreen.DEVICE_SN, SDCard.ALARM, recorded, 60);
        MainActivity main = MainScreen.open();

        // The row's alarm button reacts to touch events rather than clicks, so it is pressed with
        // touch.
        touch(cameraRow(main).findViewById(R.id.myst));
        // Robolectric records started activities without running them, so each started intent is
        // built into a real activity here.
        AlarmMessActivity alarms = Robolectric.buildActivity(AlarmMessActivity.class, started(main, AlarmMessActivity.class)).setup().get();
        MainScreen.waitFor(() -> alarms.alarmGroups.size() == 1);
        assertEquals(2, alarms.alarmGroups.get(0).getInfoList().size());

        // The day's pictures: select them all and save them to the phone's pictures.
        alarms.listView.performItemClick(alarms.listView.getChildAt(0), 0, 0);
        AlarmPicShowActivity pictures = Robolectric.buildActivity(AlarmPicShowActivity.class, started(alarms, AlarmPicShowActivity.class)).setup().get();
        // The title bar's right button turns on selection mode, which the select-all and download
        // buttons act in.
        pictures.titleBar.findViewById(R.id.right_ib).performClick();
        pictures.btnSelectAll.performClick();
        pictures.btnDownload.performClick();
        MainScreen.waitFor(() -> "Download_S".equals(ShadowToast.getTextOfLatestToast()));
        // Both of the day's pictures are written to the photo folder under names that start with
        // the serial.
        assertEquals(2, new File(MyApplication.PATH_PHOTO).list((dir, name) -> name.startsWith(MainScreen.DEVICE_SN)).length);

        // One picture full size: save it, and open the device's recording at its time.
        layOut(pictures.recyclerView).getChildAt(1).performClick();
        Intent view = started(pictures, AlarmPicViewActivity.class);
        AlarmPicViewActivity picture = Robolectric.buildActivity(AlarmPicViewActivity.class, view).setup().get();
        // The wait lasts until the picture has its local path, so the save button has a file to
        // store.
        MainScreen.waitFor(() -> picture.localPicPath);
        picture.btnSave.performClick();
        assertEquals("menu_save_success", ShadowToast.getTextOfLatestToast());
        picture.btnDevPlayback.performClick();
        // Playback is opened for this camera's serial.
        assertEquals(MainScreen.DEVICE_SN, started(picture, PlayBackActivity.class).getStringExtra("devId"));

        // Clearing the list deletes the device's alarms.
        alarms.titleBar.findViewById(R.id.right_tv).performClick();
        // The dialog's left button confirms the clearing.
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        MainScreen.waitFor(() -> alarms.alarmGroups.isEmpty());
        // Clearing removes the alarms held by MpsClient, not just the rows on screen.
        assertEquals(0, MpsClient.alarmCount(MainScreen.DEVICE_SN));
    }

    @Test
    public void anAlarmPictureWithoutARecordingSaysSoInsteadOfOpeningPlayback() {
        AlarmFlow.logInWithOneCamera("alarmida");
        // No recording is added, unlike in the first test.
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", System.currentTimeMillis(), true);
        AlarmPicShowActivity pictures = AlarmFlow.dayPictures(MainScreen.open());
        layOut(pictures.recyclerView).getChildAt(1).performClick(); // below the day's heading
        AlarmPicViewActivity picture = Robolectric.buildActivity(AlarmPicViewActivity.class, started(pictures, AlarmPicViewActivity.class)).setup().get();
        MainScreen.waitFor(() -> picture.localPicPath);

        picture.btnDevPlayback.performClick();

        // In place of playback, the no-recording toast appears and no activity is started.
        MainScreen.waitFor(() -> "menu_video_tip".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(picture).getNextStartedActivity());
    }

    @Test
    public void aDoorbellsAlarmOpensTheRecordAtTheAlarmsTime() {
        DoorDevices.logIn("bellalarm");
        MyApplication.getInstance().initLocalPath();
        Calendar at = Calendar.getInstance();
        // The alarm is set five minutes back so that its hour and minute can be compared with the
        // playback intent.
        at.add(Calendar.MINUTE, -5);
        MpsClient.raiseAlarm(DoorDevices.doorbellSn, "LocalAlarm", at.getTimeInMillis(), true);
        SDCard.addRecording(DoorDevices.doorbellSn, SDCard.ALARM, at, 60);
        MainActivity main = MainScreen.open();
        // The doorbell sleeps; opening its settings wakes it.
        DoorDevices.openDoorbellSettings(main);

        DoorDevices.touch((DeviceFragment) main.deviceFragment, "msg:" + DoorDevices.doorbellSn, DoorDevices.doorbellSn);
        AlarmMessActivity alarms = Robolectric.buildActivity(AlarmMessActivity.class, started(main, AlarmMessActivity.class)).setup().get();
        MainScreen.waitFor(() -> alarms.alarmGroups.size() == 1);
        alarms.listView.performItemClick(alarms.listView.getChildAt(0), 0, 0);
        // For the doorbell, the day's entry opens MessageNotificationActivity instead of the
        // picture grid that the camera tests reach.
        MessageNotificationActivity messages = Robolectric.buildActivity(MessageNotificationActivity.class,
                started(alarms, MessageNotificationActivity.class)).setup().get();

        // Tapping the alarm wakes the doorbell, checks its card and opens the record at that time.
        layOut(messages.recyclerView).getChildAt(0).performClick();
        Intent playback = started(messages, PlayBackActivity.class);
        assertEquals(DoorDevices.doorbellSn, playback.getStringExtra("devId"));
        // The hour and minute extras must match the alarm's own time; -1 would mean the extra is
        // missing.
        assertEquals(at.get(Calendar.HOUR_OF_DAY), playback.getIntExtra("hour", -1));
        assertEquals(at.get(Calendar.MINUTE), playback.getIntExtra("min", -1));
    }

    @Test
    public void aDayWithoutAlarmsShowsTheEmptyTip() {
        AlarmFlow.logInWithOneCamera("alarmeve");
        // The only alarm is two days old (2 × 24 × 3600 × 1000 ms), so the day the list shows has
        // none.
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L, true);
        MainActivity main = MainScreen.open();

        touch(cameraRow(main).findViewById(R.id.myst));
        AlarmMessActivity alarms = Robolectric.buildActivity(AlarmMessActivity.class, started(main, AlarmMessActivity.class)).setup().get();
        // The not-found toast arrives once the empty query returns; the tip then takes the list's
        // place.
        MainScreen.waitFor(() -> "EE_NOT_FOUND_ALARM_INFO".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(alarms.alarmGroups.isEmpty());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.alarm_tips).getVisibility());
        assertEquals(View.GONE, alarms.listView.getVisibility());
    }

    @Test
    public void aDoorbellWokenAsAskedListsItsAlarms() {
        DoorDevices.logIn("bellwoke");
        // DoorDevices.logIn does not go through AlarmFlow, so the media folders are set here just
        // as logInWithOneCamera sets them.
        MyApplication.getInstance().initLocalPath();
        MpsClient.raiseAlarm(DoorDevices.doorbellSn, "LocalAlarm", System.currentTimeMillis() - 60000, true);
        MainActivity main = MainScreen.open();
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        // The sleeping doorbell's alarm list first asks to wake it.
        DoorDevices.touch(devices, "msg:" + DoorDevices.doorbellSn, DoorDevices.doorbellSn);
        // The activity is only set up, not kept: it asks to wake the doorbell and lists nothing
        // yet.
        Robolectric.buildActivity(AlarmMessActivity.class, started(main, AlarmMessActivity.class)).setup();
        // The wait lasts until the latest dialog has a message view; its text must be the wake-up
        // key.
        TextView tip = MainScreen.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_message));
        assertEquals("TR_Wake_Up_Dev", tip.getText().toString());

        // The user wakes it by opening its settings, and comes back (the settings let it sleep again).
        DoorDevices.tapSettings(devices, DoorDevices.doorbellSn);
        // The settings screen runs its full life cycle from setup to destroy, which wakes the
        // doorbell; the alarm list opened after it no longer asks.
        Robolectric.buildActivity(IDRMainSetActivity.class, started(main, IDRMainSetActivity.class)).setup().pause().stop().destroy();
        DoorDevices.touch(devices, "msg:" + DoorDevices.doorbellSn, DoorDevices.doorbellSn);
        AlarmMessActivity alarms = Robolectric.buildActivity(AlarmMessActivity.class, started(main, AlarmMessActivity.class)).setup().get();
        // This second alarm list gets the doorbell's one alarm group.
        MainScreen.waitFor(() -> alarms.alarmGroups.size() == 1);
    }

    /** Clearing all the alarms from the title bar leaves the empty tip in place of the list. */
    @Test
    public void clearingAllAlarmsShowsTheEmptyTip() {
        AlarmFlow.logInWithOneCamera("alarmcleo");
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", System.currentTimeMillis(), true);
        MainActivity main = MainScreen.open();

        touch(cameraRow(main).findViewById(R.id.myst));
        AlarmMessActivity alarms = Robolectric.buildActivity(AlarmMessActivity.class, started(main, AlarmMessActivity.class)).setup().get();
        MainScreen.waitFor(() -> alarms.alarmGroups.size() == 1);
        // right_tv in the title bar clears all alarms once the dialog's left button confirms it.
        alarms.titleBar.findViewById(R.id.right_tv).performClick();
        AccountFlow.tapInDialog(R.id.dialog_message_left);

        MainScreen.waitFor(() -> alarms.alarmGroups.isEmpty());
        // With no groups left, the tip is visible and the list is gone.
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.alarm_tips).getVisibility());
        assertEquals(View.GONE, alarms.listView.getVisibility());
    }
}
