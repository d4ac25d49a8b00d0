/*
 * Checks the email, phone and password validators on accepted and rejected examples.
 */
package common;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static common.CommonUtils.isValidEmail;
import static common.CommonUtils.isValidPassword;
import static common.CommonUtils.isValidPhone;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks that the login, register and forgot-password screens run on what the user typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTest {

    @Test
    public void accountNamesAndPasswordsAreCheckedBeforeTheyAreSent() {
        assertTrue(isValidEmail("anna@example.com"));
        // A domain without a dot is rejected.
        assertFalse(isValidEmail("anna@example"));

        // Eleven digits starting with 1 pass; ten digits, or a leading 2, are rejected.
        assertTrue(isValidPhone("13812345678"));
        assertFalse(isValidPhone("1381234567"));
        assertFalse(isValidPhone("23812345678"));

        // Eight characters mixing letters and digits pass; seven characters, only digits or only
        // letters are rejected.
        assertTrue(isValidPassword("abc12345"));
        assertFalse(isValidPassword("abc1234"));
        assertFalse(isValidPassword("12345678"));
        assertFalse(isValidPassword("abcdefgh"));
    }
}
