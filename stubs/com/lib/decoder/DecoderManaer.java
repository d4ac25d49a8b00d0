// Stand-in for the device SDK's decoder switch (native decoder in the original): it only records
// whether hardware decoding was asked for.
package com.lib.decoder;

public class DecoderManaer {
    private static boolean hardDecoding;

    public static void SetEnableHDec(boolean enable) {
        hardDecoding = enable;
    }
}
