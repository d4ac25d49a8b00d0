/*
 * Integer constants marking the app process as running normally or recycled.
 */
package com.sydevia.manager.appstatus;

public interface AppStatus {
    int STATUS_NORMAL = 1;// 正常状态
    int STATUS_RECYCLE = -1;// 被回收
}
