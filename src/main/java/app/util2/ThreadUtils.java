package app.util2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared background pool for short jobs kept off the main thread.
 */
public class ThreadUtils {

    private static ThreadUtils instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static synchronized ThreadUtils getInstance() {
        if (instance == null) {
            instance = new ThreadUtils();
        }
        return instance;
    }

    /**
     * Runs the job on a pool thread.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
