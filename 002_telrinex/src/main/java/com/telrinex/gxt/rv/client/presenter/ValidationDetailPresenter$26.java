package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.gxt.core.client.ui.widget.DataTableGrid;
import com.google.gwt.user.client.Timer;

/**
 * Data table grid that, once loaded, selects its first cell and then applies the presenter's
 * confidence colours.
 */
class ValidationDetailPresenter_26 extends DataTableGrid {

	final ValidationDetailPresenter presenter;
	
	ValidationDetailPresenter_26(ValidationDetailPresenter validationDetailPresenter, DataTable dataTable, boolean addInCenter,
			boolean enableRowNumber) {
		super(dataTable, addInCenter, enableRowNumber);
		this.presenter = validationDetailPresenter;
	}

	protected void onLoad() {
		// An empty store skips both the selection and the colouring.
		if (store.size() > 0) {
			// Select the first cell and apply confidence colours once the grid has been rendered.
			Timer timer = new Timer() {
				public void run() {
					selectCell(0, 0);
					presenter.setConfidenceColor();
				}
			};
			timer.schedule(100);
		}
	}
}
