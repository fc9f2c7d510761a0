package com.telrinex.gxt.rv.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * Turns the comment of line-item matching on (rows unmatched or invalid) or off.
 */
public class EnableCommentsEvent extends GenericEvent {

	private final boolean enable;

	/**
	 * Makes the event.
	 */
	public EnableCommentsEvent(final boolean enable) {
		this.enable = enable;
	}

	public boolean isEnable() {
		return enable;
	}
}
