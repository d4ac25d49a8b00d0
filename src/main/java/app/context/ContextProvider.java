/*
 * Declares how callers obtain an Android Context and signal readiness.
 */
package app.context;

import android.content.Context;

/**
 * 上下文提供者接口
 */
public interface ContextProvider {

    /**
     * 获取上下文
     */
    Context getContext();

    void onReady();
}
