package com.telrinex.gxt.rv.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * Asks line-item matching to match the invoice rows again.
 */
public class LIMRefreshMatchingEvent extends GenericEvent {

	/**
	 * Makes the event.
	 */
	public LIMRefreshMatchingEvent() {
	}
}
