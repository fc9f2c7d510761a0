package com.telrinex.gxt.rv.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * A document was removed: what learn files keeps of it is dropped.
 */
public class MachineLearningDocumentsRemovalEvent extends GenericEvent {

	private final String documentIdentifierToRemove;

	/**
	 * @param documentIdentifierToRemove {@link String} the document
	 */
	public MachineLearningDocumentsRemovalEvent(final String documentIdentifierToRemove) {
		this.documentIdentifierToRemove = documentIdentifierToRemove;
	}

	public String getDocumentIdentifierToRemove() {
		return documentIdentifierToRemove;
	}
}
