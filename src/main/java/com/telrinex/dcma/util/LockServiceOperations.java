package com.telrinex.dcma.util;

/**
 * Operations for which a learned object is locked.
 */
public enum LockServiceOperations {

	/**
	 * The object is read, e.g. to classify with it.
	 */
	READ("READ"),

	/**
	 * The object is written, e.g. by learning.
	 */
	WRITE("WRITE");

	/**
	 * Name stored as the operation of a lock.
	 */
	private final String operationName;

	LockServiceOperations(final String operationName) {
		this.operationName = operationName;
	}

	/**
	 * @return {@link String} the name stored as the operation of a lock
	 */
	public String getOperationName() {
		return operationName;
	}
}
