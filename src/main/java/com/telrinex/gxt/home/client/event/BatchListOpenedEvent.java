package com.telrinex.gxt.home.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * Opens a list of the batch list screen: review ("9"), validation ("10") or assigned to me ("19").
 */
public class BatchListOpenedEvent extends GenericEvent {

	/**
	 * Status filter of the list.
	 */
	private final String status;

	/**
	 * @param status {@link String} status filter of the list
	 */
	public BatchListOpenedEvent(final String status) {
		this.status = status;
	}

	/**
	 * @return {@link String} status filter of the list
	 */
	public String getStatus() {
		return status;
	}
}
