package com.mobile.base;

import com.sydevia.manager.PwdErrorManager;

import error.ErrorReporter;

/**
 * The older screens' way to show an SDK error (message id and negative result code of a FunSDK
 * reply); ErrorReporter turns the code into the text and shows it.
 */
public class ErrorManager {
    private static final ErrorManager instance = new ErrorManager();

    public static ErrorManager Instance() {
        return instance;
    }

    /**
     * @param closeActivity the screen in front is closed once the error dialog goes away
     */
    public void ShowError(int msgId, int errorId, String str, boolean closeActivity) {
        ErrorReporter.getInstance().showError(msgId, errorId, str, closeActivity);
    }

    /**
     * With a listener the dialog offers a retry, which calls onSendMsg(msgId) so the caller sends
     * the same request again.
     */
    public void ShowError(int msgId, int errorId, String str, boolean closeActivity,
                          PwdErrorManager.OnRepeatSendMsgListener listener) {
        ErrorReporter.getInstance().showError(msgId, errorId, str, closeActivity,
                listener == null ? null : listener::onSendMsg);
    }
}
