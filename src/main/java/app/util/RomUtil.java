/*
 * Guesses which vendor system build the device runs. Build.MANUFACTURER is matched first, ignoring
 * case. If it is empty or unrecognized, vendor-specific system properties are probed through
 * BuildProp, and OTHER is returned when nothing matches or the properties cannot be read.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import com.lib.sdk.bean.StringUtils;

import java.io.IOException;

public abstract class RomUtil {

    public enum RomType {
        MIUI, FLYME, EMUI,
        SAMSUNG,
        VIVO,
        OPPO,
        ULONG,
        LETV,
        OTHER;

        /**
         * Builds a new array on each call, in declaration order.
         */
        public static RomType[] allTypes() {
            return new RomType[]{
                    MIUI, FLYME, EMUI, SAMSUNG, VIVO, OPPO, ULONG, LETV, OTHER};
        }
    }

    /**
     * 根据厂商和系统属性判断ROM类型
     */
    public static RomType getRomType() {
        RomType result = RomType.OTHER;
        String manufacturer = Build.MANUFACTURER;
        // The first matching name wins, and a recognized manufacturer returns before any property
        // is read.
        if (!StringUtils.isStringNULL(manufacturer)) {
            if ("huawei".equalsIgnoreCase(manufacturer))
                return RomType.EMUI;
            if ("meizu".equalsIgnoreCase(manufacturer))
                return RomType.FLYME;
            if ("xiaomi".equalsIgnoreCase(manufacturer))
                return RomType.MIUI;
            if ("vivo".equalsIgnoreCase(manufacturer))
                return RomType.VIVO;
            if ("oppo".equalsIgnoreCase(manufacturer))
                return RomType.OPPO;
            if ("samsung".equalsIgnoreCase(manufacturer))
                return RomType.SAMSUNG;
            if ("Letv".equalsIgnoreCase(manufacturer))
                return RomType.LETV;
            if ("ulong".equalsIgnoreCase(manufacturer))
                return RomType.ULONG;
        }

        try {
            // Property groups are checked in a fixed order, EMUI, then MIUI, then FLYME, so a
            // device carrying markers of two builds reports the earlier one.
            BuildProp buildProperties = BuildProp.getInstance();
            if (buildProperties.hasProperty("ro.build.version.emui")
                    || buildProperties.hasProperty("ro.build.hw_emui_api_level")
                    || buildProperties.hasProperty("ro.confg.hw_systemversion")) {
                return RomType.EMUI;
            }
            if (buildProperties.hasProperty("ro.miui.ui.version.code")
                    || buildProperties.hasProperty("ro.miui.ui.version.name")
                    || buildProperties.hasProperty("ro.miui.internal.storage")) {
                return RomType.MIUI;
            }
            if (buildProperties.hasProperty("persist.sys.use.flyme.icon")
                    || buildProperties.hasProperty("ro.meizu.setupwizard.flyme")
                    || buildProperties.hasProperty("ro.flyme.published")) {
                return RomType.FLYME;
            }

            // Catches FLYME builds that show it only in the display id text; this match is
            // case-sensitive.
            if (buildProperties.hasProperty("ro.build.display.id")) {
                String rom = buildProperties.getProperty("ro.build.display.id");
                if (!TextUtils.isEmpty(rom) && rom.contains("Flyme"))
                    return RomType.FLYME;
            }
        }catch (
                IOException e) {
            // An IOException while reading properties is printed and the method falls through to
            // OTHER.
            e.printStackTrace();
        }
        return result;
    }
}
