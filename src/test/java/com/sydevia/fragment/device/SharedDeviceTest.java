package com.sydevia.fragment.device;

import android.view.View;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.vendorhttp.VendorServer;
import com.sydevia.FreshProcess;
import com.sydevia.MainScreen;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.share.view.ShareFlow;
import com.sydevia.devset.DevSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A device that another account shares with me: its row in the device tab, accepted or rejected there. */
@RunWith(RobolectricTestRunner.class)
public class SharedDeviceTest {

    @Before
    public void freshStart() {
        FreshProcess.start();
        VendorServer.start();
        AccountFlow.noAutoLogin();
    }

    /** Ann shares her camera with Bob; his device tab, with the row of the camera waiting for him tapped. */
    private static DeviceFragment bobsDevicesWithSharedCamera(String ann, String bob) {
        AccountFlow.createAccount(bob, bob + "@example.com", "secret123");
        MainScreen.logInWithOneCamera(ann);
        ShareFlow.shareCamera(ann, bob);
        ShareFlow.closeAll();
        DeviceFragment devices = (DeviceFragment) ShareFlow.logIn(bob).deviceFragment;
        MainScreen.waitFor(() -> devices.listAdapter.getCount() == 1);
        SDBDeviceInfo row = (SDBDeviceInfo) devices.listAdapter.getItem(0);
        assertEquals(MainScreen.DEVICE_SN, row.getSN());
        assertEquals(0, (int) row.getOtherShareDevUserBean().getShareState());
        View view = devices.listAdapter.getView(0, null, devices.listView);
        // The row names the camera as Ann named it.
        assertTrue(DevSettings.shows(view, MainScreen.DEVICE_NAME));
        // The list's first item is its pull-to-refresh header.
        devices.listView.performItemClick(view, devices.listView.getHeaderViewsCount(), 0);
        return devices;
    }

    @Test
    public void acceptingThePendingShareAddsTheDevice() {
        DeviceFragment devices = bobsDevicesWithSharedCamera("rowann", "rowbob");

        ShareFlow.tapText("TR_Accpet");

        MainScreen.waitFor(() -> "TR_Accpet_Share_S".equals(ShadowToast.getTextOfLatestToast()));
        SDBDeviceInfo row = (SDBDeviceInfo) devices.listAdapter.getItem(0);
        assertEquals(MainScreen.DEVICE_SN, row.getSN());
        assertEquals(1, (int) row.getOtherShareDevUserBean().getShareState());
    }

    @Test
    public void rejectingThePendingShareHidesTheDevice() {
        DeviceFragment devices = bobsDevicesWithSharedCamera("rowcat", "rowdan");

        ShareFlow.tapText("TR_Reject");

        MainScreen.waitFor(() -> "TR_Reject_Share_S".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, devices.listAdapter.getCount());
    }
}
