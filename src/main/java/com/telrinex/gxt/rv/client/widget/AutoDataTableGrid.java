package com.telrinex.gxt.rv.client.widget;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.HeaderRow;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.gxt.core.client.ui.widget.DataTableGrid;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.google.gwt.user.client.ui.RadioButton;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of a data table suggested by automatic table detection, with the radio button that picks it. Its columns are
 * headed by the names of the document's table it may replace.
 */
public class AutoDataTableGrid extends DataTableGrid {

	private RadioButton bindedRadioButton;

	private List<String> headerColumnList = new ArrayList<String>();

	/**
	 * @param dataTable {@link DataTable} the suggested table
	 */
	public AutoDataTableGrid(final DataTable dataTable) {
		super(dataTable, false, false);
	}

	/**
	 * @param radioButton {@link RadioButton} the button that picks this table
	 */
	public void setBindedRadioButton(final RadioButton radioButton) {
		this.bindedRadioButton = radioButton;
	}

	/**
	 * Reads the column names the table's columns are to be given: those of its header row.
	 */
	public void populateHeaderColumnList() {
		headerColumnList = new ArrayList<String>();
		for (final Column column : BatchSchemaUtil.getHeaderColumn(dataTable)) {
			headerColumnList.add(column.getName());
		}
	}

	/**
	 * @return true when the table is picked and each column has a name, none twice
	 */
	public boolean validateColumns() {
		final List<String> names = new ArrayList<String>();
		boolean valid = null == bindedRadioButton || bindedRadioButton.getValue();
		for (final ColumnConfig<Row, ?> column : getColumnModel().getColumns()) {
			final String name = column.getHeader().asString();
			valid = valid && !name.isEmpty() && !names.contains(name);
			names.add(name);
		}
		return valid;
	}

	/**
	 * @return true when the table may be picked
	 */
	public boolean isValid() {
		return validateColumns();
	}

	/**
	 * Takes the error marks off the column headers: nothing is marked on a table that is not picked.
	 */
	public void removeHeadersError() {
		getView().refresh(true);
	}

	/**
	 * Gives the copy of the picked table a header row and every row all its columns, so that it can replace the document's
	 * table.
	 * 
	 * @param cloneDataTable {@link DataTable} the copy
	 */
	public void populateAllColumns(final DataTable cloneDataTable) {
		final HeaderRow headerRow = new HeaderRow();
		headerRow.setColumns(new HeaderRow.Columns());
		for (final String name : headerColumnList) {
			final Column header = new Column();
			header.setName(name);
			headerRow.getColumns().getColumn().add(header);
		}
		cloneDataTable.setHeaderRow(headerRow);
		for (final Row row : cloneDataTable.getRows().getRow()) {
			for (final String name : headerColumnList) {
				if (null == BatchSchemaUtil.getColumn(row, name)) {
					final Column column = new Column();
					column.setName(name);
					column.setValue("");
					row.getColumns().getColumn().add(column);
				}
			}
		}
	}
}
