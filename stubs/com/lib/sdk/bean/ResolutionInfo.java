// Stands in for the device SDK's resolution table (com.lib.sdk.bean.ResolutionInfo).
package com.lib.sdk.bean;

import record.EncodeCapabilityHelper;

/** Maps a device resolution name to its index in the resolution masks, and back. */
public class ResolutionInfo {

    public static int GetIndex(String name) {
        String[] names = EncodeCapabilityHelper.resolutionNames;
        for (int i = 0; i < names.length; i++) {
            if (names[i].trim().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static String GetString(int index) {
        String[] names = EncodeCapabilityHelper.resolutionNames;
        return index >= 0 && index < names.length ? names[index].trim() : "";
    }
}
