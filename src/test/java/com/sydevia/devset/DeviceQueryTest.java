/*
 * Checks that the about screen shows the chip maker id and release state held by the vendor's
 * device query services. The values are put on the server after the settings open, so the about
 * screen reads them as it opens, and the test waits for each text instead of reading it at once.
 */
package com.sydevia.devset;

import com.lib.vendorhttp.VendorServer;
import com.sydevia.MainScreen;
import com.sydevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** About the device: the chip maker and release state that the vendor's device query services answer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceQueryTest extends DevSettings {

    @Test
    public void theAboutScreenShowsTheChipMakerAndReleaseStateThatTheServicesHold() throws Exception {
        DevSettingActivity settings = DevSettings.open("queryoz");
        VendorServer.putChipOemId(MainScreen.DEVICE_SN, 12);
        VendorServer.putRelease("2024-01-01 00:00:00", true);

        DevAboutSettingActivity about = DevSettings.tap(settings, R.id.lsi_about, DevAboutSettingActivity.class);

        // The chip maker id 12 put above comes back inside licensee(12).
        MainScreen.waitFor(() -> "licensee(12)".equals(about.oemItem.getRightText()));
        MainScreen.waitFor(() -> "Release".equals(about.versionModelItem.getRightText()));
    }
}
