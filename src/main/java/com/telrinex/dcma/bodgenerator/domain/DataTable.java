package com.telrinex.dcma.bodgenerator.domain;

import java.util.List;
import java.util.Map;

/**
 * A table of the batch XML mapped to a DocumentTable of the BOD XML: the batch table, the table's own elements (path to
 * value) and its rows.
 */
public class DataTable extends Field {

	/**
	 * The table of the batch XML.
	 */
	private com.telrinex.dcma.batch.schema.DataTable telrinexDataTable;

	/**
	 * Elements of the table itself, path to value.
	 */
	private Map<String, String> dataTableElements;

	/**
	 * Rows of the table.
	 */
	private List<DataTableRow> dataTableRows;

	/**
	 * @return {@link com.telrinex.dcma.batch.schema.DataTable} the table of the batch XML
	 */
	public com.telrinex.dcma.batch.schema.DataTable getTelrinexDataTable() {
		return telrinexDataTable;
	}

	/**
	 * @param telrinexDataTable {@link com.telrinex.dcma.batch.schema.DataTable} the table of the batch XML
	 */
	public void setTelrinexDataTable(final com.telrinex.dcma.batch.schema.DataTable telrinexDataTable) {
		this.telrinexDataTable = telrinexDataTable;
	}

	/**
	 * @return {@link Map} elements of the table itself, path to value
	 */
	public Map<String, String> getDataTableElements() {
		return dataTableElements;
	}

	/**
	 * @param dataTableElements {@link Map} elements of the table itself, path to value
	 */
	public void setDataTableElements(final Map<String, String> dataTableElements) {
		this.dataTableElements = dataTableElements;
	}

	/**
	 * @return {@link List} of {@link DataTableRow} rows of the table
	 */
	public List<DataTableRow> getDataTableRows() {
		return dataTableRows;
	}

	/**
	 * @param dataTableRows {@link List} of {@link DataTableRow} rows of the table
	 */
	public void setDataTableRows(final List<DataTableRow> dataTableRows) {
		this.dataTableRows = dataTableRows;
	}

	/**
	 * A row of a table: for each column, keyed TN_&lt;table&gt;_TC_&lt;column&gt;, the column's attributes.
	 */
	public static class DataTableRow {

		/**
		 * Attributes of each column of the row, by column key.
		 */
		private Map<String, Map<String, String>> columnsMap;

		/**
		 * @return {@link Map} attributes of each column of the row, by column key
		 */
		public Map<String, Map<String, String>> getColumnsMap() {
			return columnsMap;
		}

		/**
		 * @param columnsMap {@link Map} attributes of each column of the row, by column key
		 */
		public void setColumnsMap(final Map<String, Map<String, String>> columnsMap) {
			this.columnsMap = columnsMap;
		}
	}
}
