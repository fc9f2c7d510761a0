package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.OptionalExportParameters;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Database export mapping of an index field, with the optional batch values exported beside it.
 */
@Entity
@Table(name = "index_field_db_export_mapping")
public class IndexFieldDBExportMapping extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Database table the field is exported to.
	 */
	@Column(name = "table_name")
	private String tableName;

	/**
	 * Column of the database table the field is exported to.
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
	 * Optional values exported with the field.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "index_field_db_export_mapping_id")
	@OrderBy("id")
	private List<IndexFieldOptionalParameters> optionalDBExportParameters = new ArrayList<IndexFieldOptionalParameters>();

	/**
	 * @return {@link String} database table the field is exported to
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName {@link String} database table the field is exported to
	 */
	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return {@link String} column of the database table the field is exported to
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @param columnName {@link String} column of the database table the field is exported to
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
	 * @return {@link List} optional values exported with the field
	 */
	public List<IndexFieldOptionalParameters> getOptionalDBExportParameters() {
		return optionalDBExportParameters;
	}

	/**
	 * @param optionalDBExportParameters {@link List} optional values exported with the field
	 */
	public void setOptionalDBExportParameters(final List<IndexFieldOptionalParameters> optionalDBExportParameters) {
		this.optionalDBExportParameters = optionalDBExportParameters;
	}

	/**
	 * One optional export entry of the mapping. Older versions held a single parameter in it; newer ones hold a list
	 * of {@link OptionalIndexFieldParameters}.
	 */
	@Entity
	@Table(name = "index_field_optional_parameters")
	public static class IndexFieldOptionalParameters extends AbstractChangeableEntity {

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
		 * The parameters of the entry.
		 */
		@OneToMany(mappedBy = "indexFieldOptionalParameters")
		@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
		@OrderBy("id")
		private List<OptionalIndexFieldParameters> optionalExportParamtersList = new ArrayList<OptionalIndexFieldParameters>();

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

		/**
		 * @return {@link List} the parameters of the entry
		 */
		public List<OptionalIndexFieldParameters> getOptionalExportParamtersList() {
			return optionalExportParamtersList;
		}

		/**
		 * @param optionalExportParamtersList {@link List} the parameters of the entry
		 */
		public void setOptionalExportParamtersList(final List<OptionalIndexFieldParameters> optionalExportParamtersList) {
			this.optionalExportParamtersList = optionalExportParamtersList;
		}
	}
}
