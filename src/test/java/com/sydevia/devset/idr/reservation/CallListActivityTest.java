/*
 * Follows one call reservation from the doorbell's settings screen. The test logs in, opens the
 * settings and taps the reservation row to get the list Intent. It then adds an entry through
 * CallSetActivity, saved with the values it opens with, and reopens the list expecting one entry.
 */
package com.sydevia.devset.idr.reservation;

import android.content.Intent;

import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.sydevia.devset.idr.IDRMainSetActivity;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CallListActivityTest {

    @Test
    public void aReservedCallTimeIsStoredOnTheDoorbellAndListedAgain() {
        DoorDevices.logIn("doorbea");
        IDRMainSetActivity settings = DoorDevices.openDoorbellSettings(MainScreen.open());

        // The reservation row.
        Intent listIntent = DoorDevices.tapRow(settings, R.id.idrmain_set_activity_08b8, CallListActivity.class);
        CallListActivity list = DoorDevices.open(CallListActivity.class, listIntent);
        // The item count is read only after callService is set and the loading dialog is gone.
        MainScreen.waitFor(() -> list.callService != null && !LoadingDialog.isShowing(list));
        // A fresh doorbell holds no reservations.
        assertEquals(0, list.adapter.getItemCount());

        ((XTitleBar) list.findViewById(R.id.title_bar)).getRightBtn().performClick();
        // The title bar's right button starts CallSetActivity. It is saved at once with whatever
        // values it opens with.
        CallSetActivity add = DoorDevices.open(CallSetActivity.class, DoorDevices.started(list, CallSetActivity.class));
        ((XTitleBar) add.findViewById(R.id.call_set_title)).getRightBtn().performClick();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        // Reopened, the list shows what the doorbell holds.
        CallListActivity again = DoorDevices.open(CallListActivity.class, listIntent);
        // The count is polled rather than asserted once, since the reopened list fills after it
        // loads.
        MainScreen.waitFor(() -> again.adapter.getItemCount() == 1);
    }
}
