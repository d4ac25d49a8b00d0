// Stand-in for the device SDK's reply payload (native SDK in the original): carried as
// Message.obj of every reply that FunSDK posts to an IFunSDKResult.
package com.lib;

public class MsgContent {
    /** The handle of the player or download the reply is about, else the user id. */
    public int sender;
    /** The seq the caller passed with the request. */
    public int seq;
    /** The name of the config or command, a device id or a reply text. */
    public String str;
    /** Binary or JSON reply data. */
    public byte[] pData;
    /** The command id of a DevCmdGeneral/DevSetConfigJson reply, or a count. */
    public int arg3;
}
