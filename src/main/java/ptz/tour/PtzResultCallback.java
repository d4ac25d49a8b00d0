package ptz.tour;

import android.os.Message;

import com.lib.MsgContent;

/**
 * The answer to one PTZ command: its result object (a tour list, preset list, SystemFunction or
 * null), or the failed reply and a text saying why.
 */
public interface PtzResultCallback {
    void onSuccess(Object result);

    void onFailed(Message msg, MsgContent ex, String reason);
}
