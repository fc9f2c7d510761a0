package com.telrinex.gxt.rv.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

import java.util.List;

/**
 * Pages of a document were removed: what learn files keeps of them is dropped.
 */
public class MachineLearningDocumentRemovalEvent extends GenericEvent {

	private final String documentIdentifierToRemove;

	private final List<String> pagesToRemove;

	private final boolean showMessage;

	/**
	 * @param documentIdentifierToRemove {@link String} the document
	 * @param pagesToRemove {@link List} URLs of its pages removed
	 * @param showMessage true to tell the user
	 */
	public MachineLearningDocumentRemovalEvent(final String documentIdentifierToRemove, final List<String> pagesToRemove,
			final boolean showMessage) {
		this.documentIdentifierToRemove = documentIdentifierToRemove;
		this.pagesToRemove = pagesToRemove;
		this.showMessage = showMessage;
	}

	public String getDocumentIdentifierToRemove() {
		return documentIdentifierToRemove;
	}

	public List<String> getPagesToRemove() {
		return pagesToRemove;
	}

	public boolean isShowMessage() {
		return showMessage;
	}
}
