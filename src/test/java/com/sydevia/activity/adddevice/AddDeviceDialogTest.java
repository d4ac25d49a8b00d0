/*
 * Covers the LAN search of AddDeviceDialog. Two devices sit on different Wi-Fi networks while the
 * phone is on "Home". The dialog must list only the device on that network. Tapping it leads
 * through the login and name screens to a main screen that lists it, with the new login stored.
 */
package com.sydevia.activity.adddevice;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.NearbyDevices;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.sydevia.MainScreen;
import com.sydevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.adddevice.AddDeviceDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceDialogTest {

    /** The LAN search lists the devices on the phone's Wi-Fi; a tapped one is added and named. */
    @Test
    public void aDeviceFoundOnTheLanIsAdded() {
        String sn = "d4a0000000000005";
        // The first device is placed on "Office", so it must stay out of the list.
        NearbyDevices.place("d4b0000000000006", 0, "ij56", "kl1234", "Office");
        NearbyDevices.place(sn, 0, "mn78", "op5678", "Home");
        AddDeviceFlow.phoneOnWifi("Home");

        AddDevicePreActivity pre = AddDeviceFlow.tapPlus("doug");
        AddDeviceFlow.click(pre, R.id.pre_btn_search_ap_device);
        AddDeviceDialog search = pre.apConnector;
        MainScreen.waitFor(() -> search.deviceAdapter.getCount() > 0);
        // The wait only needs a count above zero; asserting exactly 1 afterwards also rules out a
        // second entry for the same device.
        assertEquals("only the device on the phone's Wi-Fi, once", 1, search.deviceAdapter.getCount());
        assertEquals(sn, G.ToString(((SDK_CONFIG_NET_COMMON_V2) search.searchResults.get(0)).st_14_sSn));
        // Position 0 of the list is its pull-to-refresh header.
        search.deviceList.performItemClick(null, 1, 0);

        // The device's login is replaced with owner2, the value the last assertion reads back.
        SetDevNameActivity name = AddDeviceFlow.setLoginAndPassword(pre, "owner2", "Cam2024ok");
        name.nameEdit.setText("Hall");
        AddDeviceFlow.click(name, R.id.btn_device_add_save);

        AddDeviceFlow.mainScreenLists(name, sn);
        assertEquals("owner2", FunSDK.DevGetLocalUserName(sn));
    }
}
