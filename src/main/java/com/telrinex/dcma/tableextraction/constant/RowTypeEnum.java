package com.telrinex.dcma.tableextraction.constant;

/**
 * This enum is use to identify the type of rows.
 * 
 */
public enum RowTypeEnum {

	VALID_ROW("Valid_Row"),
	INVALID_ROW("InValid_Row"),
	/**
	 * "?" is the arff missing-value mark, used when a row's class is unknown.
	 */
	UNKNOWN_ROW("?");

	String rowType;

	RowTypeEnum(String rowType) {
		this.rowType = rowType;
	}

	/**
	 * @return the row type label used in the arff data.
	 */
	public String getRowType() {
		return this.rowType;
	}

}
