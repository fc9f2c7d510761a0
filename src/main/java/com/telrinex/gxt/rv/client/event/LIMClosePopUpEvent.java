package com.telrinex.gxt.rv.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * The popped-out page image of line-item matching was closed.
 */
public class LIMClosePopUpEvent extends GenericEvent {

	/**
	 * Makes the event.
	 */
	public LIMClosePopUpEvent() {
	}
}
