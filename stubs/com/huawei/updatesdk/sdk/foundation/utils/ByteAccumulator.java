// Stand-in for the Huawei update SDK's growing byte buffer.
package com.huawei.updatesdk.sdk.foundation.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class ByteAccumulator {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(byte[] buffer, int length) {
        bytes.write(buffer, 0, length);
    }

    public int size() {
        return bytes.size();
    }

    public String asString() {
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
