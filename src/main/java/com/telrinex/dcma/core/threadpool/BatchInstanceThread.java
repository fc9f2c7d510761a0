package com.telrinex.dcma.core.threadpool;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The tasks of one batch instance (or batch class) that run together on a pool of threads: tasks are added, then
 * {@link #execute()} runs them all and waits for them; a task that records a failure makes execute throw it.
 * 
 * @param <T> kind of the tasks
 */
public class BatchInstanceThread<T extends AbstractRunnable> {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BatchInstanceThread.class);

	private static final long KEEP_ALIVE_MILLIS = 1000L;

	/**
	 * Batch instance (or batch class) the tasks work for, or null.
	 */
	private final String batchInstanceId;

	private final List<T> tasks = new ArrayList<T>();

	private final ThreadPoolExecutor threadPoolInstance;

	/**
	 * Tasks of no named batch instance, on as many threads as processors.
	 */
	public BatchInstanceThread() {
		this(null);
	}

	/**
	 * @param batchInstanceId {@link String} the batch instance the tasks work for
	 */
	public BatchInstanceThread(final String batchInstanceId) {
		this(batchInstanceId, Runtime.getRuntime().availableProcessors(), false);
	}

	/**
	 * @param batchInstanceId {@link String} the batch instance the tasks work for
	 * @param isOwnPool boolean true where the caller sizes the pool itself; every instance has a pool of its own
	 */
	public BatchInstanceThread(final String batchInstanceId, final boolean isOwnPool) {
		this(batchInstanceId, Runtime.getRuntime().availableProcessors(), isOwnPool);
	}

	/**
	 * @param batchInstanceId {@link String} the batch instance (or batch class) the tasks work for, or null
	 * @param poolSize int number of threads; below 1, one
	 * @param isOwnPool boolean true where the caller sizes the pool itself; every instance has a pool of its own
	 */
	public BatchInstanceThread(final String batchInstanceId, final int poolSize, final boolean isOwnPool) {
		this.batchInstanceId = batchInstanceId;
		final int size = Math.max(1, poolSize);
		threadPoolInstance = new ThreadPoolExecutor(size, size, KEEP_ALIVE_MILLIS, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());
		threadPoolInstance.allowCoreThreadTimeOut(true);
	}

	/**
	 * @return {@link String} the batch instance (or batch class) the tasks work for, or null
	 */
	public String getBatchInstanceId() {
		return batchInstanceId;
	}

	/**
	 * @return {@link ThreadPoolExecutor} the pool the tasks run on
	 */
	public ThreadPoolExecutor getThreadPoolInstance() {
		return threadPoolInstance;
	}

	/**
	 * @param task T a task to run at {@link #execute()}
	 */
	public void add(final T task) {
		tasks.add(task);
	}

	/**
	 * @param taskList {@link List} tasks to run at {@link #execute()}
	 */
	public void addAll(final List<? extends T> taskList) {
		tasks.addAll(taskList);
	}

	/**
	 * Runs the tasks added, waits until all have ended and forgets them.
	 * 
	 * @throws DCMAApplicationException the first failure a task recorded, or if the wait is interrupted
	 */
	public void execute() throws DCMAApplicationException {
		LOGGER.debug("Running ", tasks.size(), " tasks for ", batchInstanceId);
		final List<T> running = new ArrayList<T>(tasks);
		tasks.clear();
		final List<Future<?>> futures = new ArrayList<Future<?>>();
		for (final T task : running) {
			futures.add(threadPoolInstance.submit(task));
		}
		try {
			for (final Future<?> future : futures) {
				future.get();
			}
		} catch (final InterruptedException interruptedException) {
			Thread.currentThread().interrupt();
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Interrupted while running the tasks of ",
					batchInstanceId), interruptedException);
		} catch (final ExecutionException executionException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("A task of ", batchInstanceId, " failed."),
					executionException.getCause());
		}
		for (final T task : running) {
			if (null != task.getDcmaApplicationException()) {
				throw task.getDcmaApplicationException();
			}
		}
	}

	/**
	 * Forgets the tasks not yet run and stops the pool.
	 */
	public void remove() {
		tasks.clear();
		threadPoolInstance.shutdownNow();
	}
}
