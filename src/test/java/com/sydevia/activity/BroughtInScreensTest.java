package com.sydevia.activity;

import android.app.Activity;
import android.content.Intent;

import com.sydevia.MainScreen;
import com.sydevia.activity.announcement.view.NoticeMessageListActivity;
import com.sydevia.devset.DeveloperActivity;
import com.sydevia.manager.DeviceManager;
import com.sydevia.service.XMNotificationListenerService;
import com.sydevia.service.push.AlarmPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens and a service that nothing in the app starts: each opens (or starts) as Android would. */
@RunWith(RobolectricTestRunner.class)
public class BroughtInScreensTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        MainScreen.waitFor(() -> true);
        assertFalse(type.getSimpleName() + " closed itself", activity.isFinishing());
        return activity;
    }

    @Test
    public void theCommunityPageOpens() {
        MainScreen.logInWithOneCamera("scrann");
        assertNotNull(open(MFCommunityActivity.class, new Intent()).webView);
    }

    @Test
    public void theNoticeListOpens() {
        MainScreen.logInWithOneCamera("scrbob");
        open(NoticeMessageListActivity.class, new Intent());
    }

    @Test
    public void theDeveloperPageKeepsTheDevicesPushChoice() {
        MainScreen.logInWithOneCamera("scrcat");
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
        DeveloperActivity developer = open(DeveloperActivity.class, new Intent());
        android.widget.CheckBox push = developer.findViewById(com.sydevia.R.id.view_msg_cb);

        push.performClick();

        assertEquals(!push.isChecked(), app.account.PushLinkManager.isPushClosed(developer, MainScreen.DEVICE_SN));
    }

    @Test
    public void theNotificationListenerKeepsThePushServiceAlive() {
        MainScreen.logInWithOneCamera("scrdan");
        Robolectric.buildService(XMNotificationListenerService.class).create();

        boolean pushStarted = false;
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            pushStarted |= started.getComponent() != null && AlarmPushService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(pushStarted);
    }

    @Test
    public void theWebPagesOfTheSettingsGenerationOpen() {
        MainScreen.logInWithOneCamera("screve");
        open(com.sydevia.activity.localset.VerifiProductActivity.class, new Intent());
        open(com.sydevia.activity.localset.SquareShowImgActivity.class, new Intent());
        open(com.sydevia.activity.localset.ShortVideoActivity.class, new Intent());
    }

    @Test
    public void theFileManagerListsItsFolder() {
        MainScreen.logInWithOneCamera("scrfay");
        com.sydevia.activity.localset.FileManagerActivity files = open(com.sydevia.activity.localset.FileManagerActivity.class, new Intent());
        assertNotNull(files.getListView());
    }

    @Test
    public void theSquareLiveAndTheLocksCallTimeFragmentsOpen() {
        MainScreen.logInWithOneCamera("scrgus");
        com.sydevia.devset.doorlock.notice.reservation.CallTimeFragment callTime = new com.sydevia.devset.doorlock.notice.reservation.CallTimeFragment();
        // Its host hands it the reservation's date and time first.
        callTime.setTimeValues(new int[]{2026, 12, 16, 9, 30});
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.sydevia.fragment.SquareLiveFragment())
                .add(android.R.id.content, callTime)
                .commitNow();
    }

    @Test
    public void theAlertRuleIsDrawnOnTheLivePictureAndSavedInTheDevicesCoordinates() {
        MainScreen.logInWithOneCamera("scrhal");
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
        // A line rule (type 0) from (1024, 4096) to (7168, 4096).
        Intent rule = new Intent().putExtra(com.sydevia.devset.alert.view.AlertSetActivity.ALERT_TYPE, 0)
                .putExtra(com.sydevia.devset.alert.view.AlertSetActivity.POINTS, new float[]{1024, 4096, 7168, 4096});
        // On a phone the picture is laid out before the stream's buffering ends.
        com.sydevia.devset.alert.view.AlertSetActivity alert = Robolectric.buildActivity(com.sydevia.devset.alert.view.AlertSetActivity.class, rule)
                .create().start().postCreate(null).visible().resume().get();
        MainScreen.waitFor(() -> true);
        assertFalse(alert.isFinishing());
        // The line has a crossing direction, so its button shows.
        assertEquals(android.view.View.VISIBLE, alert.findViewById(com.sydevia.R.id.top).getVisibility());

        alert.findViewById(com.sydevia.R.id.dev_smart_analyze_right_text).performClick();

        assertTrue(alert.isFinishing());
        float[] saved = shadowOf(alert).getResultIntent().getFloatArrayExtra(com.sydevia.devset.alert.view.AlertSetActivity.POINTS);
        assertEquals(4, saved.length);
        assertEquals(1024, saved[0], 2);
        assertEquals(7168, saved[2], 2);
    }

    @Test
    public void theTipsDialogShowsItsTextAndAnswersItsButton() {
        MainScreen.logInWithOneCamera("scrida");
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.sydevia.dialog.CommonTipsDialog tips = new com.sydevia.dialog.CommonTipsDialog(host);
        boolean[] confirmed = {false};
        tips.show();
        tips.setWarningMessage("Keep the device near the router");
        tips.setPositiveListener("OK", v -> confirmed[0] = true);

        tips.rightButton.performClick();

        assertEquals("Keep the device near the router", ((android.widget.TextView) tips.findViewById(com.sydevia.R.id.txtDialogContent)).getText().toString());
        assertTrue(confirmed[0]);
    }

    @Test
    public void theOlderAlarmScreenShowsTheCamerasMotionDetection() {
        MainScreen.logInWithOneCamera("scrjon");
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
        com.sydevia.devset.alarm.DevDyncAlarmActivity alarm = open(com.sydevia.devset.alarm.DevDyncAlarmActivity.class, new Intent());

        assertNotNull(alarm.alarmInfo);
        assertTrue(alarm.openCheckBox.isEnabled());
        assertEquals(alarm.alarmInfo.Enable, alarm.openCheckBox.isChecked());
    }

    @Test
    public void aVoiceReplyIsPlayedByTheDoorbellAndTheCustomOneWaitsForItsRecording() {
        com.sydevia.DoorDevices.logIn("scrkit");
        String doorbell = com.sydevia.DoorDevices.doorbellSn;
        // The visitor's call keeps the doorbell connected and awake.
        com.lib.FunSDK.DevGetConnectType(0, doorbell, 0);
        com.xm.device.idr.ui.voicereply.view.VoiceReplyFragment replies = new com.xm.device.idr.ui.voicereply.view.VoiceReplyFragment();
        replies.searchVoiceReply(doorbell);
        replies.updateVoiceList(java.util.Arrays.asList(voiceTip(3, "Please wait"), voiceTip(550, "Custom")));
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        replies.show(host.getSupportFragmentManager(), "voiceReply");
        MainScreen.waitFor(() -> replies.recyclerView != null && replies.recyclerView.getChildCount() == 2);
        // The custom reply has no recording yet: it can only be recorded.
        assertEquals(android.view.View.GONE, replies.recyclerView.getChildAt(1).findViewById(com.sydevia.R.id.btn_voice_reply_send).getVisibility());

        com.sydevia.activity.alarm.AlarmFlow.touch(replies.recyclerView.getChildAt(0).findViewById(com.sydevia.R.id.btn_voice_reply_send));

        MainScreen.waitFor(() -> "[3]".equals(com.lib.DoorDevice.repliesPlayed(doorbell)));
    }

    private static com.lib.sdk.bean.VoiceTipBean voiceTip(int number, String text) {
        com.lib.sdk.bean.VoiceTipBean tip = new com.lib.sdk.bean.VoiceTipBean();
        tip.setVoiceEnum(number);
        tip.setVoiceText(text);
        return tip;
    }
}
