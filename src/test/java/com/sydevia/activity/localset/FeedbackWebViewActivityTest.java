package com.sydevia.activity.localset;

import com.lib.FunSDK;
import com.lib.vendorhttp.VendorServer;
import com.mobile.main.MyApplication;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.devset.DevSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackWebViewActivityTest {

    /** Settings tab › Feedback: the page asks for the phone's log, which the vendor's service keeps. */
    @Test
    public void theLogThePageAsksForIsUploaded() {
        FeedbackWebViewActivity feedback = openFeedback("fay");

        // What the page's script calls.
        feedback.upLoadLog();

        String userId = FunSDK.GetFunStrAttr(12);
        String log = MainScreen.waitFor(() -> VendorServer.uploadedLog(userId));
        assertTrue(log, log.contains("log to " + MyApplication.PATH_LOG));
        // The service answered: the zip that was sent is cleared away.
        MainScreen.waitFor(() -> !new File(MyApplication.PATH_LOG, "log.zip").exists());
    }

    /** The page's script asks for the phone's log file under an id: the vendor's service keeps it under that id. */
    @Test
    public void theLogFileThePageAsksForIsKeptUnderItsId() {
        FeedbackWebViewActivity feedback = openFeedback("fenna");

        feedback.uploadLogFile("fb-4711");

        String log = MainScreen.waitFor(() -> VendorServer.uploadedFile("fb-4711"));
        assertTrue(log, log.contains("log to " + MyApplication.PATH_LOG));
    }

    /** Logs in and opens Settings tab › Feedback. */
    private static FeedbackWebViewActivity openFeedback(String name) {
        MainScreen.logInWithOneCamera(name);
        // The login sets the app's folders; the SDK writes its log there.
        MyApplication.getInstance().initLocalPath();
        MainActivity main = MainScreen.open();
        MainScreen.tapTab(main, R.id.btn_settings);
        return DevSettings.tap(main, R.id.settings_feedback, FeedbackWebViewActivity.class);
    }
}
