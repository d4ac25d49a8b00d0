/*
 * Sends store requests through StoreTask. execute runs a task on the calling thread without a
 * callback and returns its response. executeAsync creates a task with the caller's callback,
 * passes it to dispatch to choose a thread pool, and returns the task to the caller.
 */
package com.huawei.updatesdk.service.store;

import com.huawei.updatesdk.framework.bean.StoreRequestBean;
import com.huawei.updatesdk.sdk.foundation.support.log.core.Logger;
import com.huawei.updatesdk.sdk.service.storekit.bean.RequestBean;
import com.huawei.updatesdk.sdk.service.storekit.bean.ResponseBean;
import com.huawei.updatesdk.sdk.service.storekit.bean.StoreCallback;
import com.huawei.updatesdk.support.thread.ThreadPools;

import java.util.concurrent.ThreadPoolExecutor;

public class StoreAgent {

    /**
     * Network request in a synchronous manner
     */
    public static ResponseBean execute(RequestBean requestBean) {
        // The null callback means results are only returned, not delivered through a
        // StoreCallback.
        StoreTask storeTask = new StoreTask(requestBean, null);
        return storeTask.executeSync();
    }

    /**
     * Network request in the way of asynchronous
     */
    public static StoreTask executeAsync(StoreRequestBean request,
            StoreCallback callback) {
        StoreTask task = new StoreTask(request, callback);
        // The task is started before it is returned, so the caller gets a task that is already
        // queued on an executor.
        dispatch(task, request);
        return task;
    }

    /**
     * Request distribution to the appropriate thread pool processing
     */
    private static void dispatch(StoreTask task, StoreRequestBean reqbean) {
        if (Logger.isDebugEnabled()) {
            // Debug logging reports only the concurrent pool's counts, even when the request is
            // serial.
            ThreadPoolExecutor executor = ThreadPools.CONCURRENT_EXECUTOR;
            String desc = "executeTask, " + "ActiveCount:"
                    + executor.getActiveCount() + ", " + "TaskCount:"
                    + executor.getTaskCount();
            Logger.debug("StoreAgent", desc);
        }
        // Serial requests go to SERIAL_EXECUTOR and all others to CONCURRENT_EXECUTOR.
        if (reqbean.isSerial()) {
            task.executeOnExecutor(ThreadPools.SERIAL_EXECUTOR);
        } else {
            task.executeOnExecutor(ThreadPools.CONCURRENT_EXECUTOR);
        }
    }
}
