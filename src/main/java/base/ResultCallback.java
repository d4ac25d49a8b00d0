/*
 * The outcome of one SDK request; errorMsg in onFailed may be null, leaving the message to explain
 * the failure.
 */
package base;

import android.os.Message;

import com.lib.MsgContent;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailed(Message msg, MsgContent ex, String errorMsg);
}
