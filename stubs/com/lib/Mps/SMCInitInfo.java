// Stand-in for the device SDK's alarm push init struct (native SDK in the original).
package com.lib.Mps;

public class SMCInitInfo {
    public byte[] st_2_token = new byte[256];
}
