// Stands in for the device SDK's resolution table (com.lib.sdk.bean.ResolutionInfo).
package com.lib.sdk.bean;

/** Maps a device resolution name to its bit index in the resolution masks, and back. */
public class ResolutionInfo {
    private static final String[] NAMES = {"D1", "HD1", "BCIF", "CIF", "QCIF", "VGA", "QVGA", "SVCD",
            "QQVGA", "ND1", "960H", "720P", "960P", "UXGA", "1080P", "WUXGA", "2_5M", "3M", "5M", "1080N",
            "4M"};

    /** The index of the name, or -1 for a name not in the table. */
    public static int GetIndex(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static String GetString(int index) {
        return index >= 0 && index < NAMES.length ? NAMES[index] : "";
    }
}
