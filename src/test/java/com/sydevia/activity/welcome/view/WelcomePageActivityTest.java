/*
 * Robolectric tests that start the welcome screen from a fresh process and check where it sends
 * the user next. Each test builds the activity through launch() with a launcher, share or view
 * intent, then acts through AccountFlow helpers or the privacy dialog. It then checks the intent
 * the screen started, whether the screen finishes, and what consent is stored. firstStart runs
 * before every test and clears consent, so a plain launch meets the privacy dialog; tests that
 * must get past it set consent to true before launching.
 */
package com.sydevia.activity.welcome.view;

import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sydevia.FreshProcess;
import com.sydevia.R;
import com.sydevia.activity.ReceiveFileActivity;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.dialog.WebViewDlg;
import com.sydevia.manager.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.util.PrivacyHelper;
import common.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomePageActivityTest {

    @Before
    public void firstStart() {
        FreshProcess.start();
        // Consent is cleared on every run so no test inherits an earlier test's agreement.
        PrivacyHelper.setPrivacyAgreed(RuntimeEnvironment.getApplication(), false);
    }

    private static WelcomePageActivity launch(Intent intent) {
        // setup() carries the activity through create, start and resume, so its start-up decisions
        // (dialog, forwarding, finishing) have already run when the test looks.
        return Robolectric.buildActivity(WelcomePageActivity.class, intent).setup().get();
    }

    private static Intent launcher() {
        // This is the intent a home-screen launcher sends, giving the screen its ordinary start
        // path rather than a share or link path.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void agreeingToThePrivacyPolicyGoesOnToTheLoginScreen() {
        WelcomePageActivity welcome = launch(launcher());

        AccountFlow.agree();

        Intent next = AccountFlow.nextStarted(welcome);
        assertEquals(LoginPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WelcomePageActivity", next.getStringExtra("fromActivity"));
        assertTrue(PrivacyHelper.isPrivacyAgreed(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        WelcomePageActivity welcome = launch(launcher());

        // The dialog's right button is the refusal: the screen must finish without starting
        // anything, which nextStarted reports as null, and consent stays false.
        AccountFlow.tapInDialog(R.id.dialog_message_right);

        assertTrue(welcome.isFinishing());
        assertNull(AccountFlow.nextStarted(welcome));
        assertFalse(PrivacyHelper.isPrivacyAgreed(welcome));
    }

    @Test
    public void aSharedFileIsHandedToTheReceivedFilesScreen() throws Exception {
        // Consent is set first so the dialog does not hold up the hand-off, and the content
        // resolver gets a stream for the URI so the shared file has bytes to copy.
        PrivacyHelper.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        Uri file = Uri.parse("content://files/firmware.bin");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(file, new ByteArrayInputStream("BIN".getBytes()));
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, file);

        WelcomePageActivity welcome = launch(share);

        Intent next = AccountFlow.nextStarted(welcome);
        assertEquals(ReceiveFileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Building the received-files screen from the forwarded intent checks that the intent
        // carries enough for it to stay open and show its success tip. It also checks that the
        // screen copies "BIN" into the media path under the URI's last segment, firmware.bin.
        ReceiveFileActivity received = Robolectric.buildActivity(ReceiveFileActivity.class, next).setup().get();
        assertFalse("not sent back to the welcome screen", received.isFinishing());
        assertTrue(AccountFlow.dialogText().contains("TR_Receive_File_Success_Tip"));
        assertEquals("BIN", new String(Files.readAllBytes(new File(CommonUtils.getMediaPath(received), "firmware.bin").toPath())));
    }

    @Test
    public void aScreenThatAndroidRestoresInAFreshProcessGoesBackToTheWelcomeScreen() {
        // Built with no intent, as Android brings this screen back in a new process without the
        // welcome screen having run; it must finish and restart the welcome screen.
        ReceiveFileActivity restored = Robolectric.buildActivity(ReceiveFileActivity.class).setup().get();

        assertTrue(restored.isFinishing());
        Intent restart = AccountFlow.nextStarted(restored);
        assertEquals(WelcomePageActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be among the restart's flags, so the welcome screen starts
        // a cleared task rather than landing on top of the restored one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** With real text layout, so that a finger finds the link under it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLinksInThePrivacyDialogOpenTheAgreementAndThePolicy() {
        WelcomePageActivity welcome = launch(launcher());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_message);
        // The test relies on the first span opening the service agreement and the second the
        // privacy policy, as the fragment tags checked below show.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);

        tapLink(message, links[0]);
        tapLink(message, links[1]);
        // Both dialogs are fragments, so the main looper is idled to commit their transactions
        // before they are looked up by tag.
        ShadowLooper.idleMainLooper();

        WebViewDlg agreement = (WebViewDlg) welcome.getSupportFragmentManager().findFragmentByTag("Service_Agreement");
        WebViewDlg policy = (WebViewDlg) welcome.getSupportFragmentManager().findFragmentByTag("Privacy_Policy");
        // The URL doubles as the failure message, so a wrong link shows what it pointed at.
        assertTrue(agreement.url, agreement.url.contains("type=protocol"));
        assertTrue(policy.url, policy.url.contains("type=privacy"));
    }

    /** A finger down and up on the middle of the link's text. */
    private static void tapLink(TextView text, ClickableSpan link) {
        Spanned spanned = (Spanned) text.getText();
        // This is the span's midpoint by integer division: a span from 10 to 21 gives offset 15,
        // inside the link rather than on its edge.
        int at = (spanned.getSpanStart(link) + spanned.getSpanEnd(link)) / 2;
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(at);
        // Layout positions are relative to the text, so padding is added and scroll taken off to
        // get the view coordinates that a touch event uses.
        float x = layout.getPrimaryHorizontal(at) + text.getTotalPaddingLeft() - text.getScrollX();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop() - text.getScrollY();
        // Down at time 0 and up at 10 ms at the same point, so the text view receives a tap on
        // that span.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aDeviceLinkIsKeptForAfterLoginAndTheStartGoesOn() {
        PrivacyHelper.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        // This is a view intent whose sn query parameter names a device. With consent already
        // given, the screen keeps that serial as pending and carries on through the guide to login
        // instead of finishing.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/add?sn=1234567890abcdef"));

        WelcomePageActivity welcome = launch(link);

        assertEquals("1234567890abcdef", DeviceManager.getInstance().getPendingSn());
        assertFalse(welcome.isFinishing());
        AccountFlow.throughTheGuide(welcome);
        assertEquals(LoginPageActivity.class.getName(), AccountFlow.nextStarted(welcome).getComponent().getClassName());
    }
}
