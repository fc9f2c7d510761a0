package com.telrinex.gxt.rv.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * The current batch instance is done with: the screen moves on.
 */
public class NextBatchOpenEvent extends GenericEvent {

	/**
	 * Makes the event.
	 */
	public NextBatchOpenEvent() {
	}
}
