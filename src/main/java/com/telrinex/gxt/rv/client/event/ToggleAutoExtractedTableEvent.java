package com.telrinex.gxt.rv.client.event;

import com.telrinex.dcma.batch.schema.DataTable;
import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * Shows or hides the suggested data tables.
 */
public class ToggleAutoExtractedTableEvent extends GenericEvent {

	private final DataTable selectedDataTable;

	/**
	 * @param selectedDataTable {@link DataTable} the document's table that a suggested one may replace
	 */
	public ToggleAutoExtractedTableEvent(final DataTable selectedDataTable) {
		this.selectedDataTable = selectedDataTable;
	}

	public DataTable getSelectedDataTable() {
		return selectedDataTable;
	}
}
