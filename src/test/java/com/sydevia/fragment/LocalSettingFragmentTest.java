/*
 * Checks the main screen's settings tab for a logged-in account. It must show the account's user
 * name. Its log-out button must start LoginPageActivity and finish the main screen.
 */
package com.sydevia.fragment;

import android.content.Intent;

import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.LoginPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalSettingFragmentTest {

    @Test
    public void theSettingsTabShowsTheAccount() {
        MainScreen.logInWithOneCamera("hal");
        MainActivity main = MainScreen.open();

        // After tapTab, localSettingFragment is the tab that must be visible.
        MainScreen.tapTab(main, R.id.btn_settings);

        LocalSettingFragment settings = (LocalSettingFragment) main.localSettingFragment;
        assertTrue(settings.isVisible());
        assertEquals("hal", settings.usernameView.getText().toString());
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() {
        MainScreen.logInWithOneCamera("ivy");
        MainActivity main = MainScreen.open();
        MainScreen.tapTab(main, R.id.btn_settings);

        main.findViewById(R.id.settings_log_out).performClick();

        // getNextStartedActivity takes each started Intent off the queue. Any that does not target
        // LoginPageActivity is skipped, and the wait goes on until one does.
        Intent next = MainScreen.waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            return started != null && LoginPageActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
        });
        // The login screen learns through the fromActivity extra that it was opened from
        // "MainActivity".
        assertEquals("MainActivity", next.getStringExtra("fromActivity"));
        assertTrue(main.isFinishing());
    }
}
