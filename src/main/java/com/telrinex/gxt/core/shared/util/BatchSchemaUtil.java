package com.telrinex.gxt.core.shared.util;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.HeaderRow;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.schema.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds and copies parts of a batch (documents, pages, data tables, rows and columns) on the screens.
 */
public final class BatchSchemaUtil {

	private BatchSchemaUtil() {
	}

	/**
	 * @param document {@link Document} a document
	 * @param dataTableName {@link String} name of one of its data tables
	 * @return {@link DataTable} that table, or null
	 */
	public static DataTable getDataTable(final Document document, final String dataTableName) {
		DataTable found = null;
		if (null != document && null != document.getDataTables()) {
			for (final DataTable dataTable : document.getDataTables().getDataTable()) {
				if (dataTable.getName().equals(dataTableName)) {
					found = dataTable;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * @param dataTable {@link DataTable} a data table
	 * @param rowIndex {@link Integer} index of a row
	 * @return {@link Row} that row, or null
	 */
	public static Row getDataTableRow(final DataTable dataTable, final Integer rowIndex) {
		Row row = null;
		if (null != dataTable && null != dataTable.getRows() && null != rowIndex && rowIndex >= 0
				&& rowIndex < dataTable.getRows().getRow().size()) {
			row = dataTable.getRows().getRow().get(rowIndex);
		}
		return row;
	}

	/**
	 * @param row {@link Row} a row
	 * @param columnName {@link String} name of a column
	 * @return {@link Column} the row's column of that name, or null
	 */
	public static Column getColumn(final Row row, final String columnName) {
		Column found = null;
		if (null != row && null != row.getColumns()) {
			for (final Column column : row.getColumns().getColumn()) {
				if (column.getName().equals(columnName)) {
					found = column;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * @param dataTable {@link DataTable} a data table
	 * @return {@link List} its header columns; the first row's columns when it has no header row
	 */
	public static List<Column> getHeaderColumn(final DataTable dataTable) {
		List<Column> header = new ArrayList<Column>();
		if (null != dataTable) {
			if (null != dataTable.getHeaderRow() && null != dataTable.getHeaderRow().getColumns()
					&& !dataTable.getHeaderRow().getColumns().getColumn().isEmpty()) {
				header = dataTable.getHeaderRow().getColumns().getColumn();
			} else if (null != dataTable.getRows() && !dataTable.getRows().getRow().isEmpty()
					&& null != dataTable.getRows().getRow().get(0).getColumns()) {
				header = dataTable.getRows().getRow().get(0).getColumns().getColumn();
			}
		}
		return header;
	}

	/**
	 * @param dataTable {@link DataTable} a data table
	 * @return {@link DataTable} a copy of its name, header row and rows (columns copied; coordinates shared)
	 */
	public static DataTable cloneDataTable(final DataTable dataTable) {
		final DataTable clone = new DataTable();
		clone.setName(dataTable.getName());
		if (null != dataTable.getHeaderRow() && null != dataTable.getHeaderRow().getColumns()) {
			final HeaderRow headerRow = new HeaderRow();
			headerRow.setColumns(new HeaderRow.Columns());
			for (final Column column : dataTable.getHeaderRow().getColumns().getColumn()) {
				headerRow.getColumns().getColumn().add(cloneColumn(column));
			}
			clone.setHeaderRow(headerRow);
		}
		clone.setRows(new DataTable.Rows());
		if (null != dataTable.getRows()) {
			for (final Row row : dataTable.getRows().getRow()) {
				final Row rowClone = new Row();
				rowClone.setColumns(new Row.Columns());
				if (null != row.getColumns()) {
					for (final Column column : row.getColumns().getColumn()) {
						rowClone.getColumns().getColumn().add(cloneColumn(column));
					}
				}
				clone.getRows().getRow().add(rowClone);
			}
		}
		return clone;
	}

	private static Column cloneColumn(final Column column) {
		final Column clone = new Column();
		clone.setName(column.getName());
		clone.setValue(column.getValue());
		clone.setPage(column.getPage());
		clone.setType(column.getType());
		clone.setConfidence(column.getConfidence());
		clone.setCoordinatesList(column.getCoordinatesList());
		return clone;
	}

	/**
	 * @param document {@link Document} a document
	 * @param pageIdentifier {@link String} identifier of one of its pages
	 * @return int index of that page in the document, -1 when absent
	 */
	public static int getPageTypeIndex(final Document document, final String pageIdentifier) {
		int index = -1;
		if (null != document && null != document.getPages() && null != pageIdentifier) {
			final List<Page> pages = document.getPages().getPage();
			for (int pageIndex = 0; pageIndex < pages.size(); pageIndex++) {
				if (pageIdentifier.equals(pages.get(pageIndex).getIdentifier())) {
					index = pageIndex;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * @param document {@link Document} a document
	 * @param pageIndex int index of one of its pages
	 * @return {@link Page} that page, or null
	 */
	public static Page getPage(final Document document, final int pageIndex) {
		Page page = null;
		if (null != document && null != document.getPages() && pageIndex >= 0 && pageIndex < document.getPages().getPage().size()) {
			page = document.getPages().getPage().get(pageIndex);
		}
		return page;
	}

	/**
	 * @param document {@link Document} a document
	 * @return int number of its automatically suggested data tables
	 */
	public static int getAutoDataTableCount(final Document document) {
		return null == document || null == document.getAutoSuggestedDataTables() ? 0 : document.getAutoSuggestedDataTables()
				.getDataTable().size();
	}
}
