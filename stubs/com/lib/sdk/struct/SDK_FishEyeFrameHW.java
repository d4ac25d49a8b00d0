// Stand-in for the device SDK hardware fisheye frame info (native SDK in the original).
package com.lib.sdk.struct;

public class SDK_FishEyeFrameHW extends SDK_FishEyeFrame {
    public int st_0_secene;
}
