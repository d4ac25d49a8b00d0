/*
 * Thirteen view-mode names, each fetched through FunSDK.TS once when the class initializes and
 * kept in the order the keys are listed.
 */
package media.types;

import com.lib.FunSDK;

public abstract class ViewModes {
    public static String[] modeNames;

    static {
        modeNames = new String[]{FunSDK.TS("ORIG"),
                FunSDK.TS("R"), FunSDK.TS("P180_ALL"),
                FunSDK.TS("P180_ONE"), FunSDK.TS("P180_TWO"),
                FunSDK.TS("P360_FULL"), FunSDK.TS("P360_SEPE"),
                FunSDK.TS("P360_HALF"), FunSDK.TS("ROP_R"),
                FunSDK.TS("RORR_R"), FunSDK.TS("RRRR_R"),
                FunSDK.TS("RRP_R"), FunSDK.TS("P360_FE"),
        };
    }
}
