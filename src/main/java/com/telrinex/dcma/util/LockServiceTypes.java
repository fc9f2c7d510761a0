package com.telrinex.dcma.util;

/**
 * Services whose learned objects are guarded by a row of the server lock table.
 */
public enum LockServiceTypes {

	/**
	 * Objects learned for document classification, e.g. the multidimensional weights of a batch class.
	 */
	DOCUMENT_MACHING_LEARNING("DOCUMENT_MACHINE_LEARNING");

	/**
	 * Name stored as the service type of a lock.
	 */
	private final String serviceName;

	LockServiceTypes(final String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * @return {@link String} the name stored as the service type of a lock
	 */
	public String getServiceName() {
		return serviceName;
	}
}
