package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.OptionalExportParameters;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

/**
 * What a database export mapping holds whatever it exports ({@link IndexFieldDBExportMapping},
 * {@link TableColumnDBExportMapping}): the database table, its column and its connection. Mapped into the table of
 * each entity that extends it, in the same columns.
 */
@MappedSuperclass
public abstract class AbstractDBExportMapping extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Database table the value is exported to.
	 */
	@Column(name = "table_name")
	private String tableName;

	/**
	 * Column of the database table the value is exported to.
	 */
	@Column(name = "column_name")
	private String columnName;

	/**
	 * Database connection of the table.
	 */
	@ManyToOne
	@JoinColumn(name = "connection_id")
	private Connections connection;

	/**
	 * @return {@link String} database table the value is exported to
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName {@link String} database table the value is exported to
	 */
	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return {@link String} column of the database table the value is exported to
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @param columnName {@link String} column of the database table the value is exported to
	 */
	public void setColumnName(final String columnName) {
		this.columnName = columnName;
	}

	/**
	 * @return {@link Connections} database connection of the table
	 */
	public Connections getConnection() {
		return connection;
	}

	/**
	 * @param connection {@link Connections} database connection of the table
	 */
	public void setConnection(final Connections connection) {
		this.connection = connection;
	}

	/**
	 * What one optional export entry of a mapping holds whatever it exports
	 * ({@link IndexFieldDBExportMapping.IndexFieldOptionalParameters},
	 * {@link TableColumnDBExportMapping.TableColumnOptionalParameters}): the column and the single parameter of older
	 * versions. Mapped into the table of each entity that extends it, in the same columns.
	 */
	@MappedSuperclass
	public abstract static class AbstractOptionalParameters extends AbstractChangeableEntity {

		private static final long serialVersionUID = 1L;

		/**
		 * Column of the database table the optional values are exported to.
		 */
		@Column(name = "column_name")
		private String columnName;

		/**
		 * The single parameter of older versions.
		 */
		@Enumerated(EnumType.STRING)
		@Column(name = "optional_export_parameter")
		private OptionalExportParameters optionalExportParamter;

		/**
		 * @return {@link String} column of the database table the optional values are exported to
		 */
		public String getColumnName() {
			return columnName;
		}

		/**
		 * @param columnName {@link String} column of the database table the optional values are exported to
		 */
		public void setColumnName(final String columnName) {
			this.columnName = columnName;
		}

		/**
		 * @return {@link OptionalExportParameters} the single parameter of older versions, or null
		 */
		public OptionalExportParameters getOptionalExportParamter() {
			return optionalExportParamter;
		}

		/**
		 * @param optionalExportParamter {@link OptionalExportParameters} the single parameter of older versions
		 */
		public void setOptionalExportParamter(final OptionalExportParameters optionalExportParamter) {
			this.optionalExportParamter = optionalExportParamter;
		}
	}
}
