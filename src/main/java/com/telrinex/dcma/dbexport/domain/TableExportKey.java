package com.telrinex.dcma.dbexport.domain;

import com.telrinex.dcma.dbexport.constant.ExportType;

/**
 * Export key of table rows: a database table filled from the rows of one table of the documents of one document
 * type.
 */
public class TableExportKey extends ExportKey {

	/**
	 * Table of the document whose rows are exported.
	 */
	private final String documentsTableName;

	/**
	 * @param databaseTableName {@link String} database table the rows are inserted into
	 * @param documentTypeName {@link String} document type whose documents give the rows
	 * @param documentsTableName {@link String} table of the document whose rows are exported
	 */
	public TableExportKey(final String databaseTableName, final String documentTypeName, final String documentsTableName) {
		super(databaseTableName, documentTypeName, ExportType.TABLE);
		this.documentsTableName = documentsTableName;
	}

	/**
	 * @return {@link String} table of the document whose rows are exported
	 */
	public String getDocumentsTableName() {
		return documentsTableName;
	}

	/**
	 * Table keys are equal when they are equal export keys and name the same document table.
	 * 
	 * @param object {@link Object}
	 * @return boolean
	 */
	@Override
	public boolean equals(final Object object) {
		return super.equals(object) && equal(documentsTableName, ((TableExportKey) object).documentsTableName);
	}

	/**
	 * @return int hash of the export key and the document table
	 */
	@Override
	public int hashCode() {
		return 31 * super.hashCode() + (null == documentsTableName ? 0 : documentsTableName.hashCode());
	}
}
