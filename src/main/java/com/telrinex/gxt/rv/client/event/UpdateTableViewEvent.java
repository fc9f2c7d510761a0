/*
 * ReviewValidateController's handler replaces the old table with the new one in the current
 * document's table list, and then shows the document again.
 */
package com.telrinex.gxt.rv.client.event;

import com.telrinex.dcma.batch.schema.DataTable;
import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * A data table of the document is replaced by another.
 */
public class UpdateTableViewEvent extends GenericEvent {

	private final DataTable newDataTable;

	/**
	 * Looked up with List.indexOf, so matched by equals; if it is not found, nothing is replaced,
	 * but the document is still shown again.
	 */
	private final DataTable dataTableToBeReplaced;

	/**
	 * Makes the event.
	 */
	public UpdateTableViewEvent(final DataTable newDataTable, final DataTable dataTableToBeReplaced) {
		this.newDataTable = newDataTable;
		this.dataTableToBeReplaced = dataTableToBeReplaced;
	}

	public DataTable getNewDataTable() {
		return newDataTable;
	}

	public DataTable getDataTableToBeReplaced() {
		return dataTableToBeReplaced;
	}
}
