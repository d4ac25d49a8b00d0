package com.sydevia.fragment.device;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Test
    public void theDeviceTabListsTheCameraOfTheAccount() {
        MainScreen.logInWithOneCamera("eve");
        MainActivity main = MainScreen.open();

        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        assertTrue(devices.isVisible());
        assertEquals(1, devices.listAdapter.getCount());
        SDBDeviceInfo row = (SDBDeviceInfo) devices.listAdapter.getItem(0);
        assertEquals(MainScreen.DEVICE_SN, row.getSN());
        assertTrue("the row shows the camera's name", shows(devices.listView, MainScreen.DEVICE_NAME));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
