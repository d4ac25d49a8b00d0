// Stand-in for the Huawei update SDK's Base64 codec.
package com.huawei.updatesdk.sdk.foundation.codec;

import java.util.Base64;

public final class Base64Utils {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return Base64.getDecoder().decode(data);
    }
}
