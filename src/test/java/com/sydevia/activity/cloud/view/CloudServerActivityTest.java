package com.sydevia.activity.cloud.view;

import android.content.Intent;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.vendorhttp.VendorServer;
import com.sydevia.DoorDevices;
import com.sydevia.FreshProcess;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.share.view.ShareFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CloudServerActivityTest {

    /**
     * The device tab opens the plan transfer for its action 9, which no view sends (README), so
     * the test starts at the transfer screen with the camera that the action names.
     */
    @Test
    public void onTheTransferScreenThatNoViewOpensAPlanMovesToAnotherDeviceOnlyWhenOneIsBought() {
        FreshProcess.start();
        AccountFlow.noAutoLogin();
        DoorDevices.logIn("tom");
        VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        VendorServer.takesCloudPlans(DoorDevices.doorbellSn);
        ShareFlow.logIn("tom");

        // The devices that can take the camera's plan are listed.
        Intent camera = new Intent().putExtra("devId", MainScreen.DEVICE_SN);
        CloudServerActivity transfer = Robolectric.buildActivity(CloudServerActivity.class, camera).setup().get();
        MainScreen.waitFor(() -> transfer.adapter.getItemCount() == 1);

        // No plan is bought, so the service refuses to move one.
        chooseTheDoorbell(transfer);
        MainScreen.waitFor(() -> "Business_Transfer_f".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, VendorServer.abilities(DoorDevices.doorbellSn).get("xmc.css.vid.enable"));

        VendorServer.buyPlan(MainScreen.DEVICE_SN, "xmc.css", 30);
        chooseTheDoorbell(transfer);
        MainScreen.waitFor(() -> AccountFlow.dialogText().contains("Business_Transfer_s"));
        assertEquals(true, VendorServer.abilities(DoorDevices.doorbellSn).get("xmc.css.vid.enable"));
        assertEquals(false, VendorServer.abilities(MainScreen.DEVICE_SN).get("xmc.css.vid.enable"));
    }

    private static void chooseTheDoorbell(CloudServerActivity transfer) {
        assertEquals(DoorDevices.doorbellSn, ((SDBDeviceInfo) transfer.adapter.devices.get(0)).getSN());
        ShareFlow.row(transfer.recyclerView, 0).findViewById(R.id.itemTransfer).performClick();
        ShareFlow.tapText("confirm");
    }
}
