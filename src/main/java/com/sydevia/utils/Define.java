package com.sydevia.utils;

/**
 * App-wide build facts set at start-up.
 */
public class Define {
    /** True for builds under another package name than the original brand's. */
    public static boolean IS_NEUTRAL;
}
