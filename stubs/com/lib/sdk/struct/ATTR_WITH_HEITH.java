// Stand-in for the device SDK video size attribute struct (native SDK in the original).
package com.lib.sdk.struct;

public class ATTR_WITH_HEITH {
    public int st_0_width;
    public int st_1_height;
}
