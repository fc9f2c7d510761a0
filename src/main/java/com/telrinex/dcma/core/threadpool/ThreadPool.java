package com.telrinex.dcma.core.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The application's shared pool of worker threads for background tasks (e.g. the web scanner's thumbnail generation).
 * <p>
 * One pool is shared as a singleton; once it has been shut down, the next {@link #getInstance()} creates a new one. It
 * runs as many tasks at once as the machine has processors; further tasks wait in an unbounded queue. Idle threads end
 * after {@link #KEEP_ALIVE_TIME} ms, so an unused pool holds no thread.
 * </p>
 */
public final class ThreadPool extends ThreadPoolExecutor {

	/**
	 * Number of tasks the pool runs at once.
	 */
	private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors();

	/**
	 * Milliseconds an idle thread waits for a task before it ends.
	 */
	private static final long KEEP_ALIVE_TIME = 15000L;

	/**
	 * The shared pool.
	 */
	private static ThreadPool threadPool;

	private ThreadPool() {
		super(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		allowCoreThreadTimeOut(true);
	}

	/**
	 * Gives the shared pool, creating it on the first call and again after it has been shut down.
	 * 
	 * @return {@link ThreadPool} the shared pool
	 */
	public static synchronized ThreadPool getInstance() {
		if (null == threadPool || threadPool.isShutdown()) {
			threadPool = new ThreadPool();
		}
		return threadPool;
	}

	/**
	 * Queues a task to run on one of the pool's threads.
	 * 
	 * @param runnable {@link Runnable} the task
	 * @throws RejectedExecutionException if the pool has been shut down
	 */
	public void addTask(final Runnable runnable) throws RejectedExecutionException {
		execute(runnable);
	}
}
