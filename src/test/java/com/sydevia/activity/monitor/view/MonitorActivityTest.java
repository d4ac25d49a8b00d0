package com.sydevia.activity.monitor.view;

import android.content.Intent;

import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.fragment.device.DeviceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {

    @Test
    public void tappingTheCameraOpensItsLiveView() {
        MainScreen.logInWithOneCamera("jon");
        MainActivity main = MainScreen.open();
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;

        devices.listView.performItemClick(devices.listView.getChildAt(devices.listView.getHeaderViewsCount()),
                devices.listView.getHeaderViewsCount(), 0);

        Intent live = MainScreen.waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            return started != null && MonitorActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
        });
        // The live view gets four window slots; the tapped camera is in the first.
        assertEquals(MainScreen.DEVICE_SN, live.getStringArrayExtra("devIds")[0]);

        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class, live).setup().get();
        // The stand-in opens the camera's stream (it renders no picture).
        MainScreen.waitFor(monitor::isPlaying);
        assertEquals(MainScreen.DEVICE_SN, monitor.titleBar.getTitleText());
        assertTrue(monitor.bottomFragment.isAdded());
    }
}
