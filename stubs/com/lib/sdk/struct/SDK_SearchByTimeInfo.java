// Stand-in for the device SDK per-channel record bitmap struct (native SDK in the original).
package com.lib.sdk.struct;

public class SDK_SearchByTimeInfo {
    /** One bit per minute of the day. */
    public byte[] st_1_cRecordBitMap = new byte[180];
}
