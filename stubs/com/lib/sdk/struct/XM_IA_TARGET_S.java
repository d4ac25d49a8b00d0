// Stand-in for the target-tracking engine target struct (native engine in the original).
package com.lib.sdk.struct;

public class XM_IA_TARGET_S {
    public XM_IA_RECT_S st_1_stRect = new XM_IA_RECT_S();
}
