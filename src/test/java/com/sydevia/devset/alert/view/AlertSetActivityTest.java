package com.sydevia.devset.alert.view;

import android.app.Dialog;
import android.content.Intent;

import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.manager.DeviceManager;
import com.ui.controls.ListSelectItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AlertSetActivityTest {

    /** A line rule's crossing direction is picked in the dialog that its Direction button opens, which marks it when opened again. */
    @Test
    public void aLineRulesDirectionIsPickedInItsDialog() {
        MainScreen.logInWithOneCamera("alertdir");
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
        Intent rule = new Intent().putExtra(AlertSetActivity.ALERT_TYPE, 0)
                .putExtra(AlertSetActivity.POINTS, new float[]{1024, 4096, 7168, 4096});
        AlertSetActivity alert = Robolectric.buildActivity(AlertSetActivity.class, rule).setup().get();

        MainScreen.tap(alert.findViewById(R.id.top));
        Dialog directions = ShadowDialog.getLatestDialog();
        MainScreen.tap(directions.findViewById(R.id.item1));
        MainScreen.tap(directions.findViewById(R.id.btn_sure));
        assertFalse(directions.isShowing());

        MainScreen.tap(alert.findViewById(R.id.top));
        ListSelectItem bToA = ShadowDialog.getLatestDialog().findViewById(R.id.item1);
        assertEquals(1, bToA.getRightValue());
    }
}
