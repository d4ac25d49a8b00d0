/*
 * Opens the lock's live view and taps its temporary password button. It sets the end year to 2099
 * and the number of uses to 3, then enters a six-digit password. No save button is tapped: the
 * test waits for the success toast after the password is entered, then checks that the lock stores
 * the password with that date.
 */
package com.sydevia.devset.doorlock.temppwd;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.DoorDevice;
import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.sydevia.activity.doorlock.DoorLockMonitorActivity;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TempPwdActivityTest {

    @Test
    public void aTemporaryPasswordIsStoredOnTheLockForTheChosenTime() {
        DoorDevices.logIn("doortom");
        DoorLockMonitorActivity monitor = DoorDevices.openLock(MainScreen.open());

        monitor.doorLockFragment.tempPwdImage.performClick();
        Intent next = DoorDevices.started(monitor, TempPwdActivity.class);
        TempPwdActivity screen = Robolectric.buildActivity(TempPwdActivity.class, next).setup().get();
        // The presenter can still be null right after setup, hence the wait before the screen is
        // driven.
        MainScreen.waitFor(() -> screen.presenter != null);
        ShadowLooper.idleMainLooper();

        // The validity ends in 2099: picked on the date wheels.
        screen.findViewById(R.id.end_time).performClick();
        ShadowLooper.idleMainLooper();
        screen.datePicker.yearPicker.setValue(2099);
        // The picker's view holds the wheels and, as its second child, a row of buttons; the
        // second button accepts the wheels' date.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) screen.datePicker.getView()).getChildAt(1);
        buttons.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) screen.findViewById(R.id.valid_num_input)).setText("3");
        // A complete password saves.
        screen.passwordView.setPassword("135790");

        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));
        String stored = DoorDevice.temporaryPasswords(DoorDevices.lockSn);
        // 2099- matches the year at the start of a dashed date, whatever month and day the wheels
        // kept.
        assertTrue(stored, stored.contains("135790") && stored.contains("2099-"));
    }
}
