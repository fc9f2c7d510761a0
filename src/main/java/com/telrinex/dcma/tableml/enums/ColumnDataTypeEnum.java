/*
 * Column data types; their ordinals index vote counts, and ties favour the earlier constant.
 */
package com.telrinex.dcma.tableml.enums;

public enum ColumnDataTypeEnum {
	STRING,
	DOUBLE,
	INTEGER,
	DATE,
	MONEY
}
