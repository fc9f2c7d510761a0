package com.telrinex.gxt.rv.client.event.limevents;

import com.google.web.bindery.event.shared.binder.GenericEvent;

import java.util.List;

/**
 * Limits the PO lines the invoice grid offers to those of the indexes.
 */
public class LIMFilterPOLinesEvent extends GenericEvent {

	private final List<String> poIndexes;

	/**
	 * Makes the event.
	 */
	public LIMFilterPOLinesEvent(final List<String> poIndexes) {
		this.poIndexes = poIndexes;
	}

	public List<String> getPoIndexes() {
		return poIndexes;
	}
}
