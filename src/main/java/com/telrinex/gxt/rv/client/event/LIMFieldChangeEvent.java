package com.telrinex.gxt.rv.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * An invoice cell of a page was selected: line-item matching shows that page.
 */
public class LIMFieldChangeEvent extends GenericEvent {

	private final String pageIdentifier;

	/**
	 * Makes the event.
	 */
	public LIMFieldChangeEvent(final String pageIdentifier) {
		this.pageIdentifier = pageIdentifier;
	}

	public String getPageIdentifier() {
		return pageIdentifier;
	}
}
