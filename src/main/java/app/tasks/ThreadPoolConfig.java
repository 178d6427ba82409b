/*
 * Holds fixed sizing values for a task thread pool next to the thread config it was given.
 */
package app.tasks;

import pipeline.ThreadConfig;

/**
 * Configuration for background task thread pool.
 */
public final class ThreadPoolConfig {

    public final ThreadConfig threadConfig;

    public final int corePoolSize;
    public final int maxPoolSize;
    public final int threadPriority;
    public final int idleTimeout;

    public ThreadPoolConfig(ThreadConfig threadConfig) {
        this.threadConfig = threadConfig;

        // Never below 4: 8 processors give 6, and 4 processors give max(4, 2) = 4.
        this.corePoolSize = Math.max(4, Runtime.getRuntime().availableProcessors() - 2);  // Leave 2 cores free
        this.maxPoolSize = corePoolSize;
        this.threadPriority = -3;
        this.idleTimeout = -1;
    }
}
