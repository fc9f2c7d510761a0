package com.telrinex.dcma.da.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Database export mapping of a table column, with the optional batch values exported beside it.
 */
@Entity
@Table(name = "table_column_db_export_mapping")
public class TableColumnDBExportMapping extends AbstractDBExportMapping {

	private static final long serialVersionUID = 1L;

	/**
	 * Optional values exported with the column.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "table_column_db_export_mapping_id")
	@OrderBy("id")
	private List<TableColumnOptionalParameters> optionalDBExportParameters = new ArrayList<TableColumnOptionalParameters>();

	/**
	 * @return {@link List} optional values exported with the column
	 */
	public List<TableColumnOptionalParameters> getOptionalDBExportParameters() {
		return optionalDBExportParameters;
	}

	/**
	 * @param optionalDBExportParameters {@link List} optional values exported with the column
	 */
	public void setOptionalDBExportParameters(final List<TableColumnOptionalParameters> optionalDBExportParameters) {
		this.optionalDBExportParameters = optionalDBExportParameters;
	}

	/**
	 * One optional export entry of the mapping. Older versions held a single parameter in it; newer ones hold a list
	 * of {@link OptionalTableColumnParameters}.
	 */
	@Entity
	@Table(name = "table_column_optional_parameters")
	public static class TableColumnOptionalParameters extends AbstractOptionalParameters {

		private static final long serialVersionUID = 1L;

		/**
		 * The parameters of the entry.
		 */
		@OneToMany(mappedBy = "tableColumnDBExportMapping")
		@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
		@OrderBy("id")
		private List<OptionalTableColumnParameters> optionalExportParamtersList = new ArrayList<OptionalTableColumnParameters>();

		/**
		 * @return {@link List} the parameters of the entry
		 */
		public List<OptionalTableColumnParameters> getOptionalExportParamtersList() {
			return optionalExportParamtersList;
		}

		/**
		 * @param optionalExportParamtersList {@link List} the parameters of the entry
		 */
		public void setOptionalExportParamtersList(final List<OptionalTableColumnParameters> optionalExportParamtersList) {
			this.optionalExportParamtersList = optionalExportParamtersList;
		}
	}
}
