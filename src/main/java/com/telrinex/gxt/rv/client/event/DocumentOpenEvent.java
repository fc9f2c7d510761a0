/*
 * Carries the thumbnail panel of the opened document, fixed when the event is made and read back
 * unchanged through its getter.
 */
package com.telrinex.gxt.rv.client.event;

import com.telrinex.gxt.rv.client.widget.ThumbnailWidgetPanel;
import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * A document of the batch was opened.
 */
public class DocumentOpenEvent extends GenericEvent {

	private final ThumbnailWidgetPanel documentThumbnail;

	/**
	 * Makes the event.
	 */
	public DocumentOpenEvent(final ThumbnailWidgetPanel documentThumbnail) {
		this.documentThumbnail = documentThumbnail;
	}

	public ThumbnailWidgetPanel getDocumentThumbnail() {
		return documentThumbnail;
	}
}
