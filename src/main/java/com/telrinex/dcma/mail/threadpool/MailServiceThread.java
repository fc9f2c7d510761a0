package com.telrinex.dcma.mail.threadpool;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.AbstractRunnable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains the tasks and will use TelrinexMailServiceThreadPool instance.
 * <p>
 * This is also implemented with default size of DEFAULT_CORE_POOL_SIZE for thread pool. Sleep time can be set as per requirement. It will keep
 * sleeping till all the threads are over.
 * </p>
 * 
 */
public class MailServiceThread {

	private static final String MAIL_THREAD_POOL_ERROR_MSG = "Cannot add any more mail tasks. Mail Thread pool has reached maximum size.";

	/**
	 * Default wait time in milliseconds.
	 */
	private static final long DEFAULT_WAIT_TIME = 500;

	/**
	 * Used only if this instance is the first to create the shared pool. Otherwise the size set by
	 * the first caller applies.
	 */
	private static final int DEFAULT_CORE_POOL_SIZE = 1;

	/**
	 * waitThreadSleepTime long.
	 */
	private final long waitThreadSleepTime;

	private final int corePoolSize;

	/**
	 * taskList {@link List <Runnable>}
	 */
	private final List<AbstractRunnable> taskList = new LinkedList<AbstractRunnable>();

	/**
	 * LOGGER {@link Logger}
	 */
	private static final Logger LOG = LoggerFactory.getLogger(MailServiceThread.class);

	/**
	 * instance of {@link TelrinexMailServiceThreadPool}
	 */
	private TelrinexMailServiceThreadPool mailThreadPoolInstance;

	public MailServiceThread() {
		this(DEFAULT_WAIT_TIME, DEFAULT_CORE_POOL_SIZE);
	}

	public MailServiceThread(long sleepThreadTime) {
		this(sleepThreadTime, DEFAULT_CORE_POOL_SIZE);
	}

	public MailServiceThread(long sleepThreadTime, int corePoolSize) {
		this.waitThreadSleepTime = sleepThreadTime;
		this.corePoolSize = corePoolSize;
	}

	public MailServiceThread(int corePoolSize) {
		this(DEFAULT_WAIT_TIME, corePoolSize);
	}

	/**
	 * Method to append the task to the Task List. This is synchronised so that in case of multi threads no two threads gets the same
	 * reference which may cause the conflict.
	 * 
	 * @param {@link Runnable}
	 */
	public synchronized void add(AbstractRunnable runnable) {
		taskList.add(runnable);
	}

	/**
	 * Method to append the task to the Task List. This is synchronised so that in case of multi threads no two threads gets the same
	 * reference which may cause the conflict.
	 * 
	 * @param {@link Runnable}
	 */
	public synchronized void addAll(List<AbstractRunnable> runnableList) {
		taskList.addAll(runnableList);
	}

	/**
	 * Method to append the task to the Task List and submit it to the thread pool.
	 * 
	 * @param {@link Runnable}
	 */
	public void addAndStart(AbstractRunnable runnable) {
		taskList.add(runnable);
		initializeThreadPoolInstance();

		try {
			mailThreadPoolInstance.addTask(runnable);
			// Marked started right after submission, so execute() does not submit it a second time
			// while it is still queued.
			runnable.setStarted(true);
		} catch (RejectedExecutionException e) {
			LOG.error(MAIL_THREAD_POOL_ERROR_MSG);
			runnable.setDcmaApplicationException(new DCMAApplicationException(MAIL_THREAD_POOL_ERROR_MSG, e));
		}
	}

	/**
	 * Method to append the tasks to the Task List and submit them to the thread pool.
	 * 
	 * @param {@link Runnable}
	 */
	public void addAllAndStart(List<AbstractRunnable> runnableList) {
		taskList.addAll(runnableList);
		initializeThreadPoolInstance();
		for (AbstractRunnable runnable : runnableList) {
			try {
				mailThreadPoolInstance.addTask(runnable);
				runnable.setStarted(true);
			} catch (RejectedExecutionException e) {
				LOG.error(MAIL_THREAD_POOL_ERROR_MSG);
				runnable.setDcmaApplicationException(new DCMAApplicationException(MAIL_THREAD_POOL_ERROR_MSG, e));
			}
		}
	}

	public void execute() throws DCMAApplicationException {
		initializeThreadPoolInstance();
		// Submits only tasks not yet started, then blocks until every task in the list is
		// completed.
		for (AbstractRunnable runnable : taskList) {
			try {
				if (!runnable.isStarted()) {
					mailThreadPoolInstance.addTask(runnable);
				}
			} catch (RejectedExecutionException e) {
				LOG.error(MAIL_THREAD_POOL_ERROR_MSG);
				runnable.setDcmaApplicationException(new DCMAApplicationException(MAIL_THREAD_POOL_ERROR_MSG, e));
			}
		}
		wait(taskList);
	}

	private void initializeThreadPoolInstance() {
		if (mailThreadPoolInstance == null) {
			mailThreadPoolInstance = TelrinexMailServiceThreadPool.getInstance(corePoolSize);
		}
	}

	/**
	 * Method to remove the task by removing it from the thread pool queue.
	 */
	public void remove() {
		initializeThreadPoolInstance();
		Iterator<AbstractRunnable> iterator = taskList.iterator();
		while (iterator.hasNext()) {
			AbstractRunnable runnable = iterator.next();
			// Queued and finished tasks are dropped from the list. Running ones stay and are
			// waited on below.
			if (!runnable.isStarted() || runnable.isCompleted()) {
				mailThreadPoolInstance.removeTask(runnable);
				iterator.remove();
			}
		}
		waitForCompletion(taskList);
	}

	/**
	 * Method to wait for Threads.
	 * 
	 * @throws DCMAApplicationException {@link DCMAApplicationException} .
	 */
	public void wait(final List<AbstractRunnable> taskList) throws DCMAApplicationException {
		// Polls every waitThreadSleepTime ms (500 by default), and an empty list returns at once.
		// An interrupt is logged and polling goes on, so it never ends the wait.
		boolean condition = false;

		while (!condition) {
			condition = true;
			for (AbstractRunnable th : taskList) {
				// The non-short-circuit & checks every task on each pass. The result is the same
				// as with &&.
				condition = condition & th.isCompleted();
			}

			try {
				if (!condition) {
					Thread.sleep(waitThreadSleepTime);
				}
			} catch (InterruptedException e) {
				LOG.error(Thread.currentThread()
						+ " interrupted. Resuming execution. Some tasks of this batch instance may not have completed execution.");
			}
		}
	}

	public void waitForCompletion(List<AbstractRunnable> taskList) {
		// A null list returns at once. Otherwise this polls like wait() until every task is
		// completed.
		if (taskList != null) {
			boolean condition = true;
			do {
				condition = true;
				for (AbstractRunnable task : taskList) {
					condition = condition & task.isCompleted();
				}

				try {
					if (!condition) {
						Thread.sleep(waitThreadSleepTime);
					}
				} catch (InterruptedException e) {
					LOG.error(Thread.currentThread()
							+ " interrupted. Resuming execution. Some tasks of this batch instance may not have completed execution.");

				}
			} while (!condition);
		}
	}

	/**
	 * 
	 * @return taskList List
	 */
	public List<AbstractRunnable> getTaskList() {
		// Returns the live list, not a copy. Changes made through it affect later execute() and
		// remove() calls.
		return taskList;
	}
}
