package com.telrinex.gxt.rv.client.widget.invoicegrid;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.telrinex.gxt.rv.client.LineItemMatchingController;
import com.telrinex.gxt.rv.client.event.LIMFieldChangeEvent;
import com.telrinex.gxt.rv.client.event.LIMRefreshMatchingEvent;
import com.telrinex.gxt.rv.client.view.navigator.LIMNavigator;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell.TriggerAction;
import com.sencha.gxt.data.shared.StringLabelProvider;
import com.sencha.gxt.widget.core.client.event.CompleteEditEvent;
import com.sencha.gxt.widget.core.client.event.CompleteEditEvent.CompleteEditHandler;
import com.sencha.gxt.widget.core.client.event.RowClickEvent;
import com.sencha.gxt.widget.core.client.event.RowClickEvent.RowClickHandler;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.GridViewConfig;
import com.sencha.gxt.widget.core.client.grid.editing.GridInlineEditing;

import java.util.List;

/**
 * The invoice grid of line-item matching: the rows of the document's data table, the shown columns only; the PO line
 * column is chosen from the PO lines (an empty choice unmatches the row). A row matched to a PO line whose quantity or
 * price disagrees is marked invalid.
 */
public class DataTableGrid extends com.telrinex.gxt.core.client.ui.widget.DataTableGrid {

	private final SimpleComboBox<String> poLineComboBox = new SimpleComboBox<String>(new StringLabelProvider<String>());

	/**
	 * @param dataTable {@link DataTable} the invoice table
	 * @param columnsToDisplay {@link List} its columns shown; all when null or empty
	 * @param poIndexes {@link List} the PO line numbers to choose from
	 * @param poLineField {@link String} the invoice table's PO line column
	 */
	public DataTableGrid(final DataTable dataTable, final List<String> columnsToDisplay, final List<String> poIndexes,
			final String poLineField) {
		super(dataTable, true, false);
		getStore().setAutoCommit(true);
		poLineComboBox.setTriggerAction(TriggerAction.ALL);
		poLineComboBox.setForceSelection(true);
		setPOLines(poIndexes);
		final GridInlineEditing<Row> editing = new GridInlineEditing<Row>(this);
		for (final ColumnConfig<Row, ?> column : getColumnModel().getColumns()) {
			final String name = column.getValueProvider().getPath();
			column.setHidden(null != columnsToDisplay && !columnsToDisplay.isEmpty() && !columnsToDisplay.contains(name));
			if (name.equalsIgnoreCase(poLineField)) {
				@SuppressWarnings("unchecked")
				final ColumnConfig<Row, String> poLineColumn = (ColumnConfig<Row, String>) column;
				editing.addEditor(poLineColumn, poLineComboBox);
			}
		}
		editing.addCompleteEditHandler(new CompleteEditHandler<Row>() {

			@Override
			public void onCompleteEdit(final CompleteEditEvent<Row> event) {
				final Row row = getStore().get(event.getEditCell().getRow());
				matchRow(row, BatchSchemaUtil.getColumn(row, poLineField));
			}
		});
		addRowClickHandler(new RowClickHandler() {

			@Override
			public void onRowClick(final RowClickEvent event) {
				final Row row = getStore().get(event.getRowIndex());
				for (final Column column : row.getColumns().getColumn()) {
					if (null != column.getPage() && !column.getPage().isEmpty()) {
						LineItemMatchingController.LIMEventBus.fireEvent(new LIMFieldChangeEvent(column.getPage()));
						break;
					}
				}
			}
		});
		getView().setViewConfig(new GridViewConfig<Row>() {

			@Override
			public String getColStyle(final Row model, final com.sencha.gxt.core.client.ValueProvider<? super Row, ?> valueProvider,
					final int rowIndex, final int colIndex) {
				return null;
			}

			@Override
			public String getRowStyle(final Row model, final int rowIndex) {
				final PORowDTO matched = LIMNavigator.getPoLineMatchingMap().get(dataTable.getRows().getRow().indexOf(model));
				String style = "limUnmatchedRow";
				if (null != matched && null != matched.getPoLine()) {
					style = matched.isInValid() ? "limInvalidRow" : "limValidRow";
				}
				return style;
			}
		});
	}

	/**
	 * Matches a row to the PO line its PO line column now names (none when empty) and matches the table again.
	 */
	private void matchRow(final Row row, final Column poLineColumn) {
		final String poLine = null == poLineColumn || null == poLineColumn.getValue() ? "" : poLineColumn.getValue();
		PORowDTO chosen = new PORowDTO();
		for (final PORowDTO poRow : LIMNavigator.getPoDetailsDTO().getPoRows()) {
			if (poLine.equals(String.valueOf(poRow.getPoLine()))) {
				chosen = poRow;
			}
		}
		LIMNavigator.getPoLineMatchingMap().put(dataTable.getRows().getRow().indexOf(row), chosen);
		LineItemMatchingController.LIMEventBus.fireEvent(new LIMRefreshMatchingEvent());
	}

	/**
	 * @param poIndexes {@link List} the PO line numbers a row can be matched to
	 */
	public void setPOLines(final List<String> poIndexes) {
		poLineComboBox.getStore().clear();
		poLineComboBox.add("");
		if (null != poIndexes) {
			poLineComboBox.add(poIndexes);
		}
	}

	/**
	 * Shows the rows of the table again.
	 */
	public void recreateStore() {
		getStore().clear();
		getStore().addAll(dataTable.getRows().getRow());
	}
}
