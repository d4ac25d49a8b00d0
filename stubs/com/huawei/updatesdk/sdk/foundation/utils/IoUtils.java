// Stand-in for the Huawei update SDK's I/O helper.
package com.huawei.updatesdk.sdk.foundation.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    /** Closes quietly; null is ignored. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
