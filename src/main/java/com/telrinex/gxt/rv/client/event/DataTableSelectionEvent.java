package com.telrinex.gxt.rv.client.event;

import com.telrinex.dcma.batch.schema.DataTable;
import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * The picked suggested data table replaces the document's table of its name.
 */
public class DataTableSelectionEvent extends GenericEvent {

	private final DataTable dataTable;

	/**
	 * Makes the event.
	 */
	public DataTableSelectionEvent(final DataTable dataTable) {
		this.dataTable = dataTable;
	}

	public DataTable getDataTable() {
		return dataTable;
	}
}
