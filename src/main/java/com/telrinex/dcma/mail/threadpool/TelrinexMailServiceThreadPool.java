package com.telrinex.dcma.mail.threadpool;

import com.telrinex.dcma.core.threadpool.AbstractRunnable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This is concrete implementation of ThreadPoolExecutor.
 * <p>
 * Currently executor of thread pool is set with static parameter. Thread pool size can be changed as per the system capability. This
 * class is implemented as singleton.
 * </p>
 * 
 */
public class TelrinexMailServiceThreadPool extends ThreadPoolExecutor {

	/**
	 * Maximum number of thread which can be created in pool.
	 */
	private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;

	/**
	 * Core number of thread which can be created in pool.
	 */
	private static final int CORE_POOL_SIZE = 5;

	/**
	 * Alive time of idle thread which will be removed if it will not be used.
	 */
	private static final long KEEP_ALIVE_TIME = 15000;

	/**
	 * Instance object.
	 */
	private static volatile TelrinexMailServiceThreadPool telrinexMailServiceThreadPool;

	/**
	 * lock.
	 */
	private static Object object = new Object();

	/**
	 * Public constructor.
	 * 
	 * @param nThreads int
	 */
	public TelrinexMailServiceThreadPool(int nThreads) {
		// Tasks beyond nThreads busy workers wait in the unbounded queue instead of starting new
		// threads, so the pool stays at its core size. KEEP_ALIVE_TIME of 15000 ms (15 s) applies
		// only to threads above the core.
		super(nThreads, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * static constructor of class.
	 * 
	 * @return TelrinexMailServiceThreadPool
	 */
	public static TelrinexMailServiceThreadPool getInstance() {
		return getMailThreadPoolInstance(CORE_POOL_SIZE);
	}

	/**
	 * Lazily creates the singleton pool with the given core pool size.
	 * 
	 * @param corePoolSize int
	 */
	private static TelrinexMailServiceThreadPool getMailThreadPoolInstance(int corePoolSize) {
		// The first call creates the pool and fixes its core size. Later calls with another size
		// get the existing pool unchanged.
		if (telrinexMailServiceThreadPool == null) {
			synchronized (object) {
				if (telrinexMailServiceThreadPool == null) {
					telrinexMailServiceThreadPool = new TelrinexMailServiceThreadPool(corePoolSize);
				}
			}
		}
		return telrinexMailServiceThreadPool;
	}

	/**
	 * static constructor of class with core pool size. Thread pool size can be changed as per use.
	 * 
	 * @return TelrinexMailServiceThreadPool
	 */
	public static TelrinexMailServiceThreadPool getInstance(int corePoolSize) {
		return getMailThreadPoolInstance(corePoolSize);
	}

	/**
	 * Common method to add the Task to the pool. It is member method of this class and will addTask particular runnable to the pool
	 * queue.
	 * 
	 * @param {@link Runnable}
	 * @throws RejectedExecutionException
	 */
	public void addTask(Runnable runnable) throws RejectedExecutionException {
		// Rejected when the pool is shut down or the queue already holds Integer.MAX_VALUE tasks.
		super.execute(runnable);
	}

	public boolean removeTask(Runnable runnable) {
		// Succeeds only while the task is still queued. A running task is not stopped, and false
		// is returned.
		return super.remove(runnable);
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		// Runs on the worker after run() returns or throws, so a failed task is still marked
		// completed. The wait loops in MailServiceThread end on this flag.
		if (r instanceof AbstractRunnable) {
			AbstractRunnable abstractRunnable = (AbstractRunnable) r;
			abstractRunnable.setCompleted(true);
		}
		super.afterExecute(r, t);
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		// Runs on the worker just before run(), so started turns true only once a thread has taken
		// the task.
		if (r instanceof AbstractRunnable) {
			AbstractRunnable abstractRunnable = (AbstractRunnable) r;
			abstractRunnable.setStarted(true);
		}
		super.beforeExecute(t, r);
	}

}
