package com.sydevia.devset.panoramic.view;

import android.content.Intent;
import android.view.View;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.main.MyApplication;
import com.sydevia.MainScreen;
import com.sydevia.activity.monitor.view.MonitorActivity;
import com.sydevia.activity.monitor.view.MonitorActivityTest;
import com.sydevia.manager.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowPanormicActivityTest {

    static Intent started(android.app.Activity from, Class<?> screen) {
        return MainScreen.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    /**
     * The device row's panorama icon (myttget), the only entry to the panorama screen, shows only
     * when the preference is_support_panoramicPTZ + the device's id is true, which nothing writes;
     * so the test starts at the screen that the icon opens, with the camera chosen as a tap on
     * its row chooses it.
     */
    @Test
    public void fromThePanoramaScreenWhoseEntryIsHiddenAPanoramaIsTakenStitchedAndAimsTheCameraFromTheLiveView() {
        MainScreen.logInWithOneCamera("livepano");
        // The camera turns over 800 steps; the user agreed to the privacy policy, so the media folders exist.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "GoToPosition",
                "{\"Name\":\"GoToPosition\",\"GoToPosition\":{\"HorSteps\":800,\"HorNow\":0,\"VerStart\":10}}", -1, 5000, 0);
        ((MyApplication) RuntimeEnvironment.getApplication()).initSDK();
        MainScreen.open();
        SDBDeviceInfo camera = DeviceManager.getInstance().getDeviceInfo(MainScreen.DEVICE_SN);
        DeviceManager.getInstance().setCurrentType(camera.st_7_nType);
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
        DeviceManager.getInstance().setCurrentDevice(camera);

        PanoramicPTZActivity capture = Robolectric.buildActivity(PanoramicPTZActivity.class).setup().get();
        capture.progressBar.performClick();
        // The camera turns to nine positions and takes a picture at each.
        Intent stitch = started(capture, ShowPanormicActivity.class);
        ArrayList<String> pictures = stitch.getStringArrayListExtra("imgList");
        assertEquals(9, pictures.size());
        assertTrue(new File(pictures.get(8)).length() > 0);

        ShowPanormicActivity show = Robolectric.buildActivity(ShowPanormicActivity.class, stitch).setup().get();
        File panorama = new File(MyApplication.PATH_PHOTO, MainScreen.DEVICE_SN + "_Panoramic.jpg");
        MainScreen.waitFor(panorama::exists);
        show.monitorButton.performClick();
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class, started(show, MonitorActivity.class)).setup().get();

        // The live view shows the panorama; a finger on its middle sends the camera there.
        MainScreen.waitFor(() -> monitor.panoramaSeekBar.getVisibility() == View.VISIBLE);
        assertEquals(800, monitor.panoramaSeekBar.getMax());
        MainScreen.touchMiddle(monitor.panoramaSeekBar);
        ShadowLooper.idleMainLooper();
        int to = monitor.panoramaSeekBar.getProgress();
        assertTrue(String.valueOf(to), Math.abs(to - 400) <= 4);
        String sent = MonitorActivityTest.lastCommand("OPPTZControl");
        assertTrue(sent, sent.contains("\"left\":" + to) && sent.contains("\"top\":10"));
    }
}
