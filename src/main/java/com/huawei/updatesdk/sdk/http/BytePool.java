/*
 * Keeps one process-wide pool of reusable 65536-byte arrays behind a lock on the queue. acquire
 * reuses a pooled array or allocates a new one, and release takes back only arrays of exactly that
 * length.
 */
package com.huawei.updatesdk.sdk.http;

import java.util.ArrayDeque;
import java.util.Queue;

import com.huawei.updatesdk.sdk.foundation.support.log.core.Logger;

/**
 * buffer池
 */
public final class BytePool {
    private static final BytePool INSTANCE = new BytePool();
    private final Queue<byte[]> buffers = new ArrayDeque<>(0);

    public static BytePool getInstance() {
        return INSTANCE;
    }

    private BytePool() {
    }

    public byte[] acquire() {
        byte[] b;
        synchronized(this.buffers) {
            b = this.buffers.poll();
        }

        return b == null?new byte[65536]:b;
    }

    public void release(byte[] b) {
        if(b.length == 65536) {
            synchronized(this.buffers) {
                // The size check comes before the offer, so the pool never holds more than 32
                // arrays; further ones are dropped.
                if(this.buffers.size() < 32 && !this.buffers.offer(b)) {
                    Logger.error("ByteArrayPool", "releaseBytes false");
                }

            }
        }
    }
}
