package com.telrinex.gxt.rv.client.widget;

import com.telrinex.dcma.batch.schema.Document;
import com.google.gwt.user.client.ui.Label;

/**
 * The entry of a document in the batch's document list: its identifier and type; a click opens it.
 */
public class ThumbnailWidgetPanel extends Label {

	private final Document document;

	/**
	 * @param document {@link Document} the document
	 */
	public ThumbnailWidgetPanel(final Document document) {
		super(document.getIdentifier() + " (" + document.getType() + ")");
		this.document = document;
		addStyleName("rvDocumentThumbnail");
	}

	/**
	 * @return {@link Document} the document
	 */
	public Document getDocument() {
		return document;
	}
}
