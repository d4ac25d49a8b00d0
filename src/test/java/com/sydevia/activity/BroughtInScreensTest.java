/*
 * Opens screens and a service that the app's own navigation never reaches, one test each, after
 * MainScreen.logInWithOneCamera has logged in a camera account in a fresh process. Most tests go
 * through open, which runs a full Robolectric setup, gives the main looper one pass and fails if
 * the screen finished itself. Others drive the lifecycle by hand, show a dialog fragment in a bare
 * FragmentActivity, or create a service and read the services Robolectric recorded as started. The
 * voice-reply tests count receivers in FunSDK's users map through MainScreen.registered, so each
 * show must add one and each close remove it.
 */
package com.sydevia.activity;

import android.app.Activity;
import android.content.Intent;

import com.sydevia.MainScreen;
import com.sydevia.devset.DeveloperActivity;
import com.sydevia.manager.DeviceManager;
import com.sydevia.service.XMNotificationListenerService;
import com.sydevia.service.push.AlarmPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens and a service that nothing in the app starts: each opens (or starts) as Android would. */
@RunWith(RobolectricTestRunner.class)
public class BroughtInScreensTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible in that order, so the screen is
        // returned in the state a user would first see.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The supplier is always true, so waitFor returns after its first idleMainLooper; this is
        // one pass over the queued main-thread work, not a wait on a condition.
        MainScreen.waitFor(() -> true);
        // setup still returns a screen that called finish() in onCreate or in its first posted
        // work, so this check turns that into a failure naming the screen.
        assertFalse(type.getSimpleName() + " closed itself", activity.isFinishing());
        return activity;
    }

    @Test
    public void theCommunityPageLoadsTheForum() {
        MainScreen.logInWithOneCamera("scrann");
        // Reads the screen's webView field and compares the last URL that Robolectric's WebView
        // shadow recorded for it.
        assertEquals("http://forum.example", shadowOf(open(MFCommunityActivity.class, new Intent()).webView).getLastLoadedUrl());
    }

    @Test
    public void theDeveloperPageKeepsTheDevicesPushChoice() {
        MainScreen.logInWithOneCamera("scrcat");
        // The assertion below reads the push state by this same serial, so the page is pointed at
        // that camera first.
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
        DeveloperActivity developer = open(DeveloperActivity.class, new Intent());
        android.widget.CheckBox push = developer.findViewById(com.sydevia.R.id.view_msg_cb);

        push.performClick();

        // After one click the box and the stored state must disagree: a checked box means push is
        // not closed, so isPushClosed must be false, and an unchecked one means it is closed.
        assertEquals(!push.isChecked(), app.account.PushLinkManager.isPushClosed(developer, MainScreen.DEVICE_SN));
    }

    @Test
    public void theNotificationListenerKeepsThePushServiceAlive() {
        MainScreen.logInWithOneCamera("scrdan");
        // create() runs only onCreate and nothing binds the listener, so a start of the push
        // service can only come from onCreate itself.
        Robolectric.buildService(XMNotificationListenerService.class).create();

        boolean pushStarted = false;
        // Walks every intent passed to startService on the application; an intent without a
        // component is skipped, and a match is made on the class name alone.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            pushStarted |= started.getComponent() != null && AlarmPushService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(pushStarted);
    }

    @Test
    public void theProductCheckOpensOnItsVerifyPageAndAShortVideoOnItsClipsAddress() {
        MainScreen.logInWithOneCamera("screve");
        com.sydevia.activity.localset.VerifiProductActivity check = open(com.sydevia.activity.localset.VerifiProductActivity.class, new Intent());
        // The expected value is the page's own verifyUrl field, so this checks that the page loads
        // it, not what it is.
        assertEquals(check.verifyUrl, shadowOf(check.webView).getLastLoadedUrl());

        // A short video's address names its clip's folder; the page loads folder 00 of it.
        Intent clip = new Intent().putExtra("opentype", 0).putExtra("url", "http://square.example/v/17/clip").putExtra("uuid", "v17");
        com.sydevia.activity.localset.ShortVideoActivity video = open(com.sydevia.activity.localset.ShortVideoActivity.class, clip);
        assertEquals("http://square.example/v/00/clip", shadowOf(video.webView).getLastLoadedUrl());
        // There is no video square server, so its information can't be fetched.
        assertEquals("Getting_Video_Information_Fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFileManagerListsFoldersFirstAndTakesOnlyAFileOfTheAskedKind() throws Exception {
        MainScreen.logInWithOneCamera("scrfay");
        // A new temporary folder per run, so the listing holds only the three entries made below.
        java.io.File folder = java.nio.file.Files.createTempDirectory("files").toFile();
        new java.io.File(folder, "clips").mkdir();
        java.nio.file.Files.write(new java.io.File(folder, "a.bin").toPath(), new byte[1]);
        java.nio.file.Files.write(new java.io.File(folder, "b.txt").toPath(), new byte[1]);
        // cur_path sets the folder listed first and file_suffix the only kind of file that may be
        // taken.
        Intent pick = new Intent().putExtra("cur_path", folder.getPath()).putExtra("file_suffix", ".bin");
        com.sydevia.activity.localset.FileManagerActivity files = open(com.sydevia.activity.localset.FileManagerActivity.class, pick);
        android.widget.ListView list = files.getListView();
        assertTrue(com.sydevia.devset.DevSettings.shows(list.getChildAt(0), "clips"));
        assertTrue(com.sydevia.devset.DevSettings.shows(list.getChildAt(1), "a.bin"));
        // OK stays off until a file of the asked kind is picked.
        assertFalse(files.okButton.isEnabled());

        // Position 1 is a.bin; picking it puts its full path in the title bar and turns OK on.
        list.performItemClick(list.getChildAt(1), 1, 0);

        assertEquals(new java.io.File(folder, "a.bin").getPath(), files.titleBar.getTitleText());
        assertTrue(files.okButton.isEnabled());
    }

    @Test
    public void theFileManagerOpensAFolderThatIsGoneAtItsParent() throws Exception {
        MainScreen.logInWithOneCamera("scrfio");
        java.io.File folder = java.nio.file.Files.createTempDirectory("files").toFile();
        java.nio.file.Files.write(new java.io.File(folder, "a.bin").toPath(), new byte[1]);
        // This subfolder was never created, so the screen has to fall back to the temporary
        // folder, where a.bin is the only entry.
        Intent pick = new Intent().putExtra("cur_path", new java.io.File(folder, "deleted").getPath());
        com.sydevia.activity.localset.FileManagerActivity files = open(com.sydevia.activity.localset.FileManagerActivity.class, pick);

        assertTrue(com.sydevia.devset.DevSettings.shows(files.getListView().getChildAt(0), "a.bin"));
    }

    @Test
    public void theAlertRuleIsDrawnOnTheLivePictureAndSavedInTheDevicesCoordinates() {
        MainScreen.logInWithOneCamera("scrhal");
        // The alert screen works on the current device, so the camera is made current before it
        // opens.
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
        // A line rule (type 0) from (1024, 4096) to (7168, 4096).
        Intent rule = new Intent().putExtra(com.sydevia.devset.alert.view.AlertSetActivity.ALERT_TYPE, 0)
                .putExtra(com.sydevia.devset.alert.view.AlertSetActivity.POINTS, new float[]{1024, 4096, 7168, 4096});
        // On a phone the picture is laid out before the stream's buffering ends.
        com.sydevia.devset.alert.view.AlertSetActivity alert = Robolectric.buildActivity(com.sydevia.devset.alert.view.AlertSetActivity.class, rule)
                .create().start().postCreate(null).visible().resume().get();
        MainScreen.waitFor(() -> true);
        // Checked after one looper pass, so a close posted at start also fails the test.
        assertFalse(alert.isFinishing());
        // The line has a crossing direction, so its button shows.
        assertEquals(android.view.View.VISIBLE, alert.findViewById(com.sydevia.R.id.top).getVisibility());

        // The right-hand text of the title bar saves the rule; the screen then finishes with the
        // points in its result intent.
        alert.findViewById(com.sydevia.R.id.dev_smart_analyze_right_text).performClick();

        assertTrue(alert.isFinishing());
        float[] saved = shadowOf(alert).getResultIntent().getFloatArrayExtra(com.sydevia.devset.alert.view.AlertSetActivity.POINTS);
        // A line rule keeps two points, four numbers.
        assertEquals(4, saved.length);
        // The points go through the picture's coordinates and back, so a tolerance of 2 absorbs
        // rounding: 1024 may come back anywhere from 1022 to 1026.
        assertEquals(1024, saved[0], 2);
        assertEquals(7168, saved[2], 2);
    }

    @Test
    public void theOlderAlarmScreenShowsTheCamerasMotionDetection() {
        MainScreen.logInWithOneCamera("scrjon");
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
        com.sydevia.devset.alarm.DevDyncAlarmActivity alarm = open(com.sydevia.devset.alarm.DevDyncAlarmActivity.class, new Intent());

        // A new camera detects motion and sends its messages.
        assertTrue(alarm.openCheckBox.isEnabled());
        assertTrue(alarm.openCheckBox.isChecked());
        assertTrue(alarm.messageUploadSwitch.isChecked());
    }

    @Test
    public void aVoiceReplyIsPlayedByTheDoorbellAndTheCustomOneWaitsForItsRecording() {
        // Logs in with the account com.sydevia.DoorDevices sets up, and doorbellSn names its
        // doorbell.
        com.sydevia.DoorDevices.logIn("scrkit");
        String doorbell = com.sydevia.DoorDevices.doorbellSn;
        // The visitor's call keeps the doorbell connected and awake.
        com.lib.FunSDK.DevGetConnectType(0, doorbell, 0);
        com.xm.device.idr.ui.voicereply.view.VoiceReplyFragment replies = new com.xm.device.idr.ui.voicereply.view.VoiceReplyFragment();
        replies.searchVoiceReply(doorbell);
        // Its host hands it the voice tips that the doorbell holds.
        replies.updateVoiceList(voiceTipsOf(doorbell));
        // A bare FragmentActivity is enough here: the fragment needs only a fragment manager to be
        // shown.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        replies.show(host.getSupportFragmentManager(), "voiceReply");
        // recyclerView is null until the dialog's view is built, hence the null check before the
        // count; two rows means a tip and the custom reply.
        MainScreen.waitFor(() -> replies.recyclerView != null && replies.recyclerView.getChildCount() == 2);
        // The custom reply has no recording yet: it can only be recorded.
        assertEquals(android.view.View.GONE, replies.recyclerView.getChildAt(1).findViewById(com.sydevia.R.id.btn_voice_reply_send).getVisibility());

        // Presses send on the first row, which has a recording.
        com.sydevia.activity.alarm.AlarmFlow.touch(replies.recyclerView.getChildAt(0).findViewById(com.sydevia.R.id.btn_voice_reply_send));

        // Waits until the doorbell's record of played replies reads "[1]", the value a send from
        // the first row is expected to leave.
        MainScreen.waitFor(() -> "[1]".equals(com.lib.DoorDevice.repliesPlayed(doorbell)));
    }

    @Test
    public void closingTheVoiceRepliesReleasesTheirPresenter() {
        com.xm.device.idr.ui.voicereply.view.VoiceReplyFragment replies = new com.xm.device.idr.ui.voicereply.view.VoiceReplyFragment();
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // FunSDK's users map is not emptied between tests, so the count is taken relative to what
        // is already there.
        long kept = MainScreen.registered(presenter.VoiceReplyPresenter.class);
        replies.show(host.getSupportFragmentManager(), "voiceReply");
        // cancelText is set once the dialog's view is bound, which is when the presenter has
        // registered.
        MainScreen.waitFor(() -> replies.cancelText);
        assertEquals(kept + 1, MainScreen.registered(presenter.VoiceReplyPresenter.class));

        replies.cancelText.performClick();

        // The dismissal goes through the fragment manager, so the test waits until the tag no
        // longer resolves.
        MainScreen.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("voiceReply") == null);
        assertEquals(kept, MainScreen.registered(presenter.VoiceReplyPresenter.class));
        // Shown again, it receives the SDK's results again.
        replies.show(host.getSupportFragmentManager(), "voiceReply");
        // isResumed alone can't be returned from the supplier as false and still wait; waitFor
        // retries while it gives Boolean.FALSE.
        MainScreen.waitFor(() -> replies.isResumed());
        assertEquals(kept + 1, MainScreen.registered(presenter.VoiceReplyPresenter.class));
    }

    /** The device's voice tips (its Ability.VoiceTipType), read as the app reads that config. */
    private static java.util.List<com.lib.sdk.bean.VoiceTipBean> voiceTipsOf(String devId) {
        // A one-element array lets the callback hand the reply out of the lambda.
        String[] json = {null};
        int user = com.lib.FunSDK.RegUser((msg, content) -> {
            json[0] = com.basic.G.ToString(content.pData);
            return 0;
        });
        // The reply reaches the callback above, perhaps from another thread, which is why waitFor
        // follows.
        com.lib.FunSDK.DevGetConfigByJson(user, devId, "Ability.VoiceTipType", 4096, -1, 8000, 0);
        MainScreen.waitFor(() -> json[0]);
        // Unregistered at once so the users map, kept across tests, does not carry this callback
        // on.
        com.lib.FunSDK.UnRegUser(user);
        com.lib.sdk.bean.HandleConfigData<com.lib.sdk.bean.VoiceTipTypeBean> config = new com.lib.sdk.bean.HandleConfigData<>();
        // getDataObj reports a failed parse by returning false; the raw JSON becomes the failure
        // message.
        assertTrue(json[0], config.getDataObj(json[0], com.lib.sdk.bean.VoiceTipTypeBean.class));
        return config.getObj().getVoiceTips();
    }
}
