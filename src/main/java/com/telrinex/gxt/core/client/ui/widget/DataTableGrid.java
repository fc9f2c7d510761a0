package com.telrinex.gxt.core.client.ui.widget;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.grid.CellSelectionModel;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.selection.CellSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the rows of a data table, a column for each of its header columns; cells are selected one at a time.
 */
public class DataTableGrid extends Grid<Row> {

	/**
	 * The data table shown.
	 */
	protected final DataTable dataTable;

	/**
	 * @param dataTable {@link DataTable} the data table shown
	 * @param addInCenter true when the grid fills the centre of its container
	 * @param enableRowNumber true to number the rows
	 */
	public DataTableGrid(final DataTable dataTable, final boolean addInCenter, final boolean enableRowNumber) {
		super(createStore(dataTable), createColumnModel(dataTable));
		this.dataTable = dataTable;
		setSelectionModel(new CellSelectionModel<Row>());
		getView().setForceFit(true);
	}

	private static ListStore<Row> createStore(final DataTable dataTable) {
		final ListStore<Row> store = new ListStore<Row>(new ModelKeyProvider<Row>() {

			@Override
			public String getKey(final Row row) {
				return String.valueOf(System.identityHashCode(row));
			}
		});
		if (null != dataTable.getRows()) {
			store.addAll(dataTable.getRows().getRow());
		}
		return store;
	}

	private static ColumnModel<Row> createColumnModel(final DataTable dataTable) {
		final List<ColumnConfig<Row, ?>> columns = new ArrayList<ColumnConfig<Row, ?>>();
		for (final Column header : BatchSchemaUtil.getHeaderColumn(dataTable)) {
			final ColumnConfig<Row, String> column = new ColumnConfig<Row, String>(new RowColumnValueProvider(header.getName()), 100,
					header.getName());
			columns.add(column);
		}
		return new ColumnModel<Row>(columns);
	}

	/**
	 * @return {@link DataTable} the data table shown
	 */
	public DataTable getBindedTable() {
		return dataTable;
	}

	/**
	 * Selects a cell.
	 * 
	 * @param row int index of its row
	 * @param column int index of its column
	 */
	public void selectCell(final int row, final int column) {
		((CellSelectionModel<Row>) getSelectionModel()).selectCell(row, column);
	}

	/**
	 * @return {@link Row} the row of the selected cell, or null
	 */
	public Row getCurrentRow() {
		final CellSelection<Row> cell = ((CellSelectionModel<Row>) getSelectionModel()).getSelectCell();
		return null == cell ? null : cell.getModel();
	}

	/**
	 * Reads and writes the value of a row's column of a name.
	 */
	public static class RowColumnValueProvider implements ValueProvider<Row, String> {

		private final String columnName;

		/**
		 * @param columnName {@link String} name of the column
		 */
		public RowColumnValueProvider(final String columnName) {
			this.columnName = columnName;
		}

		@Override
		public String getValue(final Row row) {
			final Column column = BatchSchemaUtil.getColumn(row, columnName);
			return null == column || null == column.getValue() ? "" : column.getValue();
		}

		@Override
		public void setValue(final Row row, final String value) {
			final Column column = BatchSchemaUtil.getColumn(row, columnName);
			if (null != column) {
				column.setValue(value);
			}
		}

		@Override
		public String getPath() {
			return columnName;
		}
	}
}
