/*
 * Holds the purchase-order side of line-item matching: all columns of the PO table, the columns
 * shown in the grid and those offered for filtering, and the columns giving each PO line's number,
 * quantity and price. It travels in LIMMetadataDTO, and each field stays null until its setter is
 * called.
 */
package com.telrinex.lineitem.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The purchase-order side of line-item matching: the PO table's columns, those shown and filterable, and its line,
 * quantity and price columns.
 */
public class POMetadataDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> poColumnsToDisp;

	private List<String> poAllColumns;

	private List<String> filterableColumns;

	private String poPolineField;

	private String poQuanField;

	private String poPriceField;

	public List<String> getPoColumnsToDisp() {
		return poColumnsToDisp;
	}

	public void setPoColumnsToDisp(final List<String> poColumnsToDisp) {
		this.poColumnsToDisp = poColumnsToDisp;
	}

	public List<String> getPoAllColumns() {
		return poAllColumns;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through the
	 * getter; the other list setters behave the same way.
	 */
	public void setPoAllColumns(final List<String> poAllColumns) {
		this.poAllColumns = poAllColumns;
	}

	public List<String> getFilterableColumns() {
		return filterableColumns;
	}

	public void setFilterableColumns(final List<String> filterableColumns) {
		this.filterableColumns = filterableColumns;
	}

	public String getPoPolineField() {
		return poPolineField;
	}

	public void setPoPolineField(final String poPolineField) {
		this.poPolineField = poPolineField;
	}

	public String getPoQuanField() {
		return poQuanField;
	}

	public void setPoQuanField(final String poQuanField) {
		this.poQuanField = poQuanField;
	}

	public String getPoPriceField() {
		return poPriceField;
	}

	public void setPoPriceField(final String poPriceField) {
		this.poPriceField = poPriceField;
	}
}
