package com.sydevia.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.manager.PwdErrorManager;

/**
 * Short forms of the prompt dialogs of DialogHelper: a message with confirm and cancel, a message
 * with two labelled buttons, and the prompt for a device password after a login was refused.
 */
public class XMPromptDlg {

    /** Message with confirm (ok) and cancel buttons. */
    public static void onShow(Context context, String message, View.OnClickListener ok, View.OnClickListener cancel) {
        DialogHelper.showConfirmCancelDialog(context, message, ok, cancel);
    }

    /** Message with a left and a right button, each with its own label and action. */
    public static void onShow(Context context, String message, String leftText, String rightText,
                              View.OnClickListener left, View.OnClickListener right) {
        DialogHelper.showCustomButtonDialog(context, message, rightText, leftText, right, left);
    }

    /** As above; cancelable says whether the back key may close it. */
    public static void onShow(Context context, String message, String leftText, String rightText,
                              View.OnClickListener left, View.OnClickListener right, boolean cancelable) {
        DialogHelper.showCustomButtonCancelableDialog(context, message, rightText, leftText, right, left, cancelable);
    }

    /** A longer message with confirm and cancel buttons. */
    public static void onShowMoreDlg(Context context, String message, View.OnClickListener ok, View.OnClickListener cancel) {
        DialogHelper.showConfirmCancelDialog(context, message, ok, cancel);
    }

    /**
     * Asks for the device's user name and password; once they are stored the listener gets seq to
     * send its request again. With finishOnCancel, cancelling closes the current screen.
     */
    public static void onShowPasswordErrorDialog(Activity activity, SDBDeviceInfo devInfo, int seq,
                                                 final PwdErrorManager.OnRepeatSendMsgListener listener, boolean finishOnCancel) {
        DialogHelper.showPasswordErrorDialog(activity, devInfo, seq, listener == null ? null : listener::onSendMsg, finishOnCancel);
    }

    public static void onShowPasswordErrorDialog(Activity activity, SDBDeviceInfo devInfo, int seq,
                                                 PwdErrorManager.OnRepeatSendMsgListener listener) {
        onShowPasswordErrorDialog(activity, devInfo, seq, listener, false);
    }
}
