/*
 * Adds raw SDK message delivery to the success and error callbacks of ResultListener.
 */
package app.callback2;

import android.os.Message;

import com.lib.MsgContent;

public interface ProtocolCallback extends ResultListener {

    void onSdkMessage(Message msg, MsgContent msgContent);
}
