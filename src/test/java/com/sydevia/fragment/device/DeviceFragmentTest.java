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
        ViewGroup rootDbg = (ViewGroup) devices.getView(); for (int i = 0; i < rootDbg.getChildCount(); i++) System.out.println("DBG child " + i + " " + rootDbg.getChildAt(i).getClass().getSimpleName() + " h=" + rootDbg.getChildAt(i).getHeight() + " vis=" + rootDbg.getChildAt(i).getVisibility());
        System.out.println("DBG lv vis=" + devices.listView.getVisibility() + " h=" + devices.listView.getHeight() + " w=" + devices.listView.getWidth() + " children=" + devices.listView.getChildCount() + " adapterCount=" + devices.listView.getAdapter().getCount() + " drag vis=" + devices.dragListView.getVisibility() + " dragChildren=" + devices.dragListView.getChildCount() + " root h=" + devices.getView().getHeight());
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
