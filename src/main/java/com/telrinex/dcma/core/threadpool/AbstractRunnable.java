package com.telrinex.dcma.core.threadpool;

import com.telrinex.dcma.core.exception.DCMAApplicationException;

/**
 * A task for the application's thread pools that tells whether a thread has taken it, whether it has ended, and what
 * failed while it was queued or running. The pools set the two flags; the task or its submitter sets the failure.
 */
public abstract class AbstractRunnable implements Runnable {

	/**
	 * true once a thread has taken the task (or it was handed to a pool that will run it).
	 */
	private volatile boolean started;

	/**
	 * true once the task has ended, normally or not.
	 */
	private volatile boolean completed;

	/**
	 * What failed, or null.
	 */
	private volatile DCMAApplicationException dcmaApplicationException;

	/**
	 * @return boolean true once a thread has taken the task
	 */
	public boolean isStarted() {
		return started;
	}

	/**
	 * @param started boolean true once a thread has taken the task
	 */
	public void setStarted(final boolean started) {
		this.started = started;
	}

	/**
	 * @return boolean true once the task has ended
	 */
	public boolean isCompleted() {
		return completed;
	}

	/**
	 * @param completed boolean true once the task has ended
	 */
	public void setCompleted(final boolean completed) {
		this.completed = completed;
	}

	/**
	 * @param dcmaApplicationException {@link DCMAApplicationException} what failed
	 */
	public void setDcmaApplicationException(final DCMAApplicationException dcmaApplicationException) {
		this.dcmaApplicationException = dcmaApplicationException;
	}

	/**
	 * @return {@link DCMAApplicationException} the failure the task recorded, or null
	 */
	public DCMAApplicationException getDcmaApplicationException() {
		return dcmaApplicationException;
	}
}
