/*
 * Checks the device settings screen of a newly logged-in camera: which rows are hidden, which
 * show, and which screen each row starts when tapped. It then follows the paid extension row from
 * unbought to bought. Each test opens the settings through the shared DevSettings steps, which log
 * in, open the main screen and tap the camera's settings button. Later openings go through
 * DevSettings.tapSettings, which reuses the main screen kept in DevSettings.main. Vendor server
 * calls change the account's plans between openings, so the settings are reopened to read the new
 * state.
 */
package com.sydevia.devset;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.lib.vendorhttp.VendorServer;
import com.sydevia.MainScreen;
import com.sydevia.activity.cloud.view.CloudWebActivity;
import com.sydevia.devset.ext.aliele.presenter.SunshineKitchenSetPresenter;
import com.sydevia.devset.ext.aliele.view.SunshineKitchenSetActivity;
import com.sydevia.devset.onekeyshading.view.OneKeyShadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevSettingActivityTest extends DevSettings {

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        // Both permissions are granted before the settings open, so they are already held when the
        // settings screen and the screens its rows start are created.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
        DevSettingActivity settings = DevSettings.open("rowan");
        // The camera takes no cloud plan and has no door lock: those rows stay hidden.
        assertEquals(View.GONE, settings.A.getVisibility());
        assertEquals(View.GONE, settings.x.getVisibility());
        // rows and screens are parallel arrays: row i must start screens[i], so a row added to one
        // array needs its screen at the same index in the other.
        int[] rows = {R.id.lsi_device_basic_setting, R.id.lsi_dev_userpwd, R.id.lsi_record_settings, R.id.lsi_net_settings,
                R.id.lsi_about, R.id.lsi_video_cloud_storage, R.id.lsi_mask_and_timing, R.id.lsi_wlan};
        Class<?>[] screens = {DevBasicSettingActivity.class, DevPsdManageActivity.class, DevRecordSettingActivity.class,
                DevAdvancedSettingActivity.class, DevAboutSettingActivity.class, DevStorageSettingActivity.class,
                OneKeyShadingActivity.class, DevNetWorkSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, settings.findViewById(rows[i]).getVisibility());
            settings.findViewById(rows[i]).performClick();
            // startedIntent keeps waiting while nothing has been started yet, and fails with the
            // started class's name if a different screen opened.
            assertEquals(screens[i].getName(), DevSettings.startedIntent(settings, screens[i].asSubclass(android.app.Activity.class))
                    .getComponent().getClassName());
        }
    }

    @Test
    public void theKitchenExtensionOpensOnlyOnceBought() throws Exception {
        // The first opening only sets up the account and camera; the server starts taking plans
        // after that, so the later settings screen opened by tapSettings is the one that sees it.
        DevSettingActivity unpaid = DevSettings.open("kit");
        VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        unpaid.finish();
        DevSettingActivity settings = DevSettings.tapSettings();
        assertEquals(View.VISIBLE, settings.A.getVisibility());
        // Before any purchase the extension row reads not_opened, and tapping it leads to the
        // cloud web screen with goodsType naming the extension to buy.
        assertEquals("not_opened", settings.F.getRightText());
        Intent shop = DevSettings.startedIntentAfter(settings, R.id.lsi_alicloud, CloudWebActivity.class);
        assertEquals("ext.aliele", shop.getStringExtra("goodsType"));

        VendorServer.buyPlan(MainScreen.DEVICE_SN, "ext.aliele", 30);
        DevSettingActivity paid = DevSettings.tapSettings();
        assertEquals("in_normal_use", paid.F.getRightText());
        // After buyPlan the same row reads in_normal_use and opens the extension's own screen
        // instead, passing the camera's serial as devId.
        SunshineKitchenSetActivity kitchen = DevSettings.tap(paid, R.id.lsi_alicloud, SunshineKitchenSetActivity.class);
        assertEquals(MainScreen.DEVICE_SN, kitchen.getIntent().getStringExtra("devId"));
    }

    @Test
    public void closingTheKitchenExtensionReleasesItsPresenter() throws Exception {
        // Opened and finished at once only to set up the account, so the plan can be bought before
        // the settings that are tapped here are read.
        DevSettings.open("kitrel").finish();
        VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        VendorServer.buyPlan(MainScreen.DEVICE_SN, "ext.aliele", 30);
        Intent kitchen = DevSettings.startedIntentAfter(DevSettings.tapSettings(), R.id.lsi_alicloud, SunshineKitchenSetActivity.class);
        // closingReleases is given the screen class, the intent that starts it, and the presenter
        // class that closing the screen is expected to release.
        MainScreen.closingReleases(SunshineKitchenSetActivity.class, kitchen, SunshineKitchenSetPresenter.class);
    }
}
