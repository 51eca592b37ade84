package cn.lansabex.huozhu.model;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A shared pool for background work. A task removed before it starts never runs; one already
 * running is not stopped.
 */
public class ThreadPoolProxy {
    private static ThreadPoolProxy normalPool;
    private final ThreadPoolExecutor executor;

    private ThreadPoolProxy(int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized ThreadPoolProxy getNormalPool() {
        if (normalPool == null)
            normalPool = new ThreadPoolProxy(Runtime.getRuntime().availableProcessors() + 1);
        return normalPool;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }

    public void removeTask(Runnable task) {
        executor.remove(task);
    }
}
