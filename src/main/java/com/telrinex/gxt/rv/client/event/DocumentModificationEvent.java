package com.telrinex.gxt.rv.client.event;

import com.telrinex.dcma.batch.schema.Document;
import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * The pages or fields of a document changed.
 */
public class DocumentModificationEvent extends GenericEvent {

	private final Document document;

	/**
	 * Makes the event.
	 */
	public DocumentModificationEvent(final Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}
}
