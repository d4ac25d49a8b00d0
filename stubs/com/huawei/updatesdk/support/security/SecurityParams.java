// Stand-in for the Huawei update SDK's security parameters. Salt and IV are fresh random bytes;
// the root key is random and lives only as long as the process, so a work key stored by an
// earlier process cannot be decrypted and is made anew.
package com.huawei.updatesdk.support.security;

import java.security.SecureRandom;

public final class SecurityParams {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] ROOT_KEY = randomBytes();

    private static byte[] randomBytes() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static byte[] getSaltBytes() {
        return randomBytes();
    }

    public static byte[] getIvBytes() {
        return randomBytes();
    }

    public static byte[] getRootKey() {
        return ROOT_KEY.clone();
    }
}
