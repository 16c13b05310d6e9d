/*
 * Routes lookups through one executor shared by all instances, whose workers are GeneralThread
 * objects. The constructor restarts the executor if an earlier release shut it down, then resizes
 * it from the given pool sizes. get submits a task that hands back the locator, and the lookup
 * itself runs on the calling thread once that task completes. The static underscore methods report
 * live statistics of the current executor.
 */
package com.prisaza.common.locator;

import com.prisaza.common.thread.GeneralThread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPooledLookup implements LookupStrategy {

    private BeanLocator locator;
    /**
     * A cached thread pool is a ThreadPoolExecutor, which the casts throughout this class rely on.
     */
    private static ExecutorService service = Executors.newCachedThreadPool(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new GeneralThread(r);
                }
            }
    );

    public ThreadPooledLookup(BeanLocator locator, int corePoolSize, int maxPoolSize) {
        this.locator = locator;
        // the pool shared by every instance starts again after an earlier release
        synchronized (ThreadPooledLookup.class) {
            if (service.isShutdown()) {
                // Reuses the old pool's thread factory, so restarted workers are still
                // GeneralThread instances.
                service = Executors.newCachedThreadPool(((ThreadPoolExecutor) service).getThreadFactory());
            }
        }
        if (ThreadPooledLookup.service instanceof ThreadPoolExecutor) {
            // Both sizes positive are used as given; only core positive gives max = core + 100
            // (core 10 gives max 110); otherwise core is 100 and max 1000. A max below the core
            // just set makes setMaximumPoolSize throw IllegalArgumentException.
            if (corePoolSize > 0 && maxPoolSize > 0) {
                ((ThreadPoolExecutor) service).setCorePoolSize(corePoolSize);
                ((ThreadPoolExecutor) service).setMaximumPoolSize(maxPoolSize);
            } else if (corePoolSize > 0) {
                ((ThreadPoolExecutor) service).setCorePoolSize(corePoolSize);
                ((ThreadPoolExecutor) service).setMaximumPoolSize(corePoolSize + 100);
            } else {
                ((ThreadPoolExecutor) service).setCorePoolSize(100);
                ((ThreadPoolExecutor) service).setMaximumPoolSize(1000);
            }
            ((ThreadPoolExecutor) service).setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        }

    }

    private <T> T getFromThreadPool(final Class<T> klass, final String jndiName) {

        Future<BeanLocator> f = service.submit(new Callable<BeanLocator>() {
            @Override
            public BeanLocator call() throws Exception {
                return locator;
            }
        });
        try {
            // Blocks until the task finishes; an interruption or a task failure both fall through
            // to return null.
            return f.get().<T>get(klass, jndiName);
        } catch (InterruptedException e) {

        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public <T> T get(final Class<T> klass, final String jndiName) {
        return getFromThreadPool(klass, jndiName);
    }

    /**
     * Reads whichever executor is current at call time, which after a restart is the new one.
     */
    public static int _getActiveTasks() {
        return ((ThreadPoolExecutor) service).getActiveCount();
    }

    public static int _getLargestPoolSizeEver() {
        return ((ThreadPoolExecutor) service).getLargestPoolSize();
    }

    public static long _getCompletedTasks() {
        return ((ThreadPoolExecutor) service).getCompletedTaskCount();
    }

    public static int _getCorePoolSize() {
        return ((ThreadPoolExecutor) service).getCorePoolSize();
    }

    public static int _getMaxPoolSize() {
        return ((ThreadPoolExecutor) service).getMaximumPoolSize();
    }

    /**
     * Shuts down the executor shared by every instance, not only this one's; the next constructor
     * call starts a new one.
     */
    @Override
    public void release() {
        ((ThreadPoolExecutor) service).shutdown();
    }
}
