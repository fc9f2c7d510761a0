package com.telrinex.dcma.dbexport.constant;

/**
 * Kind of data an export key exports: the document level fields of a document, or the rows of one of its tables.
 */
public enum ExportType {

	/**
	 * Document level fields: one row a document.
	 */
	DLF,

	/**
	 * Table rows: one row for each row of the document's table.
	 */
	TABLE;
}
