// Stand-in for the Huawei update SDK's key generator: 16 random bytes as 32 hex characters.
package com.huawei.updatesdk.sdk.foundation.codec.crypto;

import java.security.SecureRandom;

public final class RandomKeyUtils {
    public static String generateKey() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
