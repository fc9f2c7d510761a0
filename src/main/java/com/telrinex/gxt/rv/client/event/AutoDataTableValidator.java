package com.telrinex.gxt.rv.client.event;

import com.telrinex.gxt.rv.client.widget.AutoDataTableGrid;
import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * The suggested table of the grid was picked: the other suggested tables drop their checks.
 */
public class AutoDataTableValidator extends GenericEvent {

	private final AutoDataTableGrid selectedDataTableGrid;

	/**
	 * Makes the event.
	 */
	public AutoDataTableValidator(final AutoDataTableGrid selectedDataTableGrid) {
		this.selectedDataTableGrid = selectedDataTableGrid;
	}

	public AutoDataTableGrid getSelectedDataTableGrid() {
		return selectedDataTableGrid;
	}
}
