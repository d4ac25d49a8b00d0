/*
 * Robolectric tests drive the camera live view from the device tab. Each test logs an account in
 * with one camera, may place JSON configs on that camera through FunSDK, taps the camera's row and
 * builds MonitorActivity from the intent the main screen started. Assertions read back what
 * reached the camera through lastCommand, DeviceMedia's live, talk and PTZ state, the started
 * intents or the views themselves. They wait with MainScreen.waitFor wherever a result arrives
 * later. The helpers fix the order of steps: openWith before openLiveView, showLightPage before
 * reading a light panel, and chooseAndReopen to store a mode and then inspect a freshly opened
 * screen.
 */
package com.sydevia.activity.monitor.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;

import com.lib.DeviceMedia;
import com.lib.FunSDK;
import com.mobile.main.MyApplication;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.activity.DeviceMediaActivity;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.devset.intelligentvigilance.view.IntelligentVigilanceActivity;
import com.sydevia.fragment.device.DeviceFragment;
import com.sydevia.fragment.mediafragment.MediaFragment;
import com.sydevia.fragment.mediafragment.timeheaderrecycler.TimeHeaderRecyclerAdapter;
import com.ui.controls.rollerradiogroup.RollerRadioGroup;

import app.device3.DevicePtzModel;
import app.light.FishEyeLightPanel;
import app.light.WhiteLightPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {

    /** Taps the camera's row in the device tab and opens the live view it starts. */
    public static MonitorActivity openLiveView(MainActivity main) {
        // The click is sent both as the child view and as the adapter position equal to the header
        // count, so it lands on the first row below the list's headers.
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        devices.listView.performItemClick(devices.listView.getChildAt(devices.listView.getHeaderViewsCount()),
                devices.listView.getHeaderViewsCount(), 0);
        // getNextStartedActivity removes each intent it returns, so starts of other screens seen
        // while polling are dropped, and the lambda yields null until a MonitorActivity start
        // turns up.
        Intent live = MainScreen.waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            return started != null && MonitorActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
        });
        // The intent carries an array of device ids, and its first entry must be the logged-in
        // camera.
        assertEquals(MainScreen.DEVICE_SN, live.getStringArrayExtra("devIds")[0]);
        // setup() runs the activity through create, start and resume, so the returned screen has
        // already begun opening the stream.
        return Robolectric.buildActivity(MonitorActivity.class, live).setup().get();
    }

    /**
     * Pops the next started intent and fails unless it targets screen. Because each call consumes
     * an intent, calls must follow the order in which the screens were started. If nothing was
     * started, started is null and getComponent() throws a NullPointerException.
     */
    static Intent nextStarted(android.app.Activity activity, Class<?> screen) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void watchWithSoundQualityFullScreenAndSaveSnapshotAndRecordingToTheMediaTab() {
        MainScreen.logInWithOneCamera("livejon");
        // The user agreed to the privacy policy at the welcome screen: the SDKs and the media folders are set up.
        ((MyApplication) RuntimeEnvironment.getApplication()).initSDK();
        MainActivity main = MainScreen.open();
        MonitorActivity monitor = openLiveView(main);
        // The controls tapped below act on a playing stream, so the test waits for playback first.
        MainScreen.waitFor(monitor::isPlaying);
        // The title is the name the device list shows.
        assertEquals(MainScreen.DEVICE_NAME, monitor.titleBar.getTitleText());
        // Rounding down to the whole second lets a file written in the same second as this line
        // pass listsNew's >= check; for example, 12 345 ms becomes 12 000 ms.
        long start = System.currentTimeMillis() / 1000 * 1000;

        monitor.soundButton.performClick();
        // After the sound tap, the second entry of the camera's live state reads 100.
        assertEquals(100, DeviceMedia.live(MainScreen.DEVICE_SN)[1]);
        monitor.streamButton.performClick();
        // The stream tap restarts playback, so the test waits again before it reads the first
        // entry, which must then be 1.
        MainScreen.waitFor(monitor::isPlaying);
        assertEquals(1, DeviceMedia.live(MainScreen.DEVICE_SN)[0]);
        monitor.fullScreenButton.performClick();
        assertTrue(monitor.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, monitor.getRequestedOrientation());

        // The snapshot is taken through the bottom panel's check, and its notice shows only later,
        // hence the wait.
        monitor.bottomFragment.recordCheck.performClick();
        MainScreen.waitFor(() -> "snapshot_notice".equals(monitor.noticeText.getText().toString()));
        monitor.recordButton.performClick();
        // The first tap sets the button value to 1. The second tap below ends the recording and
        // shows the montage notice.
        assertEquals(1, monitor.recordButton.getBtnValue());
        monitor.recordButton.performClick();
        assertEquals("montage_notice", monitor.noticeText.getText().toString());

        MainScreen.tapTab(main, com.sydevia.R.id.btn_media);
        MediaFragment media = (MediaFragment) main.mediaFragment;
        // Both lists must show a file of their kind that is no older than start, so files left
        // from earlier runs don't satisfy the check.
        MainScreen.waitFor(() -> listsNew(media.pictureAdapter, ".jpg", start) && listsNew(media.videoAdapter, ".mp4", start));
    }

    @Test
    public void theBottomPanelOpensPlaybackDevicePicturesAndTheCloudPage() {
        MainScreen.logInWithOneCamera("livekim");
        // The camera takes cloud storage plans, none bought: the menu's cloud entry shows.
        com.lib.vendorhttp.VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        MonitorActivity monitor = openLiveView(MainScreen.open());
        MainScreen.waitFor(monitor::isPlaying);

        // Each entry reopens the menu through tapInPanelMenu. The playback start must carry the
        // camera's serial as devId.
        tapInPanelMenu(monitor, R.id.imageViewP);
        assertEquals(MainScreen.DEVICE_SN, nextStarted(monitor, PlayBackActivity.class).getStringExtra("devId"));
        tapInPanelMenu(monitor, R.id.imageViewAll);
        nextStarted(monitor, DeviceMediaActivity.class);
        tapInPanelMenu(monitor, R.id.imageViewL);
        // The cloud page starts later than the other two entries. peekNextStartedActivity waits
        // without consuming the intent, so nextStarted can still pop and check it.
        MainScreen.waitFor(() -> shadowOf(monitor).peekNextStartedActivity());
        nextStarted(monitor, CloudWebActivity.class);
    }

    /** Opens the bottom panel's menu and taps its entry once the entry shows. */
    public static void tapInPanelMenu(MonitorActivity monitor, int entry) {
        // Every call taps the talk check first, so each entry tap begins with the menu opened
        // anew.
        monitor.bottomFragment.talkCheck.performClick();
        View item = monitor.bottomFragment.toolbar.contentView.findViewById(entry);
        // The entry view can be found before it is visible, so the click waits until isShown is
        // true.
        MainScreen.waitFor(item::isShown);
        item.performClick();
    }

    @Test
    public void holdingTheIntercomOpensTheTalkChannelUntilReleased() {
        MainScreen.logInWithOneCamera("livelea");
        MonitorActivity monitor = openLiveView(MainScreen.open());
        MainScreen.waitFor(monitor::isPlaying);

        View intercom = monitor.bottomFragment.intercomButton;
        // The press at (1,1) starts talk asynchronously, so the test polls. The release must end
        // talk at once, so that assertion doesn't wait.
        intercom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MainScreen.waitFor(() -> DeviceMedia.talking(MainScreen.DEVICE_SN));
        intercom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(DeviceMedia.talking(MainScreen.DEVICE_SN));
    }

    @Test
    public void aDeviceWithAnotherPasswordAsksForItAndRefusesTalk() {
        MainScreen.logInWithOneCamera("livemax");
        MainActivity main = MainScreen.open();
        // The wrong password is stored before the live view opens, so the first connection already
        // uses it.
        FunSDK.DevSetLocalPwd(MainScreen.DEVICE_SN, "admin", "not-the-password");
        MonitorActivity monitor = openLiveView(main);

        // The code's password dialog asks for the device password again.
        MainScreen.waitFor(ShadowDialog::getLatestDialog);
        // While the password dialog is up, the stream must not be playing.
        assertFalse(monitor.isPlaying());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The wrong password is stored again before the intercom press, so the talk attempt meets
        // it too.
        FunSDK.DevSetLocalPwd(MainScreen.DEVICE_SN, "admin", "not-the-password");

        View intercom = monitor.bottomFragment.intercomButton;
        intercom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The refused talk shows the Open_Talk_Failed notice, and the talk channel stays closed.
        MainScreen.waitFor(() -> "Open_Talk_Failed".equals(monitor.noticeText.getText().toString()));
        assertFalse(DeviceMedia.talking(MainScreen.DEVICE_SN));
    }

    /** A PTZ camera that tours its presets and tracks motion. */
    static void givePtzAbilities() {
        // The config is wrapped as Name plus a field of the same name, the shape openWith also
        // builds, and sets five PTZ-related flags to true.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "SystemFunction", "{\"Name\":\"SystemFunction\",\"SystemFunction\":"
                + "{\"OtherFunction\":{\"SupportPTZDirectionControl\":true,\"SupportPTZTour\":true,"
                + "\"SupportTraditionalPtzNormalDirect\":true,\"SupportDetectTrack\":true,\"SupportSetDetectTrackWatchPoint\":true}}}", -1, 5000, 0);
    }

    @Test
    public void ptzMovesFlipsToursThroughPresetsAndTracksMotion() {
        MainScreen.logInWithOneCamera("livened");
        givePtzAbilities();
        MonitorActivity monitor = openLiveView(MainScreen.open());
        MainScreen.waitFor(monitor::isPlaying);
        MonitorBottomFragment bottom = monitor.bottomFragment;
        // With these abilities, the bottom panel's pager holds two pages.
        assertEquals(2, bottom.pagerAdapter.getCount());

        // Pressing the left arrow turns the camera until it is let go.
        float middle = bottom.ptzView.getHeight() / 2f;
        // x of 1 at half the height presses the middle of the left edge. The press records the
        // move {2, 1, 4}, and the release sets its second entry to 0.
        bottom.ptzView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, middle, 0));
        assertArrayEquals(new int[]{2, 1, 4}, DeviceMedia.lastPtzMove(MainScreen.DEVICE_SN));
        bottom.ptzView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, middle, 0));
        assertEquals(0, DeviceMedia.lastPtzMove(MainScreen.DEVICE_SN)[1]);

        // Flip is stored on the camera.
        bottom.directionButton.performClick();
        // The direction button opens the PTZ config dialog. Its first switch is toggled, and OK
        // sends Uart.PTZControlCmd, which must carry flipOperation true.
        MainScreen.waitFor(() -> bottom.ptzConfigDialog.dialog.isShowing());
        bottom.ptzConfigDialog.firstSwitch.performClick();
        bottom.ptzConfigDialog.okButton.performClick();
        String flip = MainScreen.waitFor(() -> lastCommand("Uart.PTZControlCmd"));
        assertTrue(flip, flip.contains("\"flipOperation\":true"));

        // Tours run in full screen: three presets make a tour, which starts and stops.
        monitor.fullScreenButton.performClick();
        bottom.tourOnCheck.performClick();
        // The tour fragment is created on the tap, so its views are read only once it exists and
        // is resumed.
        MainScreen.waitFor(() -> bottom.tourFragment != null && bottom.tourFragment.isResumed());
        View panel = bottom.tourFragment.getView();
        View first = panel.findViewById(R.id.ptz_t_w_text_preset_1);
        View second = panel.findViewById(R.id.ptz_t_w_text_preset_2);
        View start = panel.findViewById(R.id.ptz_t_w_text_tour);
        // Each preset shows as selected only after the camera has been set, so each wait finishes
        // before the next preset is tapped.
        for (View point : new View[]{first, second, panel.findViewById(R.id.ptz_t_w_text_preset_3)}) {
            point.performClick();
            MainScreen.waitFor(point::isSelected);
        }
        start.performClick();
        // The tour button toggles: the first tap selects it (tour running), and the second clears
        // it.
        MainScreen.waitFor(start::isSelected);
        start.performClick();
        MainScreen.waitFor(() -> !start.isSelected());

        // A selected preset is gone to on a tap, and deleted from the long-press dialog.
        first.performClick();
        // Tapping the selected first preset sends GotoPreset with Preset 252.
        MainScreen.waitFor(() -> lastCommand("GotoPreset").contains("\"Preset\":252"));
        first.performLongClick();
        ((com.sydevia.widget.ResetDialog) ShadowDialog.getLatestDialog()).actions.getChildAt(1).performClick();
        // The second child of the long-press dialog's actions deletes the preset, after which the
        // first preset is no longer selected.
        MainScreen.waitFor(() -> !first.isSelected());

        // The camera keeps the tour of the two other presets.
        String kept = lastCommand("Uart.PTZTour.[0]");
        // After the delete, the second preset stays selected, and the stored tour lists 253 and
        // 254 without 252.
        assertTrue(kept, second.isSelected() && kept.contains("253") && kept.contains("254") && !kept.contains("252"));

        // The track button turns the panel to motion tracking, which is switched on at the camera.
        bottom.tourOffCheck.performClick();
        // One second of posted main-thread work runs between the two taps on the tour-off check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        bottom.tourOffCheck.performClick();
        com.ui.controls.ListSelectItem track = panel.findViewById(R.id.isi_track);
        // The track item is clicked only after the tracking info layout is visible.
        MainScreen.waitFor(() -> panel.findViewById(R.id.ll_info_track).isShown());
        track.rightImage.performClick();
        MainScreen.waitFor(() -> lastCommand("Detect.DetectTrack").contains("\"enable\":1"));
    }
    @Test
    public void aWhiteLightModeChosenOnTheLightPageIsStoredAndShownOnReopening() {
        // The camera supports a white light whose stored mode is Auto, and the panel shows it at
        // index 0.
        MainActivity main = openWith("livepia", "SystemFunction", "{\"OtherFunction\":{\"SupportCameraWhiteLight\":true}}",
                "Camera.WhiteLight", "{\"WorkMode\":\"Auto\"}");
        MonitorActivity monitor = openLiveView(main);
        showLightPage(monitor);
        WhiteLightPanel light = (WhiteLightPanel) monitor.player.getLightCtrl();
        // The panel is usable once its view is attached and the camera's white-light config has
        // been read.
        MainScreen.waitFor(() -> light.mView.getParent() != null && light.whiteLight != null);
        assertEquals(0, light.modeGroup.getSelectedId());
        // Always on is stored at the camera and shown again.
        WhiteLightPanel shown = (WhiteLightPanel) chooseAndReopen(main, monitor, light.modeGroup, 1, "Camera.WhiteLight", "KeepOpen");
        MainScreen.waitFor(() -> shown.modeGroup.getSelectedId() == 1);
    }

    @Test
    public void aFishEyeLightModeChosenOnTheLightPageIsStoredAndShownOnReopening() {
        // A fisheye camera with a light, switched off.
        MainActivity main = openWith("livefia", "FishEyePlatform", "{\"LedAbility\":1}", "Camera.FishEye", "{\"WorkMode\":2,\"Duty\":50}");

        // The live view asks the camera for its light first, then shows the light page.
        MonitorActivity monitor = openLiveView(main);
        // getLightCtrl is polled until it returns a panel, since the live view asks the camera for
        // its light before it builds one.
        FishEyeLightPanel light = (FishEyeLightPanel) MainScreen.waitFor(monitor.player::getLightCtrl);
        showLightPage(monitor);
        MainScreen.waitFor(() -> light.cameraParamBean != null);
        assertEquals(1, light.modeGroup.getSelectedId()); // off
        // Index 0 is chosen, and the command sent must hold workMode 1. The reopened panel must
        // select index 0 again.
        FishEyeLightPanel shown = (FishEyeLightPanel) chooseAndReopen(main, monitor, light.modeGroup, 0, "Camera.FishEye", "\"workMode\":1");
        MainScreen.waitFor(() -> shown.cameraParamBean != null && shown.modeGroup.getSelectedId() == 0);
    }

    @Test
    public void aWhiteLightInMotionModeShowsThatModeAndItsSettings() {
        // Stored mode Intelligent with a motion-trigger section.
        MainActivity main = openWith("livepic", "SystemFunction", "{\"OtherFunction\":{\"SupportCameraWhiteLight\":true}}",
                "Camera.WhiteLight", "{\"WorkMode\":\"Intelligent\",\"MoveTrigLight\":{\"Level\":3,\"Duration\":30}}");
        MonitorActivity monitor = openLiveView(main);
        showLightPage(monitor);
        WhiteLightPanel light = (WhiteLightPanel) monitor.player.getLightCtrl();
        MainScreen.waitFor(() -> light.mView.getParent() != null && light.whiteLight != null);
        // The label at the selected index is Intelligent_switch, and the motion settings layout is
        // visible.
        assertEquals("Intelligent_switch", light.modeGroup.getData().get(light.modeGroup.getSelectedId()));
        assertTrue(light.intelligentLayout.isShown());
    }

    @Test
    public void autoChosenForADoubleLightIsStoredAndShownOnReopening() {
        // The camera has both white-light and double-bulb support, with the light stored as Close.
        MainActivity main = openWith("livegda", "SystemFunction", "{\"OtherFunction\":{\"SupportCameraWhiteLight\":true,\"SupportDoubleLightBulb\":true}}",
                "Camera.WhiteLight", "{\"WorkMode\":\"Close\"}");
        MonitorActivity monitor = openLiveView(main);
        showLightPage(monitor);
        com.sydevia.componentview.BaseView light = monitor.player.getLightCtrl();
        // This panel is reached only through BaseView, so readiness is polled on isSuccess and the
        // mode group is found by view id.
        MainScreen.waitFor(() -> light.isSuccess);
        RollerRadioGroup modes = light.mView.findViewById(R.id.switch_white_light_radio_group);
        // The Auto index is looked up by its label. If the label were missing, indexOf would give
        // -1, getChildAt(-1) would return null, and the click in chooseAndReopen would throw.
        int auto = modes.getData().indexOf("Auto_model");
        com.sydevia.componentview.BaseView shown = chooseAndReopen(main, monitor, modes, auto, "Camera.WhiteLight", "\"Auto\"");
        MainScreen.waitFor(() -> shown.isSuccess);
        assertEquals(auto, ((RollerRadioGroup) shown.mView.findViewById(R.id.switch_white_light_radio_group)).getSelectedId());
    }

    @Test
    public void closingTheLiveViewReleasesItsPtzModel() {
        // With no configs, openWith only logs in and opens the main screen. The live view's intent
        // and DevicePtzModel are handed to MainScreen.closingReleases, which makes the check.
        MainScreen.closingReleases(MonitorActivity.class, openLiveView(openWith("liveptz")).getIntent(), DevicePtzModel.class);
    }

    @Test
    public void theVigilanceSwitchOfACameraThatStopsAnsweringLeavesTheScreenOpen() {
        // The camera supports human detection alarms, a white light and a double-light box camera,
        // so the light page shows the vigilance entry.
        MainActivity main = openWith("livevig", "SystemFunction", "{\"AlarmFunction\":{\"PEAInHumanPed\":true},"
                + "\"OtherFunction\":{\"SupportCameraWhiteLight\":true,\"SupportDoubleLightBoxCamera\":true}}");
        MonitorActivity monitor = openLiveView(main);
        showLightPage(monitor);
        View light = monitor.player.getLightCtrl().mView;
        MainScreen.waitFor(() -> light.getParent() != null);
        // The camera goes offline only after the light panel is attached, so the vigilance
        // screen's reads fail.
        FunSDK.setOnline(MainScreen.DEVICE_SN, false);
        light.findViewById(R.id.intelligent_vigilance_set).performClick();
        IntelligentVigilanceActivity vigilance = Robolectric.buildActivity(IntelligentVigilanceActivity.class,
                AlarmFlow.started(monitor, IntelligentVigilanceActivity.class)).setup().get();
        // The failed read shows the Data_exception toast.
        MainScreen.waitFor(() -> "Data_exception".equals(ShadowToast.getTextOfLatestToast()));

        vigilance.detectionItem.performClick();
        // Tapping detection after the failure must leave the vigilance screen open.
        assertFalse(vigilance.isFinishing());
    }

    @Test
    public void timingPickedForAFishEyeLightWithoutStoredTimesLeavesTheLightAsItWas() {
        // The camera's light reply carries no timing section.
        MainActivity main = openWith("livefib", "FishEyePlatform", "{\"LedAbility\":1}", "Camera.FishEye", "{\"WorkMode\":2,\"Duty\":50}");
        MonitorActivity monitor = openLiveView(main);
        FishEyeLightPanel light = (FishEyeLightPanel) MainScreen.waitFor(monitor.player::getLightCtrl);
        showLightPage(monitor);
        MainScreen.waitFor(() -> light.cameraParamBean != null);
        // The third mode in the row is tapped on a camera whose light reply has no timing section.
        light.modeGroup.row.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // The work mode stays at 2, the value stored before the tap.
        assertEquals(2, light.fishEyeBean.getWorkMode());
    }

    /** Logs the account in with its camera, places the camera's configs (name, value, …) and opens the main screen. */
    static MainActivity openWith(String account, String... configs) {
        MainScreen.logInWithOneCamera(account);
        // configs are read in pairs, name at i and value at i + 1; an odd count throws
        // ArrayIndexOutOfBoundsException. For example, ("Camera.WhiteLight",
        // "{\"WorkMode\":\"Auto\"}") is sent as
        // {"Name":"Camera.WhiteLight","Camera.WhiteLight":{"WorkMode":"Auto"}}. With no configs
        // the loop is skipped.
        for (int i = 0; i < configs.length; i += 2) {
            FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, configs[i], "{\"Name\":\"" + configs[i] + "\",\"" + configs[i] + "\":" + configs[i + 1] + "}", -1, 5000, 0);
        }
        return MainScreen.open();
    }

    /**
     * Taps the light mode at index, waits until the camera's config holds what was sent, then
     * closes the live view and opens it again on its light page: the light panel it shows.
     */
    static com.sydevia.componentview.BaseView chooseAndReopen(MainActivity main, MonitorActivity monitor,
            com.ui.controls.rollerradiogroup.RollerRadioGroup modes, int index, String config, String sent) {
        // The row's child at index is the mode with that index in the group.
        modes.row.getChildAt(index).performClick();
        MainScreen.waitFor(() -> lastCommand(config).contains(sent));
        // The title bar's left button closes the live view.
        monitor.titleBar.getLeftBtn().performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // a second tap on the row within half a second would count as a double tap
        // The reopened screen is a new MonitorActivity built from a new start, so its light panel
        // reflects what the camera now stores.
        MonitorActivity again = openLiveView(main);
        showLightPage(again);
        return again.player.getLightCtrl();
    }

    /** Taps the light page's title in the bottom panel, once the panel has that page. */
    static void showLightPage(MonitorActivity monitor) {
        java.util.ArrayList<View> title = new java.util.ArrayList<>();
        MainScreen.waitFor(() -> {
            // findViewsWithText appends every view whose text contains the key, compared without
            // case, and the list is only read once it is non-empty.
            monitor.bottomFragment.indicator.findViewsWithText(title, "TR_Monitor_Fun_Light", View.FIND_VIEWS_WITH_TEXT);
            return !title.isEmpty();
        });
        // The first match is the page title that gets tapped.
        title.get(0).performClick();
    }

    /** Whether the media list shows a file of that kind saved since start. */
    static boolean listsNew(TimeHeaderRecyclerAdapter list, String suffix, long start) {
        // A null item list counts as nothing listed yet, not as a failure.
        return list.items != null && list.items.stream().anyMatch(item -> item.getPath().endsWith(suffix) && new File(item.getPath()).lastModified() >= start);
    }

    /** The last command of that name that the stand-in's camera received. */
    public static String lastCommand(String name) {
        // A one-element array lets the callback write the reply. It stays empty when no reply
        // arrives.
        String[] data = {""};
        // A temporary callback receives the reply, and null data is read as an empty string.
        int user = FunSDK.RegUser((msg, content) -> {
            data[0] = content.pData == null ? "" : new String(content.pData);
            return 0;
        });
        FunSDK.DevCmdGeneral(user, MainScreen.DEVICE_SN, 1400, name, 0, 5000, null, -1, 0);
        // Idling the main looper runs the callback before the reply is read.
        ShadowLooper.idleMainLooper();
        // The callback is unregistered, so repeated polls through waitFor don't pile up callbacks.
        FunSDK.UnRegUser(user);
        return data[0];
    }
}
