package com.telrinex.dcma.dbexport.domain;

import com.telrinex.dcma.dbexport.constant.ExportType;

/**
 * Identifies one insert target of the database export: a database table filled from the documents of one document
 * type. Mappings with equal keys are merged into one insert.
 */
public class ExportKey {

	/**
	 * Database table the rows are inserted into.
	 */
	private final String databaseTableName;

	/**
	 * Document type whose documents give the rows.
	 */
	private final String documentTypeName;

	/**
	 * Kind of data exported.
	 */
	private final ExportType exportType;

	/**
	 * @param databaseTableName {@link String} database table the rows are inserted into
	 * @param documentTypeName {@link String} document type whose documents give the rows
	 * @param exportType {@link ExportType} kind of data exported
	 */
	public ExportKey(final String databaseTableName, final String documentTypeName, final ExportType exportType) {
		this.databaseTableName = databaseTableName;
		this.documentTypeName = documentTypeName;
		this.exportType = exportType;
	}

	/**
	 * @return {@link String} database table the rows are inserted into
	 */
	public String getDatabaseTableName() {
		return databaseTableName;
	}

	/**
	 * @return {@link String} document type whose documents give the rows
	 */
	public String getDocumentTypeName() {
		return documentTypeName;
	}

	/**
	 * @return {@link ExportType} kind of data exported
	 */
	public ExportType getExportType() {
		return exportType;
	}

	/**
	 * Keys are equal when they are of the same class and name the same table, document type and export type.
	 * 
	 * @param object {@link Object}
	 * @return boolean
	 */
	@Override
	public boolean equals(final Object object) {
		boolean isEqual = this == object;
		if (!isEqual && null != object && getClass() == object.getClass()) {
			final ExportKey other = (ExportKey) object;
			isEqual = equal(databaseTableName, other.databaseTableName) && equal(documentTypeName, other.documentTypeName)
					&& exportType == other.exportType;
		}
		return isEqual;
	}

	/**
	 * @return int hash of the table, document type and export type
	 */
	@Override
	public int hashCode() {
		int hash = null == databaseTableName ? 0 : databaseTableName.hashCode();
		hash = 31 * hash + (null == documentTypeName ? 0 : documentTypeName.hashCode());
		return 31 * hash + (null == exportType ? 0 : exportType.hashCode());
	}

	/**
	 * @param first {@link String}
	 * @param second {@link String}
	 * @return boolean whether both are null or equal
	 */
	protected static boolean equal(final String first, final String second) {
		return null == first ? null == second : first.equals(second);
	}
}
