package com.telrinex.gxt.rv.client.event;

import com.telrinex.dcma.batch.schema.Document;
import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * A document is shown again from its first page.
 */
public class DocumentReRenderEvent extends GenericEvent {

	private final Document document;

	private final int pageIndex;

	/**
	 * Makes the event.
	 */
	public DocumentReRenderEvent(final Document document, final int pageIndex) {
		this.document = document;
		this.pageIndex = pageIndex;
	}

	public Document getDocument() {
		return document;
	}

	public int getPageIndex() {
		return pageIndex;
	}
}
