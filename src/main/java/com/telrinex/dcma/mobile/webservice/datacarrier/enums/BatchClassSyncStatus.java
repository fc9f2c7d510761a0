package com.telrinex.dcma.mobile.webservice.datacarrier.enums;

/**
 * State of a batch class on a mobile device against the server: its text is the response message of the meta data
 * service.
 */
public enum BatchClassSyncStatus {

	MODIFIED("Modified"), NO_CHANGES("No Changes"), DELETED("Deleted");

	private final String status;

	private BatchClassSyncStatus(final String status) {
		this.status = status;
	}

	/**
	 * @return {@link String} the text sent to the device
	 */
	public String getStatus() {
		return status;
	}
}
