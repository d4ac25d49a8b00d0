package com.sydevia.manager;

/**
 * Password errors of a device login: after the user has entered the password again, the request
 * that failed is sent once more.
 */
public class PwdErrorManager {

    public interface OnRepeatSendMsgListener {
        /** Sends the failed request again; the argument is the id the error dialog was given. */
        void onSendMsg(int msgId);
    }
}
