package com.ui.controls.data;

/**
 * Colours of the record bars on the time line, by record type: 0 is no record, 1 an ordinary
 * recording, and 2 to 4 the alarm-triggered kinds.
 */
public class RecordInfo {
    public static final int[] color_type = {
            0x00000000,
            0xFF2399E2,
            0xFFE53935,
            0xFFFF9800,
            0xFFFFC107,
    };
}
