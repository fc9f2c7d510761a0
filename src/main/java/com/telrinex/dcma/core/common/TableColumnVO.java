package com.telrinex.dcma.core.common;

/**
 * A column of a table as table extraction uses it: its name, the pattern a valid value matches and the value an empty
 * cell takes.
 */
public class TableColumnVO {

	private String columnName;

	private String columnPattern;

	private String defaultValue;

	/**
	 * @return {@link String} name of the column
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @param columnName {@link String} name of the column
	 */
	public void setColumnName(final String columnName) {
		this.columnName = columnName;
	}

	/**
	 * @return {@link String} regular expression a valid value matches, or null for any value
	 */
	public String getColumnPattern() {
		return columnPattern;
	}

	/**
	 * @param columnPattern {@link String} regular expression a valid value matches
	 */
	public void setColumnPattern(final String columnPattern) {
		this.columnPattern = columnPattern;
	}

	/**
	 * @return {@link String} value an empty cell of the column takes, or null
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue {@link String} value an empty cell of the column takes
	 */
	public void setDefaultValue(final String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
