package com.telrinex.gxt.rv.client.event;

import com.telrinex.dcma.batch.schema.DataTable;
import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * A suggested data table was picked; it may now replace the document's table.
 */
public class SelectDataTableToggleEvent extends GenericEvent {

	private final DataTable selectedDataTable;

	/**
	 * Makes the event.
	 */
	public SelectDataTableToggleEvent(final DataTable selectedDataTable) {
		this.selectedDataTable = selectedDataTable;
	}

	public DataTable getSelectedDataTable() {
		return selectedDataTable;
	}
}
