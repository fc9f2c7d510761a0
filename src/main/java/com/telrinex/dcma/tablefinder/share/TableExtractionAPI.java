package com.telrinex.dcma.tablefinder.share;

/**
 * How a table is extracted: the name of the way, and whether cells are checked against their columns' patterns.
 */
public class TableExtractionAPI {

	private boolean colHeaderValidationRequired;

	private String tableExtractionAPI;

	/**
	 * @return boolean whether a row is kept only when each of its cells matches its column's pattern
	 */
	public boolean isColHeaderValidationRequired() {
		return colHeaderValidationRequired;
	}

	/**
	 * @param colHeaderValidationRequired boolean whether a row is kept only when each of its cells matches its column's
	 *            pattern
	 */
	public void setColHeaderValidationRequired(final boolean colHeaderValidationRequired) {
		this.colHeaderValidationRequired = colHeaderValidationRequired;
	}

	/**
	 * @return {@link String} name of the way the table is extracted, e.g. COLUMN_HEADER_VALIDATION
	 */
	public String getTableExtractionAPI() {
		return tableExtractionAPI;
	}

	/**
	 * @param tableExtractionAPI {@link String} name of the way the table is extracted
	 */
	public void setTableExtractionAPI(final String tableExtractionAPI) {
		this.tableExtractionAPI = tableExtractionAPI;
	}
}
