package com.telrinex.dcma.core.common;

/**
 * Data type of an index field or of a plug-in configuration value; stored and sent by its name.
 */
public enum DataType {
	/**
	 * Text.
	 */
	STRING,
	/**
	 * A whole number.
	 */
	INTEGER,
	/**
	 * A long whole number.
	 */
	LONG,
	/**
	 * A decimal number.
	 */
	FLOAT,
	/**
	 * A double precision decimal number.
	 */
	DOUBLE,
	/**
	 * A date.
	 */
	DATE,
	/**
	 * true or false.
	 */
	BOOLEAN;
}
