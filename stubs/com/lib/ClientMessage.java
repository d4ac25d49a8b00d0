// Stand-in for the device SDK's system notice client (native SDK and cloud in the original):
// there is no notice server, so the notice list is empty.
package com.lib;

public class ClientMessage {
    public static int GetSysMsgList(int user) {
        FunSDK.post(user, EUIMSG.SYS_GET_SYS_MSG_LIST, 0, 0, 0, "[]", null, 0, user);
        return 0;
    }
}
