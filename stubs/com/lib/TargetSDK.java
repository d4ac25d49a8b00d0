// Stand-in for the native target-tracking engine (com.lib.TargetSDK): no engine is present, so
// creating it fails and a run finds no target.
package com.lib;

public class TargetSDK {
    public static long XMIACreate(int type, byte[] init) {
        return -1;
    }

    public static void XMIADestruction() {
    }

    public static byte[] XMIARun(int width, int height, byte[] data) {
        return null;
    }

    public static byte[] XMIARunV2(int width, int height, int outWidth, int outHeight, byte[] i420) {
        return null;
    }
}
