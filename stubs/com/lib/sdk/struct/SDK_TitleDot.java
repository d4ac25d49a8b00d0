// Stand-in for the device SDK channel title bitmap struct (native SDK in the original).
package com.lib.sdk.struct;

public class SDK_TitleDot {
    public short st_0_width;
    public short st_1_height;
    /** One bit per pixel of the title. */
    public byte[] st_3_pDotBuf;

    public SDK_TitleDot(int width, int height) {
        st_0_width = (short) width;
        st_1_height = (short) height;
        st_3_pDotBuf = new byte[(Math.max(width, 0) * Math.max(height, 0) + 7) / 8];
    }
}
