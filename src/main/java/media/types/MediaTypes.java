/*
 * Holds string arrays for record and picture types, seven and eight entries, each filled once at
 * class initialization from FunSDK.TS lookups; later changes to what FunSDK.TS returns do not
 * reach these arrays. thumbSuffix is a separate mutable string.
 */
package media.types;

import com.lib.FunSDK;

public abstract class MediaTypes {
    // 录像类型
    public static String[] recordTypes;
    // 图片类型
    public static String[] pictureTypes;

    static {
        recordTypes = new String[]{FunSDK.TS("record_all"),
                FunSDK.TS("record_alarm"), FunSDK.TS("record_detect"),
                FunSDK.TS("record_regular"), FunSDK.TS("record_manual"),
                FunSDK.TS("record_key"), FunSDK.TS("record_mark")
        };

        pictureTypes = new String[]{FunSDK.TS("pic_all"),
                FunSDK.TS("pic_alarm"), FunSDK.TS("pic_detect"),
                FunSDK.TS("pic_regular"), FunSDK.TS("pic_manual"),
                FunSDK.TS("pic_key"), FunSDK.TS("pic_burst_shoot"),
                FunSDK.TS("pic_time_lapse")};
    }

    public static String thumbSuffix = "_thumb";
}
