// Stand-in for the device SDK's result callback (native SDK in the original): FunSDK posts every
// reply to the callback registered with FunSDK.RegUser, on the main looper.
package com.lib;

import android.os.Message;

public interface IFunSDKResult {
    int OnFunSDKResult(Message msg, MsgContent content);
}
