package com.telrinex.gxt.rv.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * Page images of a document were dropped into a new order.
 */
public class DragImageEvent extends GenericEvent {

	private final String documentIdentifier;

	/**
	 * Makes the event.
	 */
	public DragImageEvent(final String documentIdentifier) {
		this.documentIdentifier = documentIdentifier;
	}

	public String getDocumentIdentifier() {
		return documentIdentifier;
	}
}
