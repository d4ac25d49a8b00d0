/*
 * Checks under Robolectric that PasswordCipher keeps a remembered password out of plain text in
 * preferences but still returns it. It also checks that a plain password left under
 * "user_password" is returned, then cleared there, and still returned afterwards.
 */
package app.account;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import common.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordCipherTest {

    @Test
    public void aRememberedPasswordIsStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        PasswordCipher cipher = PasswordCipher.getInstance(context);
        PreferenceHelper preferences = PreferenceHelper.getInstance(context);

        cipher.saveAccountPassword(context, "Secret123");

        // The stored value must not hold the plain text, yet it must decrypt back to it.
        assertFalse(preferences.getString("account_user_password", "").contains("Secret123"));
        assertEquals("Secret123", cipher.getPassword(context));

        // A password kept in plain text by an older version is read once and moved to the
        // encrypted slot.
        preferences.putString("user_password", "Older456");
        assertEquals("Older456", cipher.getPassword(context));
        assertEquals("", preferences.getString("user_password", ""));
        // This read happens after the old key is empty, so it proves the password now comes from
        // the encrypted slot.
        assertEquals("Older456", cipher.getPassword(context));
    }
}
