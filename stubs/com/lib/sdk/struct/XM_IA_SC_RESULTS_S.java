// Stand-in for the target-tracking engine result struct (native engine in the original).
package com.lib.sdk.struct;

public class XM_IA_SC_RESULTS_S {
    public XM_IA_TARGET_S st_4_stMainTarget = new XM_IA_TARGET_S();
}
