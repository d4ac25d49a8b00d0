// Stand-in for the Huawei update SDK's string helper: Unicode (NFKC) normalisation, null-safe.
package com.huawei.updatesdk.support.text;

import java.text.Normalizer;

public final class StringHelper {
    public static String normalize(String value) {
        return value == null ? null : Normalizer.normalize(value, Normalizer.Form.NFKC);
    }
}
