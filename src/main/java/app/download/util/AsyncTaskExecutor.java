/*
 * Starts each AsyncTask on the platform's shared thread pool instead of the default serial
 * executor, so several tasks can run at once. Callers use the static execute method, which
 * forwards to one shared executor built when the class loads.
 */
package app.download.util;

import android.os.AsyncTask;

public abstract class AsyncTaskExecutor {
    /**
     * One instance serves every caller, so all tasks go to the same pool.
     */
    private final static TaskExecutor executor = new ThreadPoolTaskExecutor();

    public static void execute(AsyncTask asyncTask, Object... params) {
        executor.doExecute(asyncTask, params);
    }

    private abstract static class TaskExecutor {
        public abstract void doExecute(AsyncTask asyncTask, Object... params);
    }

    private static class ThreadPoolTaskExecutor extends TaskExecutor {
        @Override
        public void doExecute(AsyncTask asyncTask, Object... params) {
            try {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (Throwable th) {
                // pass the failure on so the caller knows the task did not start
                throw th;
            }
        }
    }
}
