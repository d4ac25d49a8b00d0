// Stand-in for the device SDK's binary config ids used with FunSDK.DevSetConfig (native SDK in
// the original).
package com.lib;

public class ECONFIG {
    public static final int SYS_TIME = 1;
    public static final int CFG_TIME_ZONE = 2;
}
