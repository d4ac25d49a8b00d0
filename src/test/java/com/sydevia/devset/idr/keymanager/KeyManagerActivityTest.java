/*
 * Checks that the doorbell key screen saves per-press actions and loads them again.
 * primaryKeyItems and secondaryKeyItems are arrays of rows indexed the same way. Only secondary
 * rows 1 and 3 are changed, and primary row 3 is rechecked to show it was left alone. Saving
 * closes the screen, so the test waits on isFinishing rather than on a toast.
 */
package com.sydevia.devset.idr.keymanager;

import android.content.Intent;

import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeyManagerActivityTest {

    @Test
    public void theDoorbellKeysPressActionsAreStoredOnItAndShownOnReopening() {
        Intent intent = DoorDevices.doorbellRow("keykim", R.id.idrmain_set_activity_048a, KeyManagerActivity.class);
        KeyManagerActivity screen = DoorDevices.open(KeyManagerActivity.class, intent);
        // The test waits for the loading dialog to go before reading any row.
        MainScreen.waitFor(() -> !LoadingDialog.isShowing(screen));
        // A new doorbell: a long press opens its hotspot, a short press pushes a message, both with a tone.
        assertTrue(screen.primaryKeySwitch.isBtnChecked());
        assertEquals(1, screen.primaryKeyItems[3].getRightValue());
        assertEquals(1, screen.secondaryKeyItems[3].getRightValue());
        // The short press now also records, and its message push is turned off.
        screen.secondaryKeyItems[1].rightImage.performClick();
        // Row 1 turns on and row 3 turns off, both for the secondary key only.
        screen.secondaryKeyItems[3].rightImage.performClick();
        ((XTitleBar) screen.findViewById(R.id.key_manager_activity_0489)).getRightBtn().performClick();
        // Finishing the screen is the signal that the save has completed.
        MainScreen.waitFor(screen::isFinishing);

        KeyManagerActivity again = DoorDevices.open(KeyManagerActivity.class, intent);
        MainScreen.waitFor(() -> !LoadingDialog.isShowing(again));
        assertEquals(1, again.secondaryKeyItems[1].getRightValue());
        assertEquals(0, again.secondaryKeyItems[3].getRightValue());
        assertEquals(1, again.primaryKeyItems[3].getRightValue());
        // The reopened screen must stay open once loaded.
        assertFalse(again.isFinishing());
    }
}
