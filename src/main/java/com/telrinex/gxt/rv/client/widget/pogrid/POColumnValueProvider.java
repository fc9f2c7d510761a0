/*
 * Adapts a row DTO to a grid column: it looks up one named column through BatchSchemaUtil and
 * exposes that column's value as a string, while writes are ignored.
 */
package com.telrinex.gxt.rv.client.widget.pogrid;

import com.telrinex.lineitem.dto.podetails.POColumnDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.telrinex.lineitem.util.BatchSchemaUtil;
import com.sencha.gxt.core.client.ValueProvider;

public class POColumnValueProvider implements ValueProvider<PORowDTO, String> {
	
	/**
	 * Stays null when the constructor receives null, because the assignment is skipped.
	 */
	private String headerColumnName;
	
	public POColumnValueProvider(final String headerColumn) {
		if (null != headerColumn) {
			headerColumnName = headerColumn;
		}
	}

	@Override
	public String getValue(final PORowDTO tableRow) {
		String columnValue = null;
		if (null != tableRow) {
			final POColumnDTO column = BatchSchemaUtil.getPOColumn(tableRow, headerColumnName);
			if (null != column) {
				columnValue = column.getValue();
			}
		}
		// A null row, a missing column or a null value all yield "", so the cell shows blank text
		// instead of null.
		return columnValue == null ? "" : columnValue;
	}

	@Override
	public void setValue(PORowDTO object, String value) {
		// Values are read-only through this provider.
	}

	@Override
	public String getPath() {
		return headerColumnName;
	}
	
	/**
	 * Unlike getValue, this returns the whole column DTO and passes the model on without a null
	 * check.
	 */
	public POColumnDTO getPOColumn(final PORowDTO model) {
		return BatchSchemaUtil.getPOColumn(model, headerColumnName);
	}
}
