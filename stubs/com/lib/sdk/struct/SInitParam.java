// Stand-in for the device SDK struct passed to FunSDK.Init (native SDK in the original).
package com.lib.sdk.struct;

public class SInitParam {
    public int st_0_nAppType;
    public byte[] st_1_nSource = new byte[64];
    public byte[] st_2_language = new byte[64];
}
