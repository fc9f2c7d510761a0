package com.telrinex.gxt.core.client.ui.widget;

import com.telrinex.dcma.batch.schema.DataTable;

/**
 * A {@link DataTableGrid} of results from which the user picks one row.
 */
public class SingleSelectDataTableGrid extends DataTableGrid {

	/**
	 * @param dataTable {@link DataTable} the results
	 * @param addInCenter true when the grid fills the centre of its container
	 * @param isCheckBoxRequired true when several such grids are shown together
	 */
	public SingleSelectDataTableGrid(final DataTable dataTable, final boolean addInCenter, final boolean isCheckBoxRequired) {
		super(dataTable, addInCenter, false);
	}
}
