// Stand-in for the target-tracking engine rectangle struct (native engine in the original).
package com.lib.sdk.struct;

public class XM_IA_RECT_S {
    public short st_0_s16X1;
    public short st_1_s16Y1;
    public short st_2_s16X2;
    public short st_3_s16Y2;
}
