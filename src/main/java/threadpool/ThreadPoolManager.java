package threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work of the app on one shared pool of threads.
 */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Runs the task at the given thread priority (1 to 10). */
    public void execute(Runnable task, int priority) {
        executor.execute(() -> {
            Thread thread = Thread.currentThread();
            int before = thread.getPriority();
            thread.setPriority(priority);
            try {
                task.run();
            } finally {
                thread.setPriority(before);
            }
        });
    }
}
