// Stand-in for the Huawei update SDK's executors for store requests.
package com.huawei.updatesdk.support.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    public static final ThreadPoolExecutor CONCURRENT_EXECUTOR =
            new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    public static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();
}
