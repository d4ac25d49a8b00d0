package com.sydevia.devset.panoramic.view;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.lib.FunSDK;
import com.mobile.main.MyApplication;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.activity.monitor.view.MonitorActivity;
import com.sydevia.activity.monitor.view.MonitorActivityTest;
import com.sydevia.fragment.device.DeviceFragment;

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

    @Test
    public void aPanoramaIsTakenStitchedAndAimsTheCameraFromTheLiveView() {
        MainScreen.logInWithOneCamera("livepano");
        // The camera turns over 800 steps; the user agreed to the privacy policy, so the media folders exist.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "GoToPosition",
                "{\"Name\":\"GoToPosition\",\"GoToPosition\":{\"HorSteps\":800,\"HorNow\":0,\"VerStart\":10}}", -1, 5000, 0);
        ((MyApplication) RuntimeEnvironment.getApplication()).initSDK();
        MainActivity main = MainScreen.open();
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;

        devices.listView.getChildAt(devices.listView.getHeaderViewsCount()).findViewById(R.id.myttget).performClick();
        PanoramicPTZActivity capture = Robolectric.buildActivity(PanoramicPTZActivity.class, started(main, PanoramicPTZActivity.class)).setup().get();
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

        // The live view shows the panorama; dragging on it sends the camera to that position.
        MainScreen.waitFor(() -> monitor.panoramaSeekBar.getVisibility() == View.VISIBLE);
        assertEquals(800, monitor.panoramaSeekBar.getMax());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(monitor.panoramaSeekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(monitor.panoramaSeekBar);
        drag.onProgressChanged(monitor.panoramaSeekBar, 400, true);
        drag.onStopTrackingTouch(monitor.panoramaSeekBar);
        ShadowLooper.idleMainLooper();
        String sent = MonitorActivityTest.lastCommand("OPPTZControl");
        assertTrue(sent, sent.contains("\"left\":400") && sent.contains("\"top\":10"));
    }
}
