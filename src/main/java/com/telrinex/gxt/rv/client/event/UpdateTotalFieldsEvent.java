package com.telrinex.gxt.rv.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * Asks the line-item matching totals to be counted again.
 */
public class UpdateTotalFieldsEvent extends GenericEvent {

	/**
	 * Makes the event.
	 */
	public UpdateTotalFieldsEvent() {
	}
}
