package com.telrinex.gxt.rv.client.view;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.telrinex.gxt.rv.client.LineItemMatchingController;
import com.telrinex.gxt.rv.client.event.LIMRefreshMatchingEvent;
import com.telrinex.gxt.rv.client.presenter.InvoiceGridPresenter;
import com.telrinex.gxt.rv.client.view.navigator.LIMNavigator;
import com.telrinex.gxt.rv.client.widget.invoicegrid.DataTableGrid;
import com.telrinex.gxt.rv.client.widget.pogrid.PODetailsGrid;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.google.gwt.user.client.ui.SimplePanel;

import java.util.List;
import java.util.Map;

/**
 * The invoice side of line-item matching: the grid of the invoice rows.
 */
public class InvoiceGridView extends View<InvoiceGridPresenter> {

	private SimplePanel gridPanel;

	private DataTableGrid dataTableGrid;

	private String poLineField;

	@Override
	public void initialize() {
		gridPanel = new SimplePanel();
		initWidget(gridPanel);
		gridPanel.setSize("100%", "100%");
	}

	/**
	 * Shows the rows of an invoice table.
	 * 
	 * @param dataTable {@link DataTable} the invoice table
	 * @param columnsToDisplay {@link List} its columns shown
	 * @param poIndexes {@link List} the PO line numbers to choose from
	 * @param poDetailsGrid {@link PODetailsGrid} the PO grid beside it
	 * @param quantityField {@link String} its quantity column
	 * @param priceField {@link String} its price column
	 * @param poLineFieldName {@link String} its PO line column
	 * @param tolerance {@link Double} largest price difference of a valid row
	 */
	public void initialiseInvoiceGrid(final DataTable dataTable, final List<String> columnsToDisplay, final List<String> poIndexes,
			final PODetailsGrid poDetailsGrid, final String quantityField, final String priceField, final String poLineFieldName,
			final Double tolerance) {
		poLineField = poLineFieldName;
		dataTableGrid = new DataTableGrid(dataTable, columnsToDisplay, poIndexes, poLineFieldName);
		dataTableGrid.setHeight(300);
		gridPanel.setWidget(dataTableGrid);
		presenter.setInvoiceDataGrid(dataTableGrid);
	}

	/**
	 * Unmatches the row of the selected cell, or all rows.
	 * 
	 * @param clearSelected true for the selected row only
	 * @return false when only the selected row was to be unmatched and no cell is selected
	 */
	public boolean clearSelectedRows(final boolean clearSelected) {
		final Row selected = dataTableGrid.getCurrentRow();
		final List<Row> rows = dataTableGrid.getBindedTable().getRows().getRow();
		for (int index = 0; index < rows.size(); index++) {
			if (!clearSelected || rows.get(index) == selected) {
				final Column poLine = BatchSchemaUtil.getColumn(rows.get(index), poLineField);
				if (null != poLine) {
					poLine.setValue("");
				}
				LIMNavigator.getPoLineMatchingMap().put(index, new PORowDTO());
			}
		}
		LineItemMatchingController.LIMEventBus.fireEvent(new LIMRefreshMatchingEvent());
		return !clearSelected || null != selected;
	}

	/**
	 * Adds invoice rows copied from PO lines, each matched to its PO line.
	 * 
	 * @param rowMapToCopy {@link Map} the new invoice rows and their PO lines
	 */
	public void addAllRows(final Map<Row, PORowDTO> rowMapToCopy) {
		final List<Row> rows = dataTableGrid.getBindedTable().getRows().getRow();
		for (final Map.Entry<Row, PORowDTO> entry : rowMapToCopy.entrySet()) {
			final Column poLine = BatchSchemaUtil.getColumn(entry.getKey(), poLineField);
			if (null != poLine) {
				poLine.setValue(String.valueOf(entry.getValue().getPoLine()));
			}
			rows.add(entry.getKey());
			LIMNavigator.getPoLineMatchingMap().put(rows.size() - 1, entry.getValue());
		}
		LineItemMatchingController.LIMEventBus.fireEvent(new LIMRefreshMatchingEvent());
	}
}
