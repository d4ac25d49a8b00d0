package com.sydevia.devset;

import com.sydevia.MainScreen;
import com.ui.controls.ListSelectItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DevAdvancedSettingActivityTest extends DevSettings {

    @Test
    public void smartH264AndDetectAndTrackAreSavedAndShownAgain() throws Exception {
        DevSettingActivity settings = DevSettings.open("adele");
        DevAdvancedSettingActivity advanced = DevSettings.tap(settings, R.id.lsi_net_settings, DevAdvancedSettingActivity.class);
        ListSelectItem smart = advanced.findViewById(R.id.item_smart_h264);
        ListSelectItem track = advanced.findViewById(R.id.item_detect_track);
        MainScreen.waitFor(smart::isEnabled);
        assertEquals(0, smart.getRightValue());
        assertEquals(0, track.getRightValue());

        smart.performClick();
        track.performClick();
        advanced.findViewById(R.id.right_tv).performClick();
        MainScreen.waitFor(advanced::isFinishing);
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());

        DevAdvancedSettingActivity again = DevSettings.tap(settings, R.id.lsi_net_settings, DevAdvancedSettingActivity.class);
        ListSelectItem smartAgain = again.findViewById(R.id.item_smart_h264);
        MainScreen.waitFor(() -> smartAgain.getRightValue() == 1);
        assertEquals(1, ((ListSelectItem) again.findViewById(R.id.item_detect_track)).getRightValue());
    }
}
