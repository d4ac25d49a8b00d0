/*
 * Robolectric tests of the account jobs reached from the main screen's Settings tab: changing the
 * password, renaming, cancelling the account, binding a phone, personal tools, the log screen
 * behind the about logo, received files, and the shop, feedback, help and about pages. Screens are
 * walked with next, which takes the last intent a screen started, checks its class and builds it.
 * settingsTab logs in and opens the tab. Results are checked against the account itself with
 * canLogIn, which asks FunSDK for the device list with a name and password. logInWithWeChat signs
 * in by an open id and stores that session in DeviceManager and preferences.
 */
package com.sydevia.activity.localset;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lib.FunSDK;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.mobile.main.MyApplication;
import com.sydevia.activity.ReceiveFileActivity;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.log.AlarmPushLogActivity;
import com.sydevia.activity.log.LoggingActivity;
import com.sydevia.activity.account.BindngPhoneActivity;
import com.sydevia.activity.account.CancellationAccountActivity;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.activity.account.ModifyUserPwdActivity;
import com.ui.controls.XMEditText;
import com.ui.controls.XMPwdEditText;

import com.sydevia.dialog.EditTextDialog;
import com.sydevia.fragment.LocalSettingFragment;
import com.sydevia.manager.DeviceManager;

import common.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab's account jobs, each from the main screen of an account in the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /** Opens the screen that the given one started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch;
        // calling next twice on the same screen needs two launches.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so its views can be clicked at
        // once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MainActivity settingsTab(String user) {
        MainScreen.logInWithOneCamera(user);
        MainActivity main = MainScreen.open();
        MainScreen.tapTab(main, R.id.btn_settings);
        return main;
    }

    /**
     * Set by the tests that open the settings tab and read by assertBackAtLogin, which needs it
     * set first.
     */
    private MainActivity main;

    ModifyUserPwdActivity modifyPasswordScreen(String user) {
        main = settingsTab(user);
        main.findViewById(R.id.settings_personal_setting).performClick();
        PersonalSettingActivity personal = next(main, PersonalSettingActivity.class);
        personal.findViewById(R.id.modify_password).performClick();
        return next(personal, ModifyUserPwdActivity.class);
    }

    /** The main screen logged out to the login screen. */
    void assertBackAtLogin() {
        // The logout is asynchronous; waitFor returns the intent once the main screen has started
        // one.
        Intent login = MainScreen.waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoginPageActivity.class.getName(), login.getComponent().getClassName());
    }

    /** Whether the stand-in's account takes this password now. */
    static boolean canLogIn(String user, String password) {
        // 1 marks a reply that has not yet come; the callback writes the reply's arg1. A value of
        // 0 or more counts as a log-in, and a negative one as refused.
        int[] result = {1};
        // RegUser returns an id that routes FunSDK replies to this callback; passing that id to
        // SysGetDevList makes the reply arrive here.
        int id = FunSDK.RegUser((android.os.Message msg, com.lib.MsgContent content) -> {
            result[0] = msg.arg1;
            return 0;
        });
        FunSDK.SysGetDevList(id, user, password, 0);
        MainScreen.waitFor(() -> result[0] != 1);
        // The callback is unregistered once the reply is in, so later replies do not write into
        // result.
        FunSDK.UnRegUser(id);
        return result[0] >= 0;
    }

    /** Types a word key by key into the name dialog, after clearing it. */
    static void typeKeys(EditTextDialog dialog, String word) {
        // Clearing first and then appending one character at a time fires the text watcher on each
        // key; the idle afterwards runs any posted check.
        dialog.editText.setText("");
        for (char c : word.toCharArray()) {
            dialog.editText.append(String.valueOf(c));
        }
        ShadowLooper.idleMainLooper();
    }

    static void type(ModifyUserPwdActivity screen, int id, String text) {
        ((XMPwdEditText) screen.findViewById(id)).setEditText(text);
    }

    @Test
    public void changingTheAccountPasswordLogsOutToLogInWithTheNewOne() {
        ModifyUserPwdActivity screen = modifyPasswordScreen("pwdamy");
        // The screen fills in the logged-in user's name on its own.
        assertEquals("pwdamy", ((XMEditText) screen.findViewById(R.id.edtTxt_modify_username)).getEditText());

        type(screen, R.id.edtTxt_modify_old_pwd, "secret123");
        type(screen, R.id.edtTxt_modify_new_pwd, "Rq8vLx3wZ");
        type(screen, R.id.edtTxt_modify_confirm_pwd, "Rq8vLx3wZ");
        screen.findViewById(R.id.btn_modify_modify).performClick();

        MainScreen.waitFor(() -> "Modify_pwd_success".equals(ShadowToast.getTextOfLatestToast()));
        // The success dialog is confirmed before the new password is tried and the logout intent
        // is read.
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        assertTrue(canLogIn("pwdamy", "Rq8vLx3wZ"));

        assertBackAtLogin();
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndKeepsThePassword() {
        ModifyUserPwdActivity screen = modifyPasswordScreen("pwdbob");

        type(screen, R.id.edtTxt_modify_old_pwd, "notmine99");
        type(screen, R.id.edtTxt_modify_new_pwd, "Rq8vLx3wZ");
        type(screen, R.id.edtTxt_modify_confirm_pwd, "Rq8vLx3wZ");
        screen.findViewById(R.id.btn_modify_modify).performClick();

        // The refusal is a dialog whose text carries -604000; the old password still logging in
        // shows that nothing changed.
        MainScreen.waitFor(() -> AccountFlow.dialogText().contains("-604000"));
        assertTrue(canLogIn("pwdbob", "secret123"));
    }

    @Test
    public void aSignedInWithWeChatAccountRenamesItselfToAFreeNameOnly() {
        // A separate account holds takenname, so the rename dialog must reject that name.
        AccountFlow.createAccount("takenname", "taken.name@example.com", "secret123");
        MainScreen.logInWithOneCamera("wx_Android_q1");
        // Login type 5 and the user_sys_username_wechat preference are set before the main screen
        // opens, so the settings tab reads them when it builds.
        DeviceManager.getInstance().setLoginType(5);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_sys_username_wechat", "wx_Android_q1");
        MainActivity main = MainScreen.open();
        MainScreen.tapTab(main, R.id.btn_settings);
        LocalSettingFragment settings = (LocalSettingFragment) main.localSettingFragment;

        main.findViewById(R.id.settings_mine_username).performClick();
        // The rename dialog is created by posted work, so the looper is idled before the field is
        // read.
        ShadowLooper.idleMainLooper();
        EditTextDialog dialog = settings.modifyNameDialog;
        typeKeys(dialog, "takenname");
        // The name check is asynchronous; a taken name shows its key in the description and keeps
        // confirm disabled.
        MainScreen.waitFor(() -> "already_register_username".equals(dialog.descView.getText().toString()));
        assertFalse(dialog.confirmView.isEnabled());

        typeKeys(dialog, "freename7");
        MainScreen.waitFor(() -> dialog.confirmView.isEnabled());
        dialog.confirmView.performClick();

        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("freename7", settings.usernameView.getText().toString());
        // The renamed account still takes the password it had at login.
        assertTrue(canLogIn("freename7", "secret123"));
    }

    @Test
    public void cancellingTheAccountWithTheMailedCodeDeletesItAndReturnsToLogin() {
        main = settingsTab("gonegus");
        main.findViewById(R.id.settings_personal_setting).performClick();
        PersonalSettingActivity personal = next(main, PersonalSettingActivity.class);

        personal.findViewById(R.id.cancel_account).performClick();
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        // The cancellation screen starts asynchronously after the confirm tap, so the wait polls
        // for the intent and builds the screen once it appears.
        CancellationAccountActivity cancel = MainScreen.waitFor(() -> {
            Intent intent = shadowOf(personal).getNextStartedActivity();
            return intent == null ? null : Robolectric.buildActivity(CancellationAccountActivity.class, intent).setup().get();
        });
        // The hint key is followed directly by the account's mail address.
        assertEquals("Code_Send_To_Emailgonegus@example.com", cancel.codeHintText.getText().toString());

        cancel.passwordView.setPassword(AccountFlow.codeSentTo("gonegus@example.com"));
        cancel.findViewById(R.id.btn_cancel).performClick();
        // The first tap confirms the cancellation and the second closes the success dialog.
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        MainScreen.waitFor(() -> AccountFlow.dialogText().contains("Cancel_Account_Success"));
        AccountFlow.tapInDialog(R.id.dialog_message_left);

        assertFalse(canLogIn("gonegus", "secret123"));
        assertBackAtLogin();
    }

    /**
     * Logged in with a WeChat identity whose sign-in made it an account of its own, with no phone
     * and no e-mail, as the login leaves it; returns that account's password.
     */
    static String logInWithWeChat(String openId) {
        MainScreen.logInWithOneCamera(openId + "cam");
        // The first sign-in by open id, with id 0, creates the account, and the binding call
        // leaves its phone and e-mail empty.
        FunSDK.SysGetDevListEx(0, openId, "wx", 1, 0);
        FunSDK.SysBindingAccount(0, "", "", 0);
        String[] reply = new String[1];
        int id = FunSDK.RegUser((android.os.Message msg, com.lib.MsgContent content) -> {
            reply[0] = content.str;
            return 0;
        });
        // A second sign-in with the same open id uses a registered id, so its reply string can be
        // read.
        FunSDK.SysGetDevListEx(id, openId, "wx", 1, 0);
        MainScreen.waitFor(() -> reply[0]);
        FunSDK.UnRegUser(id);
        // The password is the reply's paes= field up to the next semicolon; for example,
        // a=1;paes=xy9;b=2 gives xy9. If the reply has no paes= field, replaceAll keeps the whole
        // reply.
        String password = reply[0].replaceAll(".*paes=([^;]*).*", "$1");
        // The name, password and login type are stored where later screens read the logged-in
        // account.
        DeviceManager.getInstance().setLoginType(5);
        DeviceManager.getInstance().setUserName("wx_Android_" + openId);
        DeviceManager.getInstance().setPassword(password);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("user_username_wechat", "wx_Android_" + openId);
        app.account.PasswordCipher.getInstance(RuntimeEnvironment.getApplication()).saveWechatPassword(RuntimeEnvironment.getApplication(), password);
        return password;
    }

    @Test
    public void anAccountWithoutPhoneOrMailIsOfferedToBindAPhoneAndLogsInWithIt() {
        String password = logInWithWeChat("wxbea");
        main = MainScreen.open();
        MainScreen.tapTab(main, R.id.btn_settings);
        View row = main.findViewById(R.id.settings_binding_phone);
        // The bind-phone row shows only once the account is known to lack a phone and e-mail,
        // which happens asynchronously.
        MainScreen.waitFor(() -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        BindngPhoneActivity bind = next(main, BindngPhoneActivity.class);

        ((TextView) bind.findViewById(R.id.et_account)).setText("13912345678");
        bind.findViewById(R.id.register_account_cdv_register).performClick();
        // The code is typed only after the screen echoes the submitted number; codeSentTo reads
        // the code sent to that number.
        MainScreen.waitFor(() -> ((TextView) bind.findViewById(R.id.tv_username)).getText().toString().endsWith("13912345678"));
        ((TextView) bind.findViewById(R.id.register_account_cdv_getcode)).setText(AccountFlow.codeSentTo("13912345678"));
        bind.findViewById(R.id.register_btn_register).performClick();

        MainScreen.waitFor(() -> "bindingSuccess".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bind.isFinishing());
        // The bound phone number now logs in with the password of the WeChat account.
        assertTrue(canLogIn("13912345678", password));
    }

    @Test
    public void personalToolsKeepEachToggleAndClearTheCache() {
        main = settingsTab("tooltim");
        main.findViewById(R.id.settings_personal_tools).performClick();
        PersonalToolsActivity tools = next(main, PersonalToolsActivity.class);
        // The push service starts switched on, read as 1.
        assertEquals(1, tools.pushServiceItem.getRightValue());

        // The push-service and toast toggles each ask for confirmation, the encryption toggle does
        // not, and clearing the cache does.
        tools.findViewById(R.id.push_service_item_background).performClick();
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        tools.findViewById(R.id.push_service_item_toast).performClick();
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        tools.findViewById(R.id.p2p_data_encrypt_item).performClick();
        tools.findViewById(R.id.cache_item).performClick();
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        MainScreen.waitFor(() -> "clear_tip".equals(ShadowToast.getTextOfLatestToast()));

        // The tools screen is opened again so that the toggles are read back from what was stored,
        // not from the first screen's views.
        main.findViewById(R.id.settings_personal_tools).performClick();
        PersonalToolsActivity again = next(main, PersonalToolsActivity.class);
        assertEquals(0, again.pushServiceItem.getRightValue());
        assertEquals(0, again.pushToastItem.getRightValue());
        assertEquals(0, again.encryptItem.getRightValue());
    }

    @Test
    public void fourTapsOnTheAboutLogoShowTheSdkLogAndItsSettings() {
        app.util.PrivacyHelper.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        ((MyApplication) RuntimeEnvironment.getApplication()).initSDK();
        main = settingsTab("loglou");
        main.findViewById(R.id.settings_about).performClick();
        AboutAppActivity about = next(main, AboutAppActivity.class);

        // The log screen opens only after four taps on the logo.
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.about_xm_top).performClick();
        }
        LoggingActivity logs = next(about, LoggingActivity.class);
        // The assertion message prints the log lines, so a failure shows what was logged.
        assertTrue(String.valueOf(logs.logLines), logs.logLines.toString().contains("verification code for loglou@example.com"));

        logs.alarmLogItem.performClick();
        next(logs, AlarmPushLogActivity.class);
    }

    @Test
    public void receivedFilesAreListedFromSettingsAndDeletedFromTheList() throws Exception {
        app.util.PrivacyHelper.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        ((MyApplication) RuntimeEnvironment.getApplication()).initSDK();
        // A 1024-byte file is written under MEDIA_PATH before the settings tab opens, so the
        // received-files screen lists it.
        java.io.File firmware = new java.io.File(MyApplication.MEDIA_PATH, "camera_fw.bin");
        firmware.getParentFile().mkdirs();
        java.nio.file.Files.write(firmware.toPath(), new byte[1024]);
        main = settingsTab("filefay");

        main.findViewById(R.id.settings_receive_file).performClick();
        ReceiveFileActivity received = next(main, ReceiveFileActivity.class);
        android.widget.ListView list = received.findViewById(R.id.act_arl_listview);
        android.view.View row = list.getChildAt(0);
        assertEquals("camera_fw.bin", ((TextView) row.findViewById(R.id.tvFileName)).getText().toString());

        row.findViewById(R.id.btnDelete).performClick();
        // Deleting from the row removes the file from disk as well as from the list.
        assertFalse(firmware.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The settings tab always hides its web mall row: the test starts at the screen that the row opens. */
    @Test
    public void theShopPageOfTheHiddenSettingsRowLoadsItsSite() {
        MainScreen.logInWithOneCamera("mallmo");
        // Built with no intent, since no row opens this screen.
        WebMallActivity mall = Robolectric.buildActivity(WebMallActivity.class).setup().get();
        android.webkit.WebView web = mall.findViewById(R.id.web_mall);
        assertEquals("http://www.mall.example", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theFeedbackPageGetsTheAccountsDevicesAndOpensAddDevice() {
        main = settingsTab("feedfin");
        main.findViewById(R.id.settings_feedback).performClick();
        FeedbackWebViewActivity feedback = next(main, FeedbackWebViewActivity.class);
        android.webkit.WebView web = feedback.findViewById(R.id.help_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://app-support.example/"));

        // What the page's script asks of the XmAppJsSDK interface.
        String data = feedback.getAppDeviceData();
        assertTrue(data, data.contains("\"devId\":\"" + MainScreen.DEVICE_SN + "\""));
        assertTrue(data, data.contains("\"devName\":\"" + MainScreen.DEVICE_NAME + "\""));
        feedback.jumpToAddDev("{}");
        // jumpToAddDev posts its work, so the looper is idled before the started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(com.sydevia.activity.adddevice.AddDeviceActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHelpRowOpensTheHelpPage() {
        main = settingsTab("helphu");
        assertTrue(main.findViewById(R.id.settings_help).isShown());
        main.findViewById(R.id.settings_help).performClick();

        HelpWebActivity help = next(main, HelpWebActivity.class);
        assertEquals("Help", help.titleBar.getTitleText());
        assertTrue(shadowOf(help.webView).getLastLoadedUrl().startsWith("https://help.example"));
    }

    @Test
    public void theAboutScreenShowsTheAppsVersion() {
        main = settingsTab("abel");
        main.findViewById(R.id.settings_about).performClick();

        AboutAppActivity about = next(main, AboutAppActivity.class);
        // The version key is followed directly by V1.0(1).
        assertEquals("Version_With_NumV1.0(1)", ((TextView) about.findViewById(R.id.textListV)).getText().toString());
    }
}
