package app.util;

import android.os.Build;

/**
 * Which way the phone's system sets a dark status bar text, as a number: 1 MIUI's extra window
 * flag, 2 Flyme, 3 Android's own light status bar (6.0 and later), 0 none of them. The ROM is
 * told by RomUtil.
 */
public class RomHelper {

    public static int getRomType() {
        RomUtil.RomType rom = RomUtil.getRomType();
        if (rom == RomUtil.RomType.MIUI) {
            return 1;
        }
        if (rom == RomUtil.RomType.FLYME) {
            return 2;
        }
        return isSystemUiFlagSupported() ? 3 : 0;
    }

    /** The light status bar flag of View.setSystemUiVisibility exists from Android 6.0. */
    public static boolean isSystemUiFlagSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
