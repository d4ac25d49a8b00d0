/*
 * Tests LoginPageActivity as reached through AccountFlow.openLogin, each starting from a fresh
 * process with automatic login turned off. An account made through FunSDK logs in and the screen
 * starts MainActivity and finishes. A wrong password leaves an error dialog and starts nothing. A
 * second open after a login logs in by itself. Local mode opens the main screen with a device
 * added to the SDK beforehand.
 */
package com.sydevia.activity.account;

import android.content.Intent;
import android.widget.TextView;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.main.DataCenter;
import com.sydevia.FreshProcess;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sydevia.manager.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

    @Before
    public void noAutoLogin() {
        // The fresh process comes first and the auto-login flag is written after it, so no test
        // inherits a login choice saved by another.
        FreshProcess.start();
        AccountFlow.noAutoLogin();
    }

    private static void logIn(LoginPageActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.identify_edit)).setText(user);
        ((TextView) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login).performClick();
        // The login tap shows the privacy dialog first; agree throws if no dialog is showing.
        AccountFlow.agree();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggingInOpensTheMainScreen() {
        AccountFlow.createAccount("acctann", "acct.ann@example.com", "secret123");
        LoginPageActivity login = AccountFlow.openLogin();

        logIn(login, "acctann", "secret123");

        // waitFor returns the first non-null intent the login screen started.
        Intent next = MainScreen.waitFor(() -> AccountFlow.nextStarted(login));
        assertEquals(MainActivity.class.getName(), screen(next));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnTheLoginScreen() {
        AccountFlow.createAccount("acctcat", "acct.cat@example.com", "secret123");
        LoginPageActivity login = AccountFlow.openLogin();

        logIn(login, "acctcat", "wrong1234");

        // The lambda gives null until the dialog text holds the code, so waitFor keeps polling.
        // The assertion's message is then the whole dialog text.
        String error = MainScreen.waitFor(() -> {
            String text = AccountFlow.dialogText();
            return text.contains("-604000") ? text : null;
        });
        assertTrue(error, error.contains("-604000"));
        assertNull(AccountFlow.nextStarted(login));
    }

    @Test
    public void theNextStartLogsInAutomatically() {
        AccountFlow.createAccount("acctdan", "acct.dan@example.com", "secret123");
        LoginPageActivity first = AccountFlow.openLogin();
        logIn(first, "acctdan", "secret123");
        MainScreen.waitFor(() -> AccountFlow.nextStarted(first));

        // The first login in this test saved the auto-login choice, so the second open logs in
        // without a tap and shows the saved name in the field.
        LoginPageActivity again = AccountFlow.openLogin();

        Intent next = MainScreen.waitFor(() -> AccountFlow.nextStarted(again));
        assertEquals(MainActivity.class.getName(), screen(next));
        assertEquals("acctdan", ((TextView) again.findViewById(R.id.identify_edit)).getText().toString());
    }

    @Test
    public void theLocalModeOpensTheMainScreenWithTheLanDevices() {
        // Local mode is set up and one device with that serial is added before the login screen
        // opens, so the main screen's device list can hold it.
        FunSDK.SysInitLocal("lan");
        SDBDeviceInfo camera = new SDBDeviceInfo();
        G.SetValue(camera.st_0_Devmac, "0f1e2d3c4b5a6978");
        FunSDK.SysAddDevice(0, G.ObjToBytes(camera), "", "", 0);
        LoginPageActivity login = AccountFlow.openLogin();

        login.findViewById(R.id.ap_login_check).performClick();
        AccountFlow.agree();

        Intent next = MainScreen.waitFor(() -> AccountFlow.nextStarted(login));
        assertEquals(MainActivity.class.getName(), screen(next));
        // Local mode is expected to leave login type 2.
        assertEquals(2, DeviceManager.getInstance().getLoginType(login));
        assertTrue(DataCenter.getInstance().getDevList().stream().anyMatch(d -> "0f1e2d3c4b5a6978".equals(d.getSN())));
    }
}
