package com.telrinex.gxt.rv.client.view;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.rv.client.presenter.POGridPresenter;
import com.telrinex.gxt.rv.client.widget.pogrid.PODetailsGrid;
import com.google.gwt.user.client.ui.SimplePanel;

import java.util.List;

/**
 * The PO side of line-item matching: the grid of the purchase order's lines.
 */
public class POGridView extends View<POGridPresenter> {

	private SimplePanel gridPanel;

	@Override
	public void initialize() {
		gridPanel = new SimplePanel();
		initWidget(gridPanel);
		gridPanel.setSize("100%", "100%");
	}

	/**
	 * Shows the PO lines.
	 * 
	 * @param columnsToShow {@link List} the PO columns shown
	 * @param quantityField {@link String} the quantity column
	 * @param priceField {@link String} the price column
	 * @param allColumns {@link List} all PO columns
	 * @param poLineField {@link String} the line number column
	 * @param filterableColumns {@link List} the columns that can be filtered
	 */
	public void initializeGridView(final List<String> columnsToShow, final String quantityField, final String priceField,
			final List<String> allColumns, final String poLineField, final List<String> filterableColumns) {
		final PODetailsGrid poDetailsGrid = new PODetailsGrid(columnsToShow, filterableColumns, PODetailsGrid.createSelectionModel());
		poDetailsGrid.setHeight(300);
		gridPanel.setWidget(poDetailsGrid);
		presenter.setPOGrid(poDetailsGrid);
	}
}
