/*
 * Kinds of user edit to an extracted table, covering rows, columns, single cell data and whole
 * tables.
 */
package com.telrinex.dcma.tableml.enums;

public enum UserActivityEnum {

	DELETE_ENTIRE_ROW,
	ADD_NEW_ROW,
	REMOVE_SINGLE_COLUMN_DATA,
	CHANGE_COLUMN_DATA,
	ADD_NEW_DATA_COLUMN,
	MANUAL_ROW_EXTRACTION,
	MANUAL_COLUMN_EXTRACTION,
	REMOVE_COMPLETE_TABLE,
	ADD_TABLE_WHEN_NO_TABLE,
	ADD_COLUMN_DATA_WHEN_NO_DATA_FOR_COMPLETE_COLUMN
}
