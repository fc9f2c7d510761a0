package com.telrinex.lineitem.util;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.lineitem.dto.podetails.POColumnDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;

/**
 * Finds columns of invoice rows and of PO lines by name (ignoring case); used on the screen and on the server.
 */
public final class BatchSchemaUtil {

	private BatchSchemaUtil() {
	}

	/**
	 * @param row {@link Row} an invoice row
	 * @param columnName {@link String} name of a column
	 * @return {@link Column} the row's column of that name, or null
	 */
	public static Column getColumn(final Row row, final String columnName) {
		Column found = null;
		if (null != row && null != row.getColumns() && null != columnName) {
			for (final Column column : row.getColumns().getColumn()) {
				if (columnName.equalsIgnoreCase(column.getName())) {
					found = column;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * @param poRow {@link PORowDTO} a PO line
	 * @param columnName {@link String} name of a PO table column
	 * @return {@link POColumnDTO} the line's column of that name, or null
	 */
	public static POColumnDTO getPOColumn(final PORowDTO poRow, final String columnName) {
		POColumnDTO found = null;
		if (null != poRow && null != columnName) {
			for (final POColumnDTO column : poRow.getPoColumns()) {
				if (columnName.equalsIgnoreCase(column.getName())) {
					found = column;
					break;
				}
			}
		}
		return found;
	}
}
