// Stand-in for the Huawei update SDK's store request task. There is no app-store server here:
// a request is never sent and gets no response.
package com.huawei.updatesdk.service.store;

import com.huawei.updatesdk.sdk.service.storekit.bean.RequestBean;
import com.huawei.updatesdk.sdk.service.storekit.bean.ResponseBean;
import com.huawei.updatesdk.sdk.service.storekit.bean.StoreCallback;

import java.util.concurrent.Executor;

public class StoreTask {
    public StoreTask(RequestBean request, StoreCallback callback) {
    }

    /** Null: no response. */
    public ResponseBean executeSync() {
        return null;
    }

    public void executeOnExecutor(Executor executor) {
    }
}
