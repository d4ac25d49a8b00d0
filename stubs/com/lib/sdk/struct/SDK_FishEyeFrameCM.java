// Stand-in for the device SDK distortion-correction frame info (native SDK in the original).
package com.lib.sdk.struct;

public class SDK_FishEyeFrameCM extends SDK_FishEyeFrame {
    public int st_0_camera;
}
