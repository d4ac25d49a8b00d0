package error;

import android.app.Activity;
import android.util.Log;

import com.lib.FunSDK;
import com.sydevia.dialog.DialogHelper;
import com.ui.base.APP;

import app.account.IntEventListener;

/**
 * Shows an SDK error (the message id and the negative result code of a FunSDK reply) to the user
 * on the screen in front.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static ErrorReporter instance;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    /**
     * The text shown for a result code.
     */
    public static String getErrorMessage(int errorId) {
        return FunSDK.TS("operator_failed") + "(" + errorId + ")";
    }

    /**
     * @param closeActivity the screen in front is closed once the error dialog goes away
     */
    public void showError(int msgId, int errorId, String str, boolean closeActivity) {
        showError(msgId, errorId, str, closeActivity, null);
    }

    /**
     * With a retry listener the dialog offers a retry, which calls the listener with msgId so the
     * caller can send the same request again; cancel then closes the screen if closeActivity is
     * set.
     */
    public void showError(int msgId, int errorId, String str, boolean closeActivity, IntEventListener retry) {
        Log.e(TAG, "msg " + msgId + " error " + errorId + " " + str);
        Activity activity = APP.CurActive();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = getErrorMessage(errorId);
        if (retry == null) {
            DialogHelper.showFeedbackDialog(activity, message, closeActivity);
            return;
        }
        DialogHelper.showConfirmCancelDialog(activity, message, v -> retry.onEvent(msgId), v -> {
            if (closeActivity) {
                activity.finish();
            }
        });
    }
}
