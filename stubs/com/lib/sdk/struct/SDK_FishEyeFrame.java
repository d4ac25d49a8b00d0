// Stand-in for the device SDK fisheye frame info base struct (native SDK in the original).
package com.lib.sdk.struct;

public class SDK_FishEyeFrame {
}
