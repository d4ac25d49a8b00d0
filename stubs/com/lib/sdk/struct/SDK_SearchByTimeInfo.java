// Stand-in for the device SDK per-channel record bitmap struct (native SDK in the original).
package com.lib.sdk.struct;

public class SDK_SearchByTimeInfo {
    /** The day's records, one byte for each two minutes: the record type of each minute in a nibble, low nibble first. */
    public byte[] st_1_cRecordBitMap = new byte[720];
}
